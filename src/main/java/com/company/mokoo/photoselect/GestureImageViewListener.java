package com.company.mokoo.photoselect;

/**
 * Callbacks from a gesture-driven image view for touch, position and scale changes.
 */
public interface GestureImageViewListener {

	/**
	 * Events to handle the touch of the image.
	 */
	public void onTouch(float deltaX, float deltaY);

	/**
	 * Events to handle the movement of the image.
	 */
	public void onPosition(float x, float y);

	/**
	 * Events to handle the scale of the image.
	 */
	public void onScale(float scaleFactor);
}
