/*
 * Supplies AbstractWheel with items taken from a WheelViewAdapter: each index's view is fetched,
 * cached, measured and laid out off-screen, then drawn by translating the canvas to that row's
 * centre. Item height and desired width come from measuring item 0 once, and setViewAdapter clears
 * both the cache and that height. Change and scroll events go to registered listeners in the order
 * they were added.
 */
package com.lanterel.view.wheelcity;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lanterel.view.wheelcity.adapters.WheelViewAdapter;
import com.lanterel.view.wheelview.AbstractWheel;

/**
 * 滚轮，各项为WheelViewAdapter给出的View，中间一项为当前项
 */
public class WheelView extends AbstractWheel {
	private WheelViewAdapter viewAdapter;
	/**
	 * Views by index, passed back to the adapter as convertView and kept until another adapter is
	 * set.
	 */
	private SparseArray<View> items = new SparseArray<View>();
	private int itemHeight, itemWidth;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		items.clear();
		itemHeight = 0;
		requestLayout();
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
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	// 第index项的View，已量好大小
	private View getItemView(int index) {
		// The parent is null, so inflated layouts lose their root layout params; the default below
		// fills that gap.
		View view = viewAdapter.getItem(index, items.get(index), null);
		if (view != null) {
			items.put(index, view);
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Once this wheel has a width, items are measured to exactly that width; before layout
			// they take their natural width, which getDesiredWidth reports.
			int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The item is never attached, so this manual layout is what gives it the width and
			// height drawItem uses.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		return view;
	}

	@Override
	protected int getItemHeight() {
		// Only item 0 is measured, so every row is taken to be as tall as it; 0 is returned while
		// the adapter is missing or empty.
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(0);
			if (view != null) {
				itemHeight = view.getMeasuredHeight();
				itemWidth = view.getMeasuredWidth();
			}
		}
		return itemHeight;
	}

	@Override
	protected int getDesiredWidth() {
		// Called for its side effect of measuring item 0 and filling itemWidth.
		getItemHeight();
		return itemWidth;
	}

	@Override
	protected void drawItem(Canvas canvas, int index, float centerY, boolean current) {
		View view = getItemView(index);
		if (view == null) {
			return;
		}
		canvas.save();
		// Centres the item horizontally and on centerY, e.g. width 300, item 300x40 and centerY
		// 100 put its top-left at (0, 80).
		canvas.translate((getWidth() - view.getWidth()) / 2f, centerY - view.getHeight() / 2f);
		view.draw(canvas);
		canvas.restore();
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
