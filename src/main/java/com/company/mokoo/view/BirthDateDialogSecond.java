package com.company.mokoo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Date and time picker dialog: one wheel each for year, month, day, hour and minute, starting at
 * the given values (a value out of range starts at today's). The mode picks the wheels shown:
 * 0 all five, 2 year and month, any other hour and minute. Confirming hands the picked values to
 * the PriorityListener as two-digit strings (the year as four), e.g. "2015", "03", "05", "10", "00".
 */
public class BirthDateDialogSecond extends Dialog implements View.OnClickListener {
	/**
	 * Index order is year, month, day, hour, minute. It must match mFirst, last, today, value and
	 * the mode test below.
	 */
	private static final int[] WHEELS = { R.id.year, R.id.month, R.id.day, R.id.hours, R.id.mins };
	private final PriorityListener mListener;
	/**
	 * Wheel positions are offsets from these first values: value = mFirst[i] + position.
	 */
	private final int[] mFirst;
	/**
	 * Holds positions, not values. Hidden wheels keep their starting position.
	 */
	private final int[] mSelected = new int[WHEELS.length];

	public BirthDateDialogSecond(Context context, PriorityListener listener, int year, int month, int day, int hour,
			int min, int sec, int width, int height, String title, int mode) {
		super(context);
		mListener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_select_wheel_second);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) findViewById(R.id.diaolog_title_tv)).setText(title);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);

		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		// The year wheel runs ten years either side of the current year. In 2015 that is
		// 2005..2025, 21 items.
		mFirst = new int[] { thisYear - 10, 1, 1, 0, 0 };
		int[] last = { thisYear + 10, 12, 31, 23, 59 };
		int[] today = { thisYear, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) };
		int[] value = { year, month, day, hour, min };
		for (int i = 0; i < WHEELS.length; i++) {
			List<String> items = new ArrayList<String>();
			for (int v = mFirst[i]; v <= last[i]; v++) {
				items.add(pad(v));
			}
			// For example, month 3 gives position 2. Day 31 is accepted for any month here and is
			// trimmed on confirm.
			mSelected[i] = (value[i] < mFirst[i] || value[i] > last[i] ? today[i] : value[i]) - mFirst[i];
			final int wheel = i;
			LoopView loopView = new LoopView(context);
			loopView.setNotLoop();
			loopView.setListener(new LoopListener() {
				@Override
				public void onItemSelect(int item) {
					mSelected[wheel] = item;
				}
			});
			loopView.setArrayList(items);
			loopView.setPosition(mSelected[i]);
			loopView.setTextSize(20);
			LinearLayout box = (LinearLayout) findViewById(WHEELS[i]);
			// Index 0 puts the wheel before the box's existing children. Width 0 with weight 1
			// lets it fill the box.
			box.addView(loopView, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			// Mode 2 shows indexes 0 and 1. Any mode other than 0 and 2 shows 3 and 4. The day
			// wheel shows only in mode 0.
			boolean shown = mode == 0 || (mode == 2 ? i < 2 : i > 2);
			box.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	private static String pad(int v) {
		// Pads only below 10, so four-digit years are unchanged.
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm_btn) {
			int[] picked = new int[WHEELS.length];
			for (int i = 0; i < WHEELS.length; i++) {
				picked[i] = mFirst[i] + mSelected[i];
			}
			// The day wheel always runs to 31; a day past the month's end becomes its last day.
			int monthDays = new GregorianCalendar(picked[0], picked[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
			picked[2] = Math.min(picked[2], monthDays);
			mListener.refreshPriorityUI(pad(picked[0]), pad(picked[1]), pad(picked[2]), pad(picked[3]),
					pad(picked[4]));
		}
		// Cancel also dismisses, without calling the listener.
		dismiss();
	}

	public interface PriorityListener {
		void refreshPriorityUI(String year, String month, String day, String hour, String min);
	}
}
