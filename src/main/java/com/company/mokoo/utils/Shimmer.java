/*
 * Drives the moving highlight of a ShimmerTextView. start builds a ValueAnimator that runs from 0
 * to 1 over DURATION ms and repeats forever, feeding each value to the view's setProgress. It also
 * marks the view as shimmering. A second start while one is running does nothing.
 */
package com.company.mokoo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs the moving highlight of a ShimmerTextView, repeating until cancelled.
 */
public class Shimmer {
	private static final long DURATION = 1000;

	private ValueAnimator animator;

	public void start(final ShimmerTextView view) {
		if (isAnimating()) {
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setProgress((Float) animation.getAnimatedValue());
			}
		});
		// The infinite repeat never ends on its own, so this runs only after cancel; that is where
		// the view stops shimmering.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setShimmering(false);
			}
		});
		view.setShimmering(true);
		animator.start();
	}

	public void cancel() {
		if (animator != null) {
			animator.cancel();
		}
	}

	public boolean isAnimating() {
		return animator != null && animator.isRunning();
	}
}
