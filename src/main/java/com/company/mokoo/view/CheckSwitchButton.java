package com.company.mokoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when checked and grey when not, with a white knob at
 * the right or left end. A tap toggles it and tells the OnCheckedChangeListener.
 */
public class CheckSwitchButton extends CompoundButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes a tap reach CompoundButton's click handling, which toggles the checked state.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default is 52x30 dp. resolveSize lets an exact or tighter parent size win.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// r is half the height, so the track ends are full semicircles.
		float h = getHeight(), w = getWidth(), r = h / 2;
		mTrack.set(0, 0, w, h);
		mPaint.setColor(isChecked() ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		canvas.drawRoundRect(mTrack, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob's center is r from the chosen end, with radius r - 2, leaving a 2 px rim of
		// track around it.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, mPaint);
	}
}
