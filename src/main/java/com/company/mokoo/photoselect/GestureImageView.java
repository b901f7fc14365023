/*
 * Draws its image through a matrix built from a scale and the image centre (x, y) in view
 * coordinates. Touches go to a scale detector first, and to a gesture detector only while no pinch
 * runs. Drags and flings move the centre, while pinches and double taps rescale around a focus
 * point. Each change passes through apply, which clamps the centre. reset recomputes the fitting
 * scale when the drawable or size changes, and one Runnable steps at most one animation at a time.
 */
package com.company.mokoo.photoselect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its image and lets the user drag, pinch, double-tap zoom and fling it.
 * A single tap counts as a click. Animations are run frame by frame on the view's thread.
 */
public class GestureImageView extends ImageView {

	/**
	 * Frame interval in milliseconds, about 60 frames a second; animations receive the real
	 * elapsed time, so a late frame does not slow them.
	 */
	private static final long FRAME = 16;

	// 图片中心点在控件中的位置
	private float x, y;
	/**
	 * fitScale is the scale that shows the whole image; once zoom has run, scale stays between it
	 * and four times it.
	 */
	private float scale = 1f, fitScale = 1f;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private GestureImageViewListener gestureImageViewListener;
	private FlingAnimation flingAnimation = new FlingAnimation();

	private Animation animation;
	private long lastFrame;
	private Runnable animator = new Runnable() {
		@Override
		public void run() {
			if (animation == null)
				return;
			long now = SystemClock.uptimeMillis();
			// The animation returns false when it is finished, which clears it; otherwise the
			// runnable reposts itself.
			boolean more = animation.update(GestureImageView.this, now - lastFrame);
			lastFrame = now;
			if (more)
				postDelayed(this, FRAME);
			else
				animation = null;
		}
	};

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		flingAnimation.setListener(new FlingAnimationListener() {
			public void onMove(float deltaX, float deltaY) {
				moveBy(deltaX, deltaY);
			}

			public void onComplete() {
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Any new touch stops a running fling or zoom so the finger takes over.
				animationStop();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 双击在适屏和放大两倍之间切换
				animationStart(new ZoomAnimation(scale > fitScale ? fitScale : fitScale * 2,
						e.getX(), e.getY(), new ZoomAnimationListener() {
							public void onZoom(float s, float fx, float fy) {
								zoom(s, fx, fy);
							}

							public void onComplete() {
							}
						}));
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				float oldX = x;
				if (gestureImageViewListener != null)
					gestureImageViewListener.onTouch(-dx, -dy);
				moveBy(-dx, -dy);
				// 图片已到左右边缘时把横向拖动交还给外层（如ViewPager翻页）
				if (x == oldX && Math.abs(dx) > Math.abs(dy))
					getParent().requestDisallowInterceptTouchEvent(false);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				flingAnimation.setVelocityX(vx);
				flingAnimation.setVelocityY(vy);
				animationStart(flingAnimation);
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a new touch, the parent may intercept only while the image is at fit scale, so a
		// zoomed image keeps its drags for panning.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			getParent().requestDisallowInterceptTouchEvent(scale > fitScale);
		scaleDetector.onTouchEvent(event);
		// Skipping the gesture detector during a pinch keeps two-finger moves from also scrolling
		// or flinging.
		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/** Fits the whole image into the view, centred. */
	private void reset() {
		Drawable d = getDrawable();
		// Without a drawable, a laid-out width or a positive intrinsic size the fit cannot be
		// computed, so the old state stays.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		// Example: a 1000x500 image in a 500x500 view gives min(0.5, 1.0) = 0.5, showing the image
		// at 500x250.
		fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		scale = fitScale;
		x = getWidth() / 2f;
		y = getHeight() / 2f;
		apply();
	}

	public float getScale() {
		return scale;
	}

	/** Scales to s (between fit and four times fit), keeping the point (fx, fy) in place. */
	public void zoom(float s, float fx, float fy) {
		s = Math.max(fitScale, Math.min(fitScale * 4, s));
		// Keeps the image point under the focus fixed; for example, centre 200, focus 300 and
		// scale 1 to 2 move the centre to 300 - 100*2 = 100.
		x = fx - (fx - x) * s / scale;
		y = fy - (fy - y) * s / scale;
		scale = s;
		apply();
		if (gestureImageViewListener != null)
			gestureImageViewListener.onScale(scale);
	}

	public void moveBy(float dx, float dy) {
		x += dx;
		y += dy;
		apply();
		if (gestureImageViewListener != null)
			gestureImageViewListener.onPosition(x, y);
	}

	/** Keeps the image over the view (centred on an axis where it is smaller) and draws it. */
	private void apply() {
		Drawable d = getDrawable();
		if (d == null)
			return;
		float w = d.getIntrinsicWidth() * scale, h = d.getIntrinsicHeight() * scale;
		// Example: in a view 500 wide with the image drawn 800 wide, x is held between 500-400=100
		// and 400, so neither image edge comes inside the view.
		x = w <= getWidth() ? getWidth() / 2f : Math.max(getWidth() - w / 2, Math.min(w / 2, x));
		y = h <= getHeight() ? getHeight() / 2f : Math.max(getHeight() - h / 2, Math.min(h / 2, y));
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate(x - w / 2, y - h / 2);
		setImageMatrix(m);
	}

	/** Runs animation every frame, passing the milliseconds since the previous frame. */
	public void animationStart(Animation animation) {
		// Stopping first removes any queued frame, so only one animation runs.
		animationStop();
		this.animation = animation;
		lastFrame = SystemClock.uptimeMillis();
		postDelayed(animator, FRAME);
	}

	public void animationStop() {
		animation = null;
		removeCallbacks(animator);
	}

	public void setGestureImageViewListener(GestureImageViewListener listener) {
		this.gestureImageViewListener = listener;
	}
}
