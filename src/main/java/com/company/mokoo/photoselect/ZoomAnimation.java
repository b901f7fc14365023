/*
 * Interpolates linearly from the scale the view has on the first update to the target zoom,
 * reporting each step to the listener around the fixed touch point. update returns true while the
 * zoom is unfinished.
 */
package com.company.mokoo.photoselect;

/**
 * Zooms a GestureImageView from its current scale to a target scale around a point in 200 ms.
 */
public class ZoomAnimation implements Animation {

	private static final long LENGTH = 200;

	private float zoom, touchX, touchY, startScale;
	private long totalTime = -1;
	private ZoomAnimationListener listener;

	public ZoomAnimation(float zoom, float touchX, float touchY, ZoomAnimationListener listener) {
		this.zoom = zoom;
		this.touchX = touchX;
		this.touchY = touchY;
		this.listener = listener;
	}

	@Override
	public boolean update(GestureImageView view, long deltaTime) {
		if (totalTime < 0) {
			startScale = view.getScale();
			totalTime = 0;
		}
		totalTime += deltaTime;
		// The elapsed time is clamped at LENGTH. For example, going from scale 1 to zoom 3, after
		// 100 ms the ratio is 0.5 and onZoom gets 2.
		float ratio = Math.min(1f, (float) totalTime / LENGTH);
		listener.onZoom(startScale + (zoom - startScale) * ratio, touchX, touchY);
		if (ratio >= 1f)
			listener.onComplete();
		return ratio < 1f;
	}
}
