package com.company.mokoo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.company.mokoo.R;

/**
 * A TextView whose text gets a band of reflectionColor sweeping from left to right while a
 * Shimmer runs on it.
 */
public class ShimmerTextView extends TextView {
	private int reflectionColor;
	private boolean shimmering;
	private float progress;
	private LinearGradient gradient;
	private int gradientWidth;
	private final Matrix matrix = new Matrix();

	public ShimmerTextView(Context context) {
		this(context, null);
	}

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerView);
		reflectionColor = a.getColor(R.styleable.ShimmerView_reflectionColor, Color.WHITE);
		a.recycle();
	}

	public void setShimmering(boolean shimmering) {
		this.shimmering = shimmering;
		invalidate();
	}

	/** Position of the band, 0 (just left of the text) to 1 (just past its right edge). */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shimmering) {
			int w = getWidth();
			// The gradient is rebuilt only when the width changes. The text color is read at build
			// time.
			if (gradient == null || gradientWidth != w) {
				int color = getCurrentTextColor();
				// The gradient spans x = -w..0, with the band at its middle. At progress 0 the
				// band lies left of the text, and CLAMP keeps plain text color elsewhere.
				gradient = new LinearGradient(-w, 0, 0, 0, new int[] { color, reflectionColor, color },
						new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP);
				gradientWidth = w;
			}
			// The shift runs from 0 to 2w. For example, with w = 200 and progress 0.5 the shift is
			// 200, putting the band's middle at x = 100, the view's center.
			matrix.setTranslate(2 * w * progress, 0);
			gradient.setLocalMatrix(matrix);
			getPaint().setShader(gradient);
		} else {
			// Clears the shader so plain text returns once the shimmer ends.
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
