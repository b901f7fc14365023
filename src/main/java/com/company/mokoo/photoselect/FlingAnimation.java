/*
 * Decelerating fling: each update moves by velocity times elapsed seconds, then damps both
 * velocities by factor, reporting each step and the stop to the listener.
 */
package com.company.mokoo.photoselect;

public class FlingAnimation implements Animation {

	// 位移速度
	private float velocityX, velocityY;

	// 摩擦力因子（因子越小，摩擦力越大）
	private float factor = 0.95f;

	private float threshold = 10.0f;
	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView image, long deltaTime) {
		// Example: deltaTime 16 with velocityX 1000 gives s 0.016 and deltaX 16.
		float s = deltaTime / 1000f;
		float deltaX = velocityX * s;
		float deltaY = velocityY * s;
		velocityX *= factor;
		velocityY *= factor;

		// Stops once either velocity is at or below threshold; at factor 0.95 a start of 100 falls
		// under 10 after 45 updates.
		boolean animate = Math.abs(velocityX) > threshold
				&& Math.abs(velocityY) > threshold;
		if (listener != null) {
			listener.onMove(deltaX, deltaY);
			if (!animate) {
				listener.onComplete();
			}
		}
		return animate;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
