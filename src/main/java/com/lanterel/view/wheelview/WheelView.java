/*
 * Draws a text wheel from a WheelAdapter by filling the hooks of AbstractWheel: item count, item
 * height, desired width, drawing of one item, and change and scroll notifications. All sizes
 * derive from TEXT_SIZE, which callers may overwrite before layout. Listeners are kept in
 * insertion order, and each one is told of every change and of every scroll start and finish.
 */
package com.lanterel.view.wheelview;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 文字滚轮，显示WheelAdapter的各项，中间一项为当前项
 */
public class WheelView extends AbstractWheel {
	public int TEXT_SIZE;// 文字大小（像素）
	private WheelAdapter adapter;
	private String label;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default is 18 scaled pixels, so it follows the user's font scale.
		TEXT_SIZE = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected int getItemsCount() {
		// With no adapter set, the wheel has no items.
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected int getItemHeight() {
		// Each row is twice the text size.
		return TEXT_SIZE * 2;
	}

	@Override
	protected int getDesiredWidth() {
		paint.setTextSize(TEXT_SIZE);
		int length = adapter == null || adapter.getMaximumLength() < 0 ? 4 : adapter.getMaximumLength();
		// Leaves room for the widest number plus two digits of padding, plus twice the label's
		// width; four digits are assumed when there is no adapter.
		return (int) (paint.measureText("0") * (length + 2) + (label == null ? 0 : paint.measureText(label) * 2));
	}

	@Override
	protected void drawItem(Canvas canvas, int index, float centerY, boolean current) {
		String text = adapter.getItem(index);
		// Out-of-range indexes draw nothing.
		if (text == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		paint.setColor(current ? 0xff333333 : 0xff999999);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so this moves the baseline down until the glyphs are centred on
		// centerY.
		float baseline = centerY - (paint.ascent() + paint.descent()) / 2;
		// Shifting left by half the label width keeps the number and the label centred as a pair.
		float x = label == null ? getWidth() / 2f : (getWidth() - paint.measureText(label)) / 2f;// 给标签留出位置
		canvas.drawText(text, x, baseline, paint);
		if (current && label != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			// The label follows only the current item, starting two pixels past the text's right
			// edge.
			canvas.drawText(label, x + paint.measureText(text) / 2 + 2, baseline, paint);
		}
	}

	@Override
	protected void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrolling(boolean started) {
		for (OnWheelScrollListener listener : scrollingListeners) {
			if (started) {
				listener.onScrollingStarted(this);
			} else {
				listener.onScrollingFinished(this);
			}
		}
	}
}
