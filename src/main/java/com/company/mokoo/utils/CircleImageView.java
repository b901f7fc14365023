/*
 * Keeps a bitmap of the current drawable and rebuilds it only when getDrawable returns a different
 * object. The bitmap is painted through a BitmapShader, so drawCircle fills the circle with the
 * image; the ring is then stroked on top.
 */
package com.company.mokoo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.company.mokoo.R;

/**
 * An ImageView that draws its image cropped to a centred circle, with an optional ring
 * (border_width, border_color).
 */
public class CircleImageView extends ImageView {
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();
	/**
	 * Border width in pixels; the default of 0 draws no ring.
	 */
	private int mBorderWidth;
	private Drawable mDrawable;
	private Bitmap mBitmap;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		// Compared by reference, so the conversion runs once for each drawable set on the view.
		if (d != mDrawable) {
			mDrawable = d;
			mBitmap = toBitmap(d);
		}
		if (mBitmap == null) {
			return;
		}
		int w = getWidth(), h = getHeight();
		float size = Math.min(w, h);
		// centre-crop the bitmap onto the square the circle sits in
		float scale = size / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		mMatrix.setScale(scale, scale);
		// Example: a 200×100 view gives size 100; a 400×300 bitmap scales by 100/300 to about
		// 133×100 and is shifted about 33 px right, which centres it.
		mMatrix.postTranslate((w - mBitmap.getWidth() * scale) / 2f, (h - mBitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(shader);
		// The image radius stops at the inner edge of the ring: with size 100 and border 4 the
		// image radius is 46.
		canvas.drawCircle(w / 2f, h / 2f, size / 2f - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so radius 48 with width 4 covers 46 to 50, which
			// stays inside the view.
			canvas.drawCircle(w / 2f, h / 2f, (size - mBorderWidth) / 2f, mBorderPaint);
		}
	}

	private Bitmap toBitmap(Drawable d) {
		if (d == null) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			// A BitmapDrawable's own bitmap is used directly, without drawing it again.
			return ((BitmapDrawable) d).getBitmap();
		}
		// Drawables with no intrinsic size take the view's size; before layout that is 0, so the
		// method returns null and nothing is drawn.
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : getWidth();
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		d.setBounds(0, 0, w, h);
		d.draw(canvas);
		return bitmap;
	}
}
