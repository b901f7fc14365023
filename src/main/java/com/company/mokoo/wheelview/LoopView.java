/*
 * Draws a vertical wheel of strings around a fractional scroll position, and moves that position
 * by touch. Drags change position in item units. On release, a target row is picked from the fling
 * speed and passed to settle, whose ValueAnimator moves position there over 300 ms and then
 * reports the index to the LoopListener. onDraw reads only items, position and loop, so
 * setArrayList and setPosition show on the next frame. Row height is always twice the text size.
 */
package com.company.mokoo.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a column of strings dragged or flung up and down; the item in the centre band
 * is the selected one. It wraps around unless setNotLoop() was called.
 */
public class LoopView extends View {
	/**
	 * Rows the view is tall; onDraw paints one extra row above and below, so rows sliding in at
	 * the edges are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 7;

	private List<String> items = new ArrayList<String>();
	private boolean loop = true;
	private LoopListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float textSize;
	/** Scroll position in items: the integer part is the centre item. */
	private float position;
	private float lastY;
	private VelocityTracker velocityTracker;
	/**
	 * The running settle, if any; a new ACTION_DOWN cancels it so the finger takes over where it
	 * stopped.
	 */
	private ValueAnimator animator;

	public LoopView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(16);
	}

	public void setNotLoop() {
		loop = false;
	}

	public void setListener(LoopListener listener) {
		this.listener = listener;
	}

	public void setArrayList(List<String> list) {
		items = list;
		invalidate();
	}

	public void setPosition(int index) {
		position = index;
		invalidate();
	}

	/** Size in sp. */
	public void setTextSize(float size) {
		// Kept in pixels: 16 sp at a scaledDensity of 2 gives 32 px, so each row is 64 px.
		textSize = size * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	private float itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at seven rows whatever the parent offers, e.g. 7 × 64 = 448 px.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (itemHeight() * VISIBLE_ITEMS));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = items.size();
		if (n == 0) {
			return;
		}
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
		int center = Math.round(position);
		// Visits center−4 to center+4; at position 2.4 that is rows −2 to 6.
		for (int i = center - VISIBLE_ITEMS / 2 - 1; i <= center + VISIBLE_ITEMS / 2 + 1; i++) {
			int index = i;
			if (loop) {
				// Wraps any row into the list, negatives too: with 5 items row −1 shows item 4.
				index = ((i % n) + n) % n;
			} else if (i < 0 || i >= n) {
				continue;
			}
			// Position 2.4 puts row 2 at 0.4 rows above the centre.
			float y = centerY + (i - position) * h;
			paint.setColor(i == center ? 0xff313131 : 0xffafafaf);
			// Subtracting half of ascent plus descent centres the glyphs on y rather than using y
			// as the baseline.
			canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.size() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null) {
				animator.cancel();
			}
			lastY = event.getY();
			// Keeps a scrolling parent from taking the vertical drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up raises position; one row height of travel is one item.
			position = clamp(position + (lastY - event.getY()) / itemHeight());
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second; e.g. position 2.2, a flick at −640 px/s and 64 px
			// rows give 2.2 + 3 = 5.2, snapped to 5.
			velocityTracker.computeCurrentVelocity(1000);
			// a fling carries on for about a third of a second of its speed, then snaps to an item
			float target = Math.round(clamp(position - velocityTracker.getYVelocity() * 0.3f / itemHeight()));
			velocityTracker.recycle();
			velocityTracker = null;
			settle(target);
			break;
		}
		return true;
	}

	private float clamp(float p) {
		if (loop) {
			return p;
		}
		return Math.max(0, Math.min(items.size() - 1, p));
	}

	private void settle(final float target) {
		animator = ValueAnimator.ofFloat(position, target);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				position = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// onAnimationEnd also runs after a cancel, so this flag keeps an interrupted settle
			// from snapping or reporting.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled) {
					return;
				}
				int n = items.size();
				// Folds a looped target into range, e.g. −1 with 7 items becomes 6; drawing wraps
				// rows, so the frame looks the same.
				int index = (((int) target % n) + n) % n;
				position = index;
				invalidate();
				if (listener != null) {
					listener.onItemSelect(index);
				}
			}
		});
		animator.start();
	}
}
