package com.company.mokoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A busy indicator: a row of dots in which the highlighted dot moves on every 300 ms while the bar
 * is shown.
 */
public class WaitingBar extends View {
	private static final int DOTS = 5;
	private static final int STEP_MS = 300;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WaitingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 14dp per dot across and 14dp high; at density 2 that is 140×28 px, unless the
		// parent's spec overrides it.
		setMeasuredDimension(resolveSize((int) (DOTS * 14 * density), widthMeasureSpec),
				resolveSize((int) (14 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The lit dot comes from the uptime clock, so no counter is kept. At 1,500 ms it is step
		// 5, which is dot 0.
		int current = (int) (SystemClock.uptimeMillis() / STEP_MS % DOTS);
		// The radius is a quarter of the smaller of cell width and height, so each dot stays
		// inside its cell.
		float cell = getWidth() / (float) DOTS, r = Math.min(cell, getHeight()) / 4;
		for (int i = 0; i < DOTS; i++) {
			mPaint.setColor(i == current ? Color.rgb(255, 102, 102) : Color.rgb(204, 204, 204));
			canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, r, mPaint);
		}
		// Drawing happens only while the bar is shown, so the steps stop when it is hidden.
		postInvalidateDelayed(STEP_MS);
	}
}
