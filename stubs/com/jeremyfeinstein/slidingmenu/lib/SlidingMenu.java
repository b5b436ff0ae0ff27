// Stand-in for the SlidingMenu library: a menu view behind the activity's content, which slides aside to show it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private View menu, content;
	private int mode = LEFT, touchMode, behindOffset;
	private float fadeDegree, downX, downY;
	private boolean showing;
	private final int slop;

	public SlidingMenu(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setBehindOffset(int px) {
		behindOffset = px;
		requestLayout();
	}

	public void setBehindOffsetRes(int res) {
		setBehindOffset(getResources().getDimensionPixelSize(res));
	}

	// kept only: the menu is shown at once, so there is no slide to fade it during
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setMenu(int layoutRes) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	public void setMenu(View v) {
		if (menu != null) {
			removeView(menu);
		}
		menu = v;
		addView(v, 0);
		place();
	}

	// the activity's content view (set before this call) moves into this menu
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) (slideStyle == SLIDING_CONTENT ? activity.findViewById(android.R.id.content)
				: activity.getWindow().getDecorView());
		View v = parent.getChildAt(0);
		parent.removeView(v);
		if (v.getBackground() == null) {
			TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			v.setBackground(a.getDrawable(0));
			a.recycle();
		}
		content = v;
		addView(v);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		place();
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		if (showing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		showing = true;
		place();
	}

	public void showContent() {
		showing = false;
		place();
	}

	private int menuWidth(int width) {
		return Math.max(0, width - behindOffset);
	}

	/**
	 * The content jumps straight to its end position, where the library scrolls it there smoothly.
	 */
	private void place() {
		if (menu != null) {
			menu.setVisibility(showing ? VISIBLE : INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(showing ? (mode == LEFT ? 1 : -1) * menuWidth(getWidth()) : 0);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
		}
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(menuWidth(w), MeasureSpec.EXACTLY), hs);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, mw = menuWidth(w);
		if (content != null) {
			content.layout(0, 0, w, b - t);
		}
		if (menu != null) {
			int x = mode == LEFT ? 0 : w - mw;
			menu.layout(x, 0, x + mw, b - t);
		}
		place();
	}

	private boolean onContent(float x) {
		return content != null && (mode == LEFT ? x >= content.getLeft() + content.getTranslationX()
				: x < content.getRight() + content.getTranslationX());
	}

	// whether a view under (x, y) scrolls in that direction itself (a ViewPager, say)
	private static boolean canScroll(View v, int direction, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View c = g.getChildAt(i);
				int cx = x + v.getScrollX() - c.getLeft(), cy = y + v.getScrollY() - c.getTop();
				if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
						&& canScroll(c, direction, cx, cy)) {
					return true;
				}
			}
		}
		return v.canScrollHorizontally(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return showing && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			return Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY) && (showing
					|| touchMode == TOUCHMODE_FULLSCREEN && !canScroll(content, dx > 0 ? -1 : 1, (int) downX, (int) downY));
		}
		return false;
	}

	/**
	 * Acts only on release, so the content does not follow the finger as it does in the library. A
	 * swipe opens the menu only in TOUCHMODE_FULLSCREEN. Any other touch mode, including the
	 * library's margin mode that opens the menu from a strip at the edge, never opens it here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = (ev.getX() - downX) * (mode == LEFT ? 1 : -1);
			if (dx > slop && touchMode == TOUCHMODE_FULLSCREEN) {
				showMenu();
			} else if (showing && (dx < -slop || onContent(ev.getX()))) {
				showContent();
			}
		}
		return true;
	}
}
