/*
 * Holds the scroll state shared by the wheel subclasses: currentItem plus a pixel offset kept
 * within half a row on either side of the centre line. Touch moves feed scrollBy, which shifts
 * currentItem whenever the offset passes half a row, and lifting the finger starts settle to
 * animate the remainder back to zero. Subclasses supply item count, height and drawing, and
 * receive change and scroll-start or scroll-end notifications.
 */
package com.lanterel.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮的公共部分：手指拖动滚动各项，松手后停在最近的一项（wheelview与wheelcity的WheelView共用）
 */
public abstract class AbstractWheel extends View {
	protected int currentItem = 0;
	protected int visibleItems = 5;
	protected boolean cyclic = false;
	private float offset, lastY;// offset: 当前项偏离中线的像素
	private boolean scrolling;
	private ValueAnimator settleAnimator;
	private Paint linePaint = new Paint();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xff3d8aff);
		linePaint.setStrokeWidth(2);
	}

	protected abstract int getItemsCount();

	protected abstract int getItemHeight();

	protected abstract void drawItem(Canvas canvas, int index, float centerY, boolean current);

	protected abstract void notifyChanged(int oldValue, int newValue);

	protected abstract void notifyScrolling(boolean started);

	protected int getDesiredWidth() {
		return 0;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Cyclic indexes wrap, e.g. -1 with 5 items gives (-1 + 5) % 5 = 4; non-cyclic
			// out-of-range values are ignored.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// Any leftover drag offset is dropped so the new item sits exactly on the centre line.
		offset = 0;
		changeItem(index);
		invalidate();
	}

	private void changeItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChanged(old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is visibleItems rows plus padding, with 5 rows when visibleItems is not positive,
		// e.g. 5 rows of 40 px give 200.
		int height = getItemHeight() * (visibleItems > 0 ? visibleItems : 5) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(getDesiredWidth(), getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount(), h = getItemHeight();
		if (count == 0 || h <= 0) {
			return;
		}
		float center = getHeight() / 2f;
		// Draws two extra rows beyond half the view on each side so a shifted offset never leaves
		// a gap, e.g. height 200 and row 40 draw i from -4 to 4.
		int n = getHeight() / h / 2 + 2;
		for (int i = -n; i <= n; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			drawItem(canvas, index, center + i * h + offset, i == 0);
		}
		canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
		canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets a disabled or empty wheel pass the touch on, and it keeps the
		// modulo in scrollBy away from a zero count.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Animator.cancel also runs the end listener, so a touch during settling snaps offset
			// to 0 and reports scrolling finished.
			if (settleAnimator != null) {
				settleAnimator.cancel();
			}
			lastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				notifyScrolling(true);
			}
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		}
		return true;
	}

	private void scrollBy(float dy) {
		int h = getItemHeight(), count = getItemsCount();
		if (h <= 0) {
			return;
		}
		offset += dy;
		int index = currentItem;
		// With h 40, offset 0 dragged by +50 becomes 50 and steps back one item to 10; at item 0
		// of a non-cyclic wheel no step is taken and the clamp below cuts 50 to 20.
		while (offset > h / 2f && (cyclic || index > 0)) {
			index--;
			offset -= h;
		}
		while (offset < -h / 2f && (cyclic || index < count - 1)) {
			index++;
			offset += h;
		}
		offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
		// Only the cyclic case can leave index outside 0..count-1, and the wrap brings it back.
		changeItem((index % count + count) % count);
		invalidate();
	}

	// 松手后把剩下的偏移动画归零，停在最近的一项
	private void settle() {
		// Because scrollBy keeps offset within half a row, the current item is already the nearest
		// one and the animation only slides it onto the centre.
		settleAnimator = ValueAnimator.ofFloat(offset, 0);
		settleAnimator.setDuration(150);
		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		settleAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				offset = 0;
				invalidate();
				// Only a drag that reported started gets a finished; a tap that never moved sends
				// neither.
				if (scrolling) {
					scrolling = false;
					notifyScrolling(false);
				}
			}
		});
		settleAnimator.start();
	}
}
