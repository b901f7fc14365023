/*
 * Robolectric tests for a model's own calendar, another member's view of it with booking, and the
 * two sides of the appointment list. Each test registers users and fills the backend through the
 * inherited post calls. It then writes the acting user into preferences with login, builds a
 * screen, and drives it with clicks or synthetic touches. Because the screens load asynchronously,
 * assertions wait with waitFor before reading view text, day-cell marks, row drawables, toasts and
 * the next started intent. Every screen is built after login, so it opens as the user just
 * written.
 */
package com.company.mokoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.mokoo.activity.ChangeCalenderActivity;
import com.company.mokoo.activity.LookPersonalHomeActivity;
import com.company.mokoo.activity.MyAppointmentActivity;
import com.company.mokoo.activity.PublicCalenderActivity;
import com.company.mokoo.calender.CalenderActivity;
import com.company.mokoo.calender.CalenderLookActivity;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.PullToRefreshView;
import com.company.mokoo.wheelview.LoopView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import io.rong.imkit.ConversationActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** A model's calendar and plans, another member's calendar and booking, my appointments. */
public class CalendarTest extends AppTestBase {

	/**
	 * Produces the same yyyy-MM-dd strings that are posted to the backend and that cell() looks up
	 * as day-cell tags.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	// ---- fixtures: the backend as another device or user would fill it ----

	private static void login(String id, String type) {
		// Writes only local preferences and makes no server call. These tests use type "2" for
		// models and "1" for other members.
		SharePreferenceUtil.setUserId(id);
		SharePreferenceUtil.setUserType(type);
	}

	/**
	 * Returns a date in a month relative to the current one, e.g. day(1, 10) gives the 10th of
	 * next month.
	 */
	private static String day(int monthsAhead, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		// The month step starts from the 1st, a day every month has; e.g. run on 31 January,
		// day(1, 10) still gives 10 February.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, monthsAhead);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return DAY.format(c.getTime());
	}

	// ---- reading and driving the screens ----

	/** The text of the custom toast on screen (ToastUtil), which is then closed so the next one can show. */
	private static String toast(Activity a) throws Exception {
		// The custom toast's view is added through the window manager, so its text is found by
		// scanning the shadow's attached views.
		final ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
		final String[] text = new String[1];
		// Polls until some attached view holds an R.id.info text; when several do, the last one
		// scanned wins.
		waitFor(() -> {
			for (View v : wm.getViews()) {
				TextView info = (TextView) v.findViewById(R.id.info);
				if (info != null) {
					text[0] = info.getText().toString();
				}
			}
			return text[0] != null;
		});
		ToastUtil.CancelForever();
		return text[0];
	}

	private static void idle() {
		// Runs every task queued on the main looper at once, without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a wheel up by the given number of rows and lets it settle. */
	private static void spin(LoopView wheel, int rows) {
		// The drag distance is rows × 20 × scaledDensity × 2 pixels upward; e.g. rows 2 at
		// scaledDensity 1 moves from y 600 to 520. A negative count drags down, turning the wheel
		// back.
		float y = 600, to = y - rows * 20 * wheel.getResources().getDisplayMetrics().scaledDensity * 2;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, to, 0));
		// Advances 500 ms of looper time so the wheel's settling runs before the dialog is
		// confirmed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Opens a time picker by tapping the field, turns its hour wheel and confirms. */
	private static void pickTime(Activity a, int field, int hoursLater) {
		// The hour wheel starts at the start hour: from a 10:00 start, 2 gives 12:00, 0 gives
		// 10:00 and -1 gives 09:00, as the tests assert.
		a.findViewById(field).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		spin((LoopView) ((ViewGroup) d.findViewById(R.id.hours)).getChildAt(0), hoursLater);
		d.findViewById(R.id.confirm_btn).performClick();
	}

	/** Opens the state wheel, turns it and confirms. */
	private static void pickState(Activity a, int rows) {
		// With 0 rows the wheel's first entry is confirmed ("已预约" in these tests); one row gives
		// "空闲".
		a.findViewById(R.id.TvState).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		if (rows > 0) {
			spin((LoopView) ((ViewGroup) d.findViewById(R.id.linadd)).getChildAt(0), rows);
		}
		d.findViewById(R.id.imgSure).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The day cell of the month grid (KCalendar tags each cell with its date). */
	private static TextView cell(Activity a, String date) {
		// The date must lie in the grid being shown, otherwise there is no tagged cell and callers
		// fail on null.
		return (TextView) a.findViewById(R.id.popupwindow_calendar).findViewWithTag(date);
	}

	/** The colour of a day's mark, or null when unmarked. */
	private static Integer mark(Activity a, String date) {
		// Index 3 of the compound drawables is the bottom one. The tests expect 0xfff86060 for a
		// day with plans and 0xff7fb3e8 for a rest day.
		Drawable d = cell(a, date).getCompoundDrawables()[3];
		return d == null ? null : ((ShapeDrawable) d).getPaint().getColor();
	}

	private static LinearLayout dayRows(Activity a) {
		// Holds one child per plan of the selected day.
		return (LinearLayout) a.findViewById(R.id.linAddView);
	}

	private static String row(Activity a, int i) {
		// Joins the row's time and title, e.g. "09:00-10:00 拍摄".
		View r = dayRows(a).getChildAt(i);
		return ((TextView) r.findViewById(R.id.TvTime)).getText() + " " + ((TextView) r.findViewById(R.id.title)).getText();
	}

	private static int circle(Activity a, int i) {
		// Gives the resource id the row's dot was created from; the tests expect calendar_circle_r
		// for plan type "1" and calendar_circle_g for type "2".
		return shadowOf(dayRows(a).getChildAt(i).findViewById(R.id.img_banner).getBackground()).getCreatedFromResId();
	}

	/** A tap on the rest switch as a finger makes it (the screen acts only on touched changes). */
	private static void touch(View v) {
		// DOWN and UP at the same point 50 ms apart read as a tap, and idle() then runs the
		// resulting toggle and its posts.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	/** The own calendar as MyPersonalHomeActivity opens it. */
	private static ActivityController<CalenderActivity> ownCalendar() {
		// setup() takes the screen through create, start and resume with no extras. The controller
		// is returned so a test can pause and resume it to make the screen reload the day.
		return Robolectric.buildActivity(CalenderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CalenderActivity.class)).setup();
	}

	// ---- 1. a model's own calendar ----

	@Test
	public void ownCalendarShowsTodaysPlansAndTheMonthsPlanAndRestMarks() throws Exception {
		// Plans go to today and to the 10th of next month, and a rest day goes to another day of
		// this month.
		String m = register("日程模特", "2");
		login(m, "2");
		// The rest day is the 1st of this month, or the 2nd when today is the 1st, so it never
		// falls on today.
		String today = DAY.format(new Date()), other = day(0, today.endsWith("-01") ? 2 : 1), next = day(1, 10);
		// "end" carries only a time; the day comes from "start".
		post("/PlanApi/sendplan/", "user_id", m, "content", "拍摄", "start", today + " 09:00", "end", "10:00", "type", "1",
				"plan_id", "");
		post("/PlanApi/sendplan/", "user_id", m, "content", "走秀", "start", next + " 14:00", "end", "16:00", "type", "2",
				"plan_id", "");
		post("/PlanApi/sleep/", "user_id", m, "date", other, "type", "1");
		// the picker starts on the last day picked (in next month) and goes three months away
		Calendar pick = Calendar.getInstance();
		pick.set(Calendar.DAY_OF_MONTH, 5);
		pick.add(Calendar.MONTH, 1);
		// E.g. next month August (8) gives to = 5 (May), and next month March (3) gives to = 6
		// (June). Setting MONTH keeps pick's year.
		int from = pick.get(Calendar.MONTH) + 1, to = from > 6 ? from - 3 : from + 3;
		pick.set(Calendar.MONTH, to - 1);
		String far = DAY.format(pick.getTime());
		post("/PlanApi/sendplan/", "user_id", m, "content", "广告", "start", far + " 08:00", "end", "09:00", "type", "1",
				"plan_id", "");

		CalenderActivity ca = ownCalendar().get();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
				text(ca, R.id.popupwindow_calendar_month));
		// The bottom button names today, two spaces, then the weekday.
		assertTrue(text(ca, R.id.popupwindow_calendar_bt_enter).startsWith(today + "  星期"));
		// Waits for both the day's rows and the month's marks, which load separately.
		waitFor(() -> dayRows(ca).getChildCount() == 1 && mark(ca, today) != null);
		assertEquals("09:00-10:00 拍摄", row(ca, 0));
		assertEquals(R.drawable.calendar_circle_r, circle(ca, 0));
		assertEquals(0xfff86060, (int) mark(ca, today));
		assertEquals(0xff7fb3e8, (int) mark(ca, other));
		// Checked means a working day here (see the rest-switch test); today is not a rest day.
		assertTrue(((CompoundButton) ca.findViewById(R.id.main_myslipswitch)).isChecked());

		ca.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		Calendar n = Calendar.getInstance();
		n.add(Calendar.MONTH, 1);
		assertEquals(n.get(Calendar.YEAR) + "年" + (n.get(Calendar.MONTH) + 1) + "月",
				text(ca, R.id.popupwindow_calendar_month));
		waitFor(() -> mark(ca, next) != null);
		// The today button is hidden while the shown month is not the current one.
		assertEquals(View.GONE, ca.findViewById(R.id.popupwindow_calendar_bt_enter).getVisibility());

		// a day of the shown month loads its plans; a day of the neighbouring month is refused
		cell(ca, next).performClick();
		waitFor(() -> dayRows(ca).getChildCount() == 1);
		assertEquals("14:00-16:00 走秀", row(ca, 0));
		assertEquals(R.drawable.calendar_circle_g, circle(ca, 0));
		assertEquals(View.VISIBLE, ca.findViewById(R.id.relBtoom).getVisibility());
		// The 1st of the month after next sits among the grid's trailing cells.
		cell(ca, day(2, 1)).performClick();
		assertEquals("您点击的不是本月", toast(ca));

		// Two steps back land on the month before the current one.
		ca.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		ca.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		n.add(Calendar.MONTH, -2);
		assertEquals(n.get(Calendar.YEAR) + "年" + (n.get(Calendar.MONTH) + 1) + "月",
				text(ca, R.id.popupwindow_calendar_month));

		// the month title opens a year-month picker
		ca.findViewById(R.id.popupwindow_calendar_month).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.findViewById(R.id.day).getVisibility());
		// The month wheel starts at next month (from), so turning it to − from rows (3 or -3)
		// lands on to.
		spin((LoopView) ((ViewGroup) d.findViewById(R.id.month)).getChildAt(0), to - from);
		d.findViewById(R.id.confirm_btn).performClick();
		assertEquals(pick.get(Calendar.YEAR) + "年" + to + "月", text(ca, R.id.popupwindow_calendar_month));
		waitFor(() -> mark(ca, far) != null);
		// the add screen then gets a whole day of that month (the picked day kept)
		ca.findViewById(R.id.imgRight).performClick();
		// "yyyy-MM-" of the far month plus the day 10 picked earlier, not far's own 5th.
		assertEquals(far.substring(0, 8) + "10", shadowOf(ca).getNextStartedActivity().getStringExtra("date"));
	}

	// ---- 2. add a plan, edit it, delete it ----

	@Test
	public void addEditAndDeleteAPlanShowInTheDay() throws Exception {
		String m = register("排期模特", "2");
		login(m, "2");
		String today = DAY.format(new Date());
		ActivityController<CalenderActivity> c = ownCalendar();
		CalenderActivity ca = c.get();

		// The title bar's right button opens the add screen.
		ca.findViewById(R.id.imgRight).performClick();
		PublicCalenderActivity pc = next(ca, PublicCalenderActivity.class);
		assertEquals("添加日程", text(pc, R.id.txvTitle));
		type(pc, R.id.edtInfo, "试镜");
		pc.findViewById(R.id.TvBegin).performClick();
		// Confirming the start dialog without turning it gives today at 10:00.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertEquals(today + " 10:00", text(pc, R.id.TvBegin));
		pickTime(pc, R.id.Tvend, 2);
		assertEquals("12:00", text(pc, R.id.Tvend));
		pickState(pc, 1);
		assertEquals("空闲", text(pc, R.id.TvState));
		pc.findViewById(R.id.btnSure).performClick();
		assertEquals("日程保存成功", toast(pc));
		assertTrue(pc.isFinishing());
		// Pause and resume make the calendar reload the day's plans after the add screen finishes.
		c.pause().resume();
		waitFor(() -> dayRows(ca).getChildCount() == 1);
		assertEquals("10:00-12:00 试镜", row(ca, 0));
		assertEquals(R.drawable.calendar_circle_g, circle(ca, 0));

		// the row opens the plan for editing
		dayRows(ca).getChildAt(0).performClick();
		ChangeCalenderActivity cc = next(ca, ChangeCalenderActivity.class);
		assertEquals("修改日程", text(cc, R.id.txvTitle));
		assertEquals("试镜", text(cc, R.id.edtInfo));
		assertEquals("10:00", text(cc, R.id.TvBegin));
		assertEquals("12:00", text(cc, R.id.Tvend));
		assertEquals("空闲", text(cc, R.id.TvState));
		type(cc, R.id.edtInfo, "试镜（改）");
		// The end wheel starts at the 10:00 start hour, not at the current 12:00 end, so 3 rows
		// give 13:00.
		pickTime(cc, R.id.Tvend, 3);
		// The first state entry is "已预约", which shows as the red dot of type "1".
		pickState(cc, 0);
		assertEquals("已预约", text(cc, R.id.TvState));
		cc.findViewById(R.id.btnSure).performClick();
		assertEquals("日程保存成功", toast(cc));
		assertTrue(cc.isFinishing());
		c.pause().resume();
		waitFor(() -> dayRows(ca).getChildCount() == 1 && row(ca, 0).equals("10:00-13:00 试镜（改）"));
		assertEquals(R.drawable.calendar_circle_r, circle(ca, 0));

		// delete at once from the edit screen's title bar
		dayRows(ca).getChildAt(0).performClick();
		cc = next(ca, ChangeCalenderActivity.class);
		// The title bar's right button deletes without a confirm dialog.
		cc.findViewById(R.id.imgRight).performClick();
		assertEquals("日程已删除", toast(cc));
		assertTrue(cc.isFinishing());
		// another plan of the day, set from elsewhere, is then the only one the day shows
		post("/PlanApi/sendplan/", "user_id", m, "content", "晚宴", "start", today + " 19:00", "end", "21:00", "type",
				"2", "plan_id", "");
		c.pause().resume();
		waitFor(() -> dayRows(ca).getChildCount() == 1);
		assertEquals("19:00-21:00 晚宴", row(ca, 0));
	}

	@Test
	public void planFormChecksItsFieldsInOrder() throws Exception {
		String m = register("检查模特", "2");
		login(m, "2");
		String today = DAY.format(new Date());
		CalenderActivity ca = ownCalendar().get();
		ca.findViewById(R.id.imgRight).performClick();
		PublicCalenderActivity pc = next(ca, PublicCalenderActivity.class);
		// The checks run in this order: content, start, end, state, then end after start; each
		// refusal shows one toast and stops.
		pc.findViewById(R.id.btnSure).performClick();
		assertEquals("请输入内容", toast(pc));
		type(pc, R.id.edtInfo, "试装");
		pc.findViewById(R.id.btnSure).performClick();
		assertEquals("请输入开始时间", toast(pc));
		pc.findViewById(R.id.TvBegin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		pc.findViewById(R.id.btnSure).performClick();
		assertEquals("请输入结束时间", toast(pc));
		// Zero rows makes the end equal to the 10:00 start, which is refused just like an earlier
		// end.
		pickTime(pc, R.id.Tvend, 0);
		pc.findViewById(R.id.btnSure).performClick();
		assertEquals("请选择状态", toast(pc));
		pickState(pc, 0);
		pc.findViewById(R.id.btnSure).performClick();
		assertEquals("结束时间应该大于开始时间", toast(pc));
		pickTime(pc, R.id.Tvend, -1);
		assertEquals("09:00", text(pc, R.id.Tvend));
		pc.findViewById(R.id.btnSure).performClick();
		assertEquals("结束时间应该大于开始时间", toast(pc));
		assertFalse(pc.isFinishing());
		// As after the clear in the appointments test, status "0" means the backend returned
		// nothing for the month, so no refused form saved a plan.
		assertEquals("0", post("/PlanApi/sleeplist/", "user_id", m, "month", today.substring(0, 7)).getString("status"));

		// the edit screen: same checks, on the plan's own day
		post("/PlanApi/sendplan/", "user_id", m, "content", "试装", "start", today + " 10:00", "end", "11:00", "type", "2",
				"plan_id", "");
		ActivityController<CalenderActivity> c = ownCalendar();
		CalenderActivity ca2 = c.get();
		waitFor(() -> dayRows(ca2).getChildCount() == 1);
		dayRows(ca2).getChildAt(0).performClick();
		ChangeCalenderActivity cc = next(ca2, ChangeCalenderActivity.class);
		// The edit screen already has a start, end and state, so only content and the time order
		// are left to check.
		type(cc, R.id.edtInfo, "");
		cc.findViewById(R.id.btnSure).performClick();
		assertEquals("请输入内容", toast(cc));
		type(cc, R.id.edtInfo, "试装");
		pickTime(cc, R.id.Tvend, -1);
		cc.findViewById(R.id.btnSure).performClick();
		assertEquals("结束时间应该大于开始时间", toast(cc));
		assertFalse(cc.isFinishing());
		// The stored end is still the posted 11:00, so the refused edit changed nothing.
		assertEquals("11:00", post("/PlanApi/planlist/", "user_id", m, "month", "", "date", today).getJSONObject("data")
				.getJSONArray("list").getJSONObject(0).getString("end"));
	}

	// ---- 3. a day to rest and back ----

	@Test
	public void restSwitchSetsAndClearsTheRestDay() throws Exception {
		String m = register("休息模特", "2");
		login(m, "2");
		String today = DAY.format(new Date());
		// The rest flag is set on the backend before the screen opens.
		post("/PlanApi/sleep/", "user_id", m, "date", today, "type", "1");
		CalenderActivity ca = ownCalendar().get();
		CompoundButton sw = (CompoundButton) ca.findViewById(R.id.main_myslipswitch);
		// the day's rest flag sets the switch without posting anything back
		waitFor(() -> !sw.isChecked() && mark(ca, today) != null);
		// Waits half a second of wall time, so any save the switch might have posted has run
		// before the mark is checked again.
		long settle = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settle);
		assertEquals(0xff7fb3e8, (int) mark(ca, today));

		// Checking the switch makes the day a working day: the mark clears and the backend's sleep
		// flag becomes "0".
		touch(sw);
		assertTrue(sw.isChecked());
		assertEquals("已设为工作日", toast(ca));
		assertNull(mark(ca, today));
		assertEquals("0", post("/PlanApi/planlist/", "user_id", m, "month", "", "date", today).getJSONObject("data")
				.getString("sleep"));

		// Unchecking makes it a rest day again: blue mark and sleep "1".
		touch(sw);
		assertFalse(sw.isChecked());
		assertEquals("已设为休息日", toast(ca));
		assertEquals(0xff7fb3e8, (int) mark(ca, today));
		assertEquals("1", post("/PlanApi/planlist/", "user_id", m, "month", "", "date", today).getJSONObject("data")
				.getString("sleep"));
	}

	// ---- 4. another member's calendar: pick a free day and book ----

	@Test
	public void viewerBooksAFreeDayOfAModelsCalendar() throws Exception {
		String m = register("被约模特", "2"), v = register("约人用户", "1");
		// Three consecutive days of next month: one left free, one rest day and one with a plan.
		String free = day(1, 15), rest = day(1, 16), busy = day(1, 17);
		post("/PlanApi/sleep/", "user_id", m, "date", rest, "type", "1");
		post("/PlanApi/sendplan/", "user_id", m, "content", "彩排", "start", busy + " 09:00", "end", "11:00", "type", "1",
				"plan_id", "");
		login(v, "1");
		// as LookPersonalHomeActivity opens it
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CalenderLookActivity.class).putExtra("id", m)
				.putExtra("name", "被约模特");
		CalenderLookActivity cl = Robolectric.buildActivity(CalenderLookActivity.class, it).setup().get();
		View info = cl.findViewById(R.id.linisInfo), book = cl.findViewById(R.id.imgRightbottn);
		// Today has nothing for this model, so the info panel shows the empty-day text.
		waitFor(() -> info.getVisibility() == View.VISIBLE);
		assertEquals("今天还木有安排哦~", text(cl, R.id.Tvinfo));
		assertEquals(View.VISIBLE, book.getVisibility());
		// The bottom bar is gone on another member's calendar.
		assertEquals(View.GONE, cl.findViewById(R.id.relBtoom).getVisibility());

		cl.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		waitFor(() -> mark(cl, rest) != null && mark(cl, busy) != null);
		// On a rest day the book button hides and the rest picture shows.
		cell(cl, rest).performClick();
		waitFor(() -> text(cl, R.id.Tvinfo).equals("今天休息哦~"));
		assertEquals(View.GONE, book.getVisibility());
		assertEquals(R.drawable.cat_rest,
				shadowOf(cl.findViewById(R.id.imgInfo).getBackground()).getCreatedFromResId());
		// A day with plans lists its rows and hides the info panel.
		cell(cl, busy).performClick();
		waitFor(() -> dayRows(cl).getChildCount() == 1);
		assertEquals("09:00-11:00 彩排", row(cl, 0));
		assertEquals(View.GONE, info.getVisibility());
		// A free day shows the info panel and lets the viewer book.
		cell(cl, free).performClick();
		waitFor(() -> info.getVisibility() == View.VISIBLE);
		assertEquals(0, dayRows(cl).getChildCount());
		assertEquals(View.VISIBLE, book.getVisibility());

		book.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要预约TA吗？", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
		d.findViewById(R.id.tv_sure).performClick();
		assertEquals("预约成功，请等待TA的回复", toast(cl));
		// Type "2" lists the bookings made to the model; the newest is expected first.
		JSONObject yue = post("/YueApi/yuelist/", "user_id", m, "type", "2", "page_num", "1", "page_line", "10")
				.getJSONArray("data").getJSONObject(0);
		assertEquals(free, yue.getString("date"));
		assertEquals(v, yue.getString("from_user_id"));
		// Booking the same model on the same day again is refused.
		book.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		assertEquals("您已经预约过TA这一天了", toast(cl));

		// chat with the model
		cl.findViewById(R.id.imgRight).performClick();
		Intent chat = shadowOf(cl).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(m, chat.getStringExtra("targetId"));
	}

	// ---- 5. my appointments, both sides ----

	private static MyAppointmentActivity appointments() {
		// Built with no extras, so it lists the bookings of whoever is logged in.
		return Robolectric.buildActivity(MyAppointmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyAppointmentActivity.class)).setup().get();
	}

	private static String content(ListView lv, int i) {
		// Reads a laid-out child, so the row must be visible and the list laid out.
		return ((TextView) lv.getChildAt(i).findViewById(R.id.content)).getText().toString();
	}

	private static void refresh(MyAppointmentActivity a) {
		// Calls the pull-down callback directly, then advances 1.6 s of looper time so the
		// reload's delayed steps run.
		a.onHeaderRefresh((PullToRefreshView) a.findViewById(R.id.pull_to_refresh_view));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
	}

	@Test
	public void myAppointmentsShowBothSidesRefuseChatAndClear() throws Exception {
		// One booking from the viewer to the model for the 20th of next month.
		String m = register("应约模特", "2"), v = register("发约用户", "1"), d = day(1, 20);
		post("/YueApi/yueta/", "to_user_id", m, "current_user_id", v, "date", d);

		login(v, "1");
		MyAppointmentActivity va = appointments();
		ListView vl = (ListView) va.findViewById(R.id.list_view);
		waitFor(() -> vl.getChildCount() == 1);
		assertEquals("你给应约模特发出了预约邀请", content(vl, 0));
		// The booker's own row has no refuse button.
		assertEquals(View.GONE, vl.getChildAt(0).findViewById(R.id.no).getVisibility());
		// On the booker's side, "yes" opens a chat with the model.
		vl.getChildAt(0).findViewById(R.id.yes).performClick();
		Intent chat = shadowOf(va).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(m, chat.getStringExtra("targetId"));
		// the avatar opens the other side's home
		vl.getChildAt(0).findViewById(R.id.portrait).performClick();
		Intent home = shadowOf(va).getNextStartedActivity();
		assertEquals(LookPersonalHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(m, home.getStringExtra("id"));

		// The same booking, seen from the model's side.
		login(m, "2");
		MyAppointmentActivity ma = appointments();
		ListView ml = (ListView) ma.findViewById(R.id.list_view);
		waitFor(() -> ml.getChildCount() == 1);
		// The model's row names the date; the booker's name is shown in its own field.
		assertEquals(d + "预约你", content(ml, 0));
		assertEquals("发约用户", ((TextView) ml.getChildAt(0).findViewById(R.id.name)).getText().toString());
		ml.getChildAt(0).findViewById(R.id.yes).performClick();
		assertEquals(v, shadowOf(ma).getNextStartedActivity().getStringExtra("targetId"));
		// Refusing rewrites the row in place and hides the refuse button. The booker's list then
		// reports status "3".
		ml.getChildAt(0).findViewById(R.id.no).performClick();
		assertEquals("你已拒绝TA" + d + "的预约", content(ml, 0));
		assertEquals(View.GONE, ml.getChildAt(0).findViewById(R.id.no).getVisibility());
		waitFor(() -> "3".equals(post("/YueApi/yuelist/", "user_id", v, "type", "1", "page_num", "1", "page_line", "10")
				.getJSONArray("data").getJSONObject(0).getString("status")));

		// pull-down refresh reloads the list; the list knows its adapter's count at once, before the answer (else its
		// next layout throws)
		final int[] counts = new int[2];
		// Both counts are read in one posted task at 1500 ms, mid-reload, so they come from the
		// same moment.
		ma.onHeaderRefresh((PullToRefreshView) ma.findViewById(R.id.pull_to_refresh_view));
		ml.postDelayed(() -> { counts[0] = ml.getAdapter().getCount(); counts[1] = ml.getCount(); }, 1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(counts[0], counts[1]);
		waitFor(() -> ml.getChildCount() == 1);
		assertEquals("你已拒绝TA" + d + "的预约", content(ml, 0));

		// clear: this side's list empties, the other side keeps the booking
		ma.findViewById(R.id.imgRight).performClick();
		idle();
		assertEquals(0, ml.getAdapter().getCount());
		assertEquals(View.VISIBLE, ma.findViewById(R.id.lin_first).getVisibility());
		// The model's list reports "0" (nothing) while the booker's still reports "1".
		waitFor(() -> "0".equals(post("/YueApi/yuelist/", "user_id", m, "type", "2", "page_num", "1", "page_line", "10")
				.getString("status")));
		assertEquals("1", post("/YueApi/yuelist/", "user_id", v, "type", "1", "page_num", "1", "page_line", "10")
				.getString("status"));

		// a new booking after the clear shows on refresh, without the empty view over it
		post("/YueApi/yueta/", "to_user_id", m, "current_user_id", v, "date", day(1, 21));
		// The refresh loads the new booking and must hide the empty view shown since the clear.
		refresh(ma);
		waitFor(() -> ml.getChildCount() == 1);
		assertEquals(day(1, 21) + "预约你", content(ml, 0));
		assertEquals(View.GONE, ma.findViewById(R.id.lin_first).getVisibility());
	}
}
