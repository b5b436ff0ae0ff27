/*
 * An ImageView that draws through its own Matrix. reset fits and centers the image; a pinch scales
 * it between 1 and MAX_SCALE around the fingers' focus; a drag translates it. Above fit size, a
 * fling starts a decaying per-frame animation. After each matrix change, fix centers or clamps the
 * image so a larger image leaves no empty edge. scale is tracked relative to the fitted size, and
 * a new touch cancels a running animation.
 */
package com.lanterel.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的ImageView；双击还原（DoubleTapListener），放大后可甩动
 */
public class GestureImageView extends ImageView {
	private static final float MAX_SCALE = 5f;
	private Matrix matrix = new Matrix();
	/**
	 * 1 means fitted to the view; pinching keeps it within 1 to MAX_SCALE.
	 */
	private float scale = 1f;// 相对于适应屏幕大小的缩放
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private Animation animation;
	private long lastFrame;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The step is clamped so scale stays in range. At scale 4 with a detector factor
				// of 1.5, min(5, 6) is 5, so the factor is 1.25 and scale becomes 5.
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new DoubleTapListener(this) {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// At fit size there is nothing to pan, so the fling is not consumed.
				if (scale <= 1f) {
					return false;
				}
				final float[] velocity = { velocityX, velocityY };
				final FlingAnimationListener listener = new FlingAnimationListener() {
					@Override
					public void onMove(float moveX, float moveY) {
						move(moveX, moveY);
					}
				};
				animationStart(new Animation() {
					@Override
					public boolean update(GestureImageView view, long duration) {
						// Each frame moves by velocity (px/s) times elapsed ms / 1000, then slows
						// by 10%. It stops once |vx| + |vy| ≤ 50. At 2000 px/s, a 16 ms first
						// frame moves 32 px.
						listener.onMove(velocity[0] * duration / 1000f, velocity[1] * duration / 1000f);
						velocity[0] *= 0.9f;
						velocity[1] *= 0.9f;
						return Math.abs(velocity[0]) + Math.abs(velocity[1]) > 50;
					}
				});
				return true;
			}
		});
	}

	public float getScale() {
		return scale;
	}

	/** 还原：图片适应View大小并居中 */
	public void reset() {
		Drawable d = getDrawable();
		// ImageView's constructor can call setImageDrawable before this class's field initializers
		// run, so matrix may still be null. A zero width means there has been no layout yet;
		// onSizeChanged calls reset again later.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// Uses the smaller ratio so the whole image fits. A 1000x500 view and a 2000x2000 image
		// give min(0.5, 0.25) = 0.25.
		float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		scale = 1f;
		// Clearing this stops any running fling, since its frame check no longer matches.
		animation = null;
		matrix.setScale(fit, fit);
		fix();
	}

	/** 逐帧执行animation，直到其update返回false或另一动画开始 */
	public void animationStart(final Animation a) {
		// Replacing the field first makes an older animation's runnable fail its identity check
		// and stop.
		animation = a;
		lastFrame = SystemClock.uptimeMillis();
		postOnAnimation(new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				// The first frame's duration counts from animationStart, and later frames count
				// from the previous frame.
				if (animation == a && a.update(GestureImageView.this, now - lastFrame)) {
					lastFrame = now;
					postOnAnimation(this);
				}
			}
		});
	}

	private void move(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		fix();
	}

	// 图片小于View时居中，大于时不留空边
	private void fix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		// Smaller than the view: center it. Larger: pull a gapped edge back to the view edge. With
		// width 1000, an image 600 wide at left 100 gets dx = 200 - 100 = 100.
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new drawable refits the image and resets scale to 1.
		reset();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			animation = null;
		}
		// While zoomed or multi-touch, the parent is told not to intercept, so drags pan the image
		// instead of going to the parent.
		if ((scale > 1f || event.getPointerCount() > 1) && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 拖动按各手指的中点计算，抬起的手指不算
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				x += event.getX(i);
				y += event.getY(i);
				n++;
			}
		}
		x /= n;
		y /= n;
		// Only moves translate. DOWN and pointer changes just rebase lastX/lastY.
		if (action == MotionEvent.ACTION_MOVE) {
			move(x - lastX, y - lastY);
		}
		lastX = x;
		lastY = y;
		// Consumes every event so the detectors see the whole gesture.
		return true;
	}
}
