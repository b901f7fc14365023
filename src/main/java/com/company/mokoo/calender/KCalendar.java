package com.company.mokoo.calender;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month grid: a weekday header (Sunday first) and six weeks of day cells, the first and last
 * filled with days of the neighbouring months. Days can get a background drawable and a mark (a
 * dot under the number: red for a day with plans, blue for a rest day, the mark's type "2"); both are
 * kept by date, so they stay when the month changes.
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Six rows always fit a month. A 31-day month starting on Saturday needs 6 + 31 = 37 cells,
	 * more than five rows of 35.
	 */
	private final TextView[][] cells = new TextView[6][7];
	/**
	 * Keys must match format exactly, zero-padded, or the day is never found and gets no mark.
	 */
	private final Map<String, String> marks = new HashMap<String, String>();
	private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	private int calendarYear;
	private int calendarMonth;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 40 dp turned into pixels. With density 2 a row is 80 px high.
		int height = (int) (40 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		for (String w : WEEK) {
			header.addView(cell(context, w), new LayoutParams(0, height, 1));
		}
		addView(header);
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				cells[row][col] = cell(context, "");
				cells[row][col].setOnClickListener(this);
				line.addView(cells[row][col], new LayoutParams(0, height, 1));
			}
			addView(line);
		}
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so + 1 gives the 1-12 month showCalendar expects.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	private TextView cell(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	/** Shows the given month (1-12) and tells the date-changed listener. */
	public void showCalendar(int year, int month) {
		// The month is not range-checked. lastMonth and nextMonth only wrap correctly when it is
		// 1-12.
		calendarYear = year;
		calendarMonth = month;
		// The grid is redrawn before the listener runs, so the listener already sees the new
		// month.
		refresh();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	public void lastMonth() {
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** Sets a drawable resource as the background of the yyyy-MM-dd day. */
	public void setCalendarDayBgColor(String date, int resId) {
		// A later call for the same date replaces the earlier resource. The value is a drawable
		// resource id, not a colour.
		dayBgColors.put(date, resId);
		refresh();
	}

	public void removeAllBgColor() {
		dayBgColors.clear();
		refresh();
	}

	/** Marks each bean's date with its type, on top of the marks already there. */
	public void addMarks(List<DataBean> list, int id) {
		for (DataBean bean : list) {
			// A date listed twice keeps the type of the last bean.
			marks.put(bean.getDate(), bean.getType());
		}
		refresh();
	}

	public void removeMark(String date) {
		// Removing a date that has no mark changes nothing, but the grid is still redrawn.
		marks.remove(date);
		refresh();
	}

	private void refresh() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time of day, so c starts at midnight on the 1st.
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		// Moves back to the Sunday that opens the first row. DAY_OF_WEEK is 1 for Sunday, so a
		// month starting on Wednesday (4) goes back 3 days. A month starting on Sunday does not
		// move, and its first row holds only its own days.
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
		int dot = (int) (5 * getResources().getDisplayMetrics().density);
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				TextView tv = cells[row][col];
				// Set on every cell, including greyed days of the neighbouring months. onClick
				// hands this tag to the listener.
				String date = format.format(c.getTime());
				tv.setTag(date);
				tv.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				// Days outside the shown month are drawn grey.
				tv.setTextColor(c.get(Calendar.MONTH) == calendarMonth - 1 ? 0xff333333 : 0xffcccccc);
				Integer bg = dayBgColors.get(date);
				if (bg != null) {
					tv.setBackgroundResource(bg);
				} else {
					// Clears any background a cell kept from the month shown before.
					tv.setBackgroundColor(Color.TRANSPARENT);
				}
				ShapeDrawable mark = null;
				if (marks.containsKey(date)) {
					mark = new ShapeDrawable(new OvalShape());
					// A date whose type is null also gets the red dot.
					mark.getPaint().setColor("2".equals(marks.get(date)) ? 0xff7fb3e8 : 0xfff86060);
					// setCompoundDrawables uses the drawable's bounds as they stand, so without
					// them the dot would not show.
					mark.setBounds(0, 0, dot, dot);
				}
				// Passing null removes a dot left from the previous month.
				tv.setCompoundDrawables(null, null, null, mark);
				// Calendar carries the day across month and year ends, so the 42 cells run on
				// without gaps.
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (onCalendarClickListener == null) {
			return;
		}
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				if (cells[row][col] == v) {
					// A greyed day reports its neighbouring-month date but does not change the
					// shown month.
					onCalendarClickListener.onCalendarClick(row, col, (String) v.getTag());
				}
			}
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	/** Told the row, column and yyyy-MM-dd date of a tapped day. */
	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/** Told the year and month (1-12) now shown. */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
