/*
 * Shows the whole picture centred and draws a white frame of ratio 540:620 on it, the largest that
 * fits the shown picture. A finger drag moves the frame but never past the picture's edges.
 * getCropImage maps the frame back onto the bitmap's pixels and cuts that part out.
 */
package com.company.mokoo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪页的图片：整张图居中显示，上面一个540:620的框（图里能放下的最大的），手指拖动框，getCropImage取框里的部分
 */
public class CropImageView extends ImageView {
	/**
	 * Sets the frame's ratio and the largest size getCropImage returns.
	 */
	private static final int CROP_WIDTH = 540, CROP_HEIGHT = 620;
	private final Paint paint = new Paint();
	private final RectF frame = new RectF();
	private final RectF image = new RectF();
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Emptying the frame makes the next image() call rebuild it for the new size.
		frame.setEmpty();
	}

	/** 图片在控件里的位置；框还没有时放在图片中间 */
	private RectF image() {
		image.set(getDrawable().getBounds());
		getImageMatrix().mapRect(image);
		image.offset(getPaddingLeft(), getPaddingTop());
		if (frame.isEmpty()) {
			// For a picture shown at 1080x1000, w = min(1080, 1000*540/620 ≈ 871) ≈ 871 and h =
			// 1000, so the frame fills the height.
			float w = Math.min(image.width(), image.height() * CROP_WIDTH / CROP_HEIGHT);
			float h = w * CROP_HEIGHT / CROP_WIDTH;
			frame.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
		}
		return image;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && getDrawable() != null) {
			RectF image = image();
			// 框不出图片
			float dx = Math.min(image.right - frame.right, Math.max(image.left - frame.left, event.getX() - lastX));
			float dy = Math.min(image.bottom - frame.bottom, Math.max(image.top - frame.top, event.getY() - lastY));
			frame.offset(dx, dy);
			invalidate();
		}
		// These are updated on every event, including the first touch, so each move measures from
		// the previous finger position.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getDrawable() != null) {
			image();
			canvas.drawRect(frame, paint);
		}
	}

	/** 框里的部分，最大540x620 */
	public Bitmap getCropImage() {
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		RectF image = image();
		// This converts view pixels to bitmap pixels. A 2000-pixel-wide bitmap shown 500 wide
		// gives scale 4.
		float scale = bitmap.getWidth() / image.width();
		int x = Math.round((frame.left - image.left) * scale), y = Math.round((frame.top - image.top) * scale);
		// Rounding could reach past the bitmap's edge, so the width and height are cut to what is
		// left of it.
		int w = Math.min(Math.round(frame.width() * scale), bitmap.getWidth() - x);
		int h = Math.min(Math.round(frame.height() * scale), bitmap.getHeight() - y);
		Bitmap crop = Bitmap.createBitmap(bitmap, x, y, w, h);
		// A crop larger on either side is scaled to exactly 540x620; a smaller crop is returned as
		// cut.
		if (w > CROP_WIDTH || h > CROP_HEIGHT) {
			crop = Bitmap.createScaledBitmap(crop, CROP_WIDTH, CROP_HEIGHT, true);
		}
		return crop;
	}
}
