/*
 * Shows one month of the signed-in user's schedule and lets the user mark a chosen day as a rest
 * day. Opening loads the month's rest marks and today's plan list. Tapping a day, stepping months
 * or picking a month updates the shared fields currData (chosen day, yyyy-MM-dd) and y (shown
 * month, yyyy-MM) before new requests go out. Plan answers fill linAddView with one row per entry
 * and set the rest switch. A rest-day post goes out only after the user touches the switch, and
 * its answer adds or removes that day's calendar mark.
 */
package com.company.mokoo.calender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.activity.PublicCalenderActivity;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.DataListBean;
import com.company.mokoo.calender.KCalendar.OnCalendarClickListener;
import com.company.mokoo.calender.KCalendar.OnCalendarDateChangedListener;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyCalenderOnClick;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.BirthDateDialogSecond;
import com.company.mokoo.view.CheckSwitchButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CalenderActivity extends Activity {
	private KCalendar calendar;

	private String currData;

	private TextView imgLeft, imgRight;

	private Context mContext;

	private TextView popupwindow_calendar_month;

	private TextView popupwindow_calendar_bt_enter;

	private Button bt;

	private String date = null;
	private String y;

	/**
	 * Built once from the application context when the class loads; DoIt inflates every plan row
	 * with it.
	 */
	private static LayoutInflater inflater = (LayoutInflater) MyApplication
			.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	LinearLayout linAddView;

	
	private CheckSwitchButton slipswitch_MSL;// 休息
	private TextView TvFree;// 休息
	RelativeLayout relBtoom;
	
	final Gson gson = new Gson();

	// 仅在用户触摸开关后才向服务器提交休息状态
	Boolean falg=false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_calendar);
		
		linAddView = (LinearLayout) this.findViewById(R.id.linAddView);
		popupwindow_calendar_month = (TextView) this
				.findViewById(R.id.popupwindow_calendar_month);
		relBtoom= (RelativeLayout) this
				.findViewById(R.id.relBtoom);

		
		
		
		TvFree= (TextView) this
				.findViewById(R.id.TvFree);
		slipswitch_MSL = (CheckSwitchButton) this.findViewById(R.id.main_myslipswitch);
		// Set before the listener is attached, so this starts the switch checked without a post;
		// checked means the day is not a rest day.
		slipswitch_MSL.setChecked(true);
		slipswitch_MSL.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				System.out.println("currData="+currData);
				// The flag is cleared before posting so that a later setChecked from a plan answer
				// only recolours the label and sends nothing.
				if(falg){
					falg=false;
				if (isChecked) {
					// Checked sends type 0, whose success removes the day's rest mark; unchecked
					// sends type 1, whose success adds it.
					HttpDoSleep(currData, 0);
					TvFree.setTextColor(getResources().getColor(R.color.grey));
				} else {
					HttpDoSleep(currData, 1);
					TvFree.setTextColor(getResources().getColor(R.color.red));
				}
				}else{
					if(isChecked){
						TvFree.setTextColor(getResources().getColor(R.color.grey));
					}else{
						TvFree.setTextColor(getResources().getColor(R.color.red));
					}
				}
			}
		});
		slipswitch_MSL.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("OnTouchListener");
				falg=true;
				
				// Returning false lets the switch still handle the touch and toggle, which fires
				// the change listener with the flag set.
				return false;
			}
		});
		
		
		mContext = this;
		imgLeft = (TextView) findViewById(R.id.imgLeft);
		imgRight = (TextView) findViewById(R.id.imgRight);

		// Must run after linAddView, relBtoom, the month label and the switch are found, since it
		// and the requests it starts use them.
		PopupWindows();
		imgLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext,
						PublicCalenderActivity.class);
				// The chosen day, yyyy-MM-dd, is passed on.
				intent.putExtra("date", currData);
				startActivity(intent);
			}
		});
		
		popupwindow_calendar_month.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the month picker; index 2 is passed to the dialog unchanged.
				getDate(2);
			}
		});
	}

	public void PopupWindows() {
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.ll_popup);
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);

		popupwindow_calendar_bt_enter = (TextView) findViewById(R.id.popupwindow_calendar_bt_enter);

		popupwindow_calendar_month
				.setText(calendar.getCalendarYear() + "年"
						+ calendar.getCalendarMonth() + "月");

		y = calendar.getCalendarYear() + "-" + calendar.getCalendarMonth();
		// Pads single-digit months so y matches yyyy-MM; for month 3 of 2024, y becomes "2024-03"
		// and is sent as the month for the rest-day marks.
		if (calendar.getCalendarMonth() < 10) {
			y = calendar.getCalendarYear() + "-0" + calendar.getCalendarMonth();
		} else {
			y = calendar.getCalendarYear() + "-" + calendar.getCalendarMonth();
		}
		HttpDoSleepList(y);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String t = simpleDateFormat.format(new Date());
		// currData starts as today, so the first plan request and the first rest-day post use
		// today.
		currData=t;
		try {
			popupwindow_calendar_bt_enter
			.setText(t
					+ "  星期" + getWeek(t));
			
			HttpDoGetInfo(t);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Restores a remembered day: "2024-03-15" is cut at the first and last dash into year 2024
		// and month 3, and that month is shown with the day highlighted.
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));

			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date,
					R.drawable.calendar_date_focused);
		}

		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM");
				try {
					// Both strings are parsed as yyyy-MM, so a tapped "2024-03-15" keeps only
					// "2024-03" (the trailing day is ignored) and a dialog month such as "2024-3"
					// compares equal too; a day outside the shown month falls to the toast.
					if (simpleDateFormat.format(simpleDateFormat.parse(y))
							.equals(simpleDateFormat.format(simpleDateFormat
									.parse(dateFormat)))) {
						popupwindow_calendar_bt_enter.setVisibility(View.VISIBLE);
						relBtoom.setVisibility(View.VISIBLE);
						
						// Cleared so that the switch update from the new day's answer does not
						// post a rest-day change.
						falg=false;
						currData = dateFormat;
						
						// Rows of the old day are removed at once; new rows appear only if the new
						// answer has a non-empty list.
						linAddView.removeAllViews();
						HttpDoGetInfo(dateFormat);
						popupwindow_calendar_bt_enter
								.setText(dateFormat
										+ "  星期" + getWeek(dateFormat));

						int month = Integer.parseInt(dateFormat.substring(
								dateFormat.indexOf("-") + 1,
								dateFormat.lastIndexOf("-")));

						// A difference of 1 or -11 means the tapped day lies one month back, the
						// -11 covering the year wrap (shown January, tapped December gives 1 - 12
						// = -11); the next branch is the mirror for one month ahead.
						if (calendar.getCalendarMonth() - month == 1
								|| calendar.getCalendarMonth() - month == -11) {
							calendar.lastMonth();

						} else if (month - calendar.getCalendarMonth() == 1
								|| month - calendar.getCalendarMonth() == -11) {
							calendar.nextMonth();

						} else {
							// Same month: only the tapped day stays highlighted, and it is
							// remembered in date.
							calendar.removeAllBgColor();
							calendar.setCalendarDayBgColor(dateFormat,
									R.drawable.calendar_circle_b);
							date = dateFormat;
						}
					} else {
						ToastUtil.ToastMsgForever(mContext,"您点击的不是本月");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				// Rebuilds y zero-padded for the new month, reloads its rest marks, and hides the
				// day bar and rows because no day in the new month is chosen yet.
				if (month < 10) {
					y = year + "-0" + month;
				} else {
					y = year + "-" + month;
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				popupwindow_calendar_month.setText(year + "年" + month
						+ "月");
				HttpDoSleepList(y);
				popupwindow_calendar_bt_enter.setVisibility(View.GONE);
				relBtoom.setVisibility(View.GONE);
				
				linAddView.removeAllViews();
			}
		});

		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) this
				.findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						calendar.lastMonth();
					}
				});

		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) this
				.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						calendar.nextMonth();
					}
				});

		popupwindow_calendar_bt_enter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});

	}

	// 计算哪天
	private String getWeek(String pTime) {

		// Maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to the weekday character
		// shown after "星期"; a Sunday gives 1 and "日". If pTime fails to parse, c keeps the current
		// time, so today's weekday is returned.
		String Week = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * Asks the plan endpoint for one day's entries and rest flag, sending an empty month and the
	 * day in yyyy-MM-dd.
	 */
	public void HttpDoGetInfo(final String data) {
		try {

			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("month", "");
			params.put("date", data);

			HttpUtil.post("/PlanApi/planlist/", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							// An answer for a day no longer picked (a later tap asked since) is dropped.
							if (!data.equals(currData)) {
								return;
							}

							try {
								// 返回1说明成功
								if (jsonObj.getString("status").toString()
										.equals("1")) {

									// An empty data field leaves both the rows and the switch as
									// they were; an empty list skips DoIt but still sets the
									// switch from sleep.
									if (!StringUtils.isEmptyJson(jsonObj
											.getString("data"))) {
										if (!StringUtils.isEmptyJson(jsonObj
												.getJSONObject("data")
												.getString("list"))) {
											List<DataListBean> modelBeans = gson
													.fromJson(
															jsonObj.getJSONObject(
																	"data")
																	.getString(
																			"list"),
															new TypeToken<List<DataListBean>>() {
															}.getType());
											
											DoIt(modelBeans);
										}
										// A sleep value of "0" checks the switch (working day);
										// any other value unchecks it. This fires the change
										// listener, which only recolours the label while the flag
										// is false.
										if (jsonObj.getJSONObject("data")
												.getString("sleep")
												.equals("0")) {
											
											slipswitch_MSL.setChecked(true);
										} else {
											
											slipswitch_MSL.setChecked(false);
										}
										
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFinish() {
							super.onFinish();

						}
					});

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	 /**
	  * Rebuilds the plan rows from scratch, one inflated row per bean in list order, so calling it
	  * twice for the same day does not double the rows.
	  */
	 public void DoIt(List<DataListBean> modelBeans){
		 linAddView.removeAllViews();
		 
			View[] view = new View[modelBeans.size()];
			for (int i = 0; i < modelBeans.size(); i++) {
				view[i] = inflater.inflate(
						R.layout.calender_item_day, null);
				DataListBean dataB = modelBeans.get(i);
				TextView TvTime= (TextView) view[i].findViewById(R.id.TvTime);
				
				ImageView img_banner= (ImageView) view[i].findViewById(R.id.img_banner);
				
				TextView title= (TextView) view[i].findViewById(R.id.title);
				
				// The start time is the part after the first space; a start with a date, a space
				// and "09:00" and an end of "11:00" show "09:00-11:00". A start with no space
				// throws here.
				TvTime.setText(dataB.getStart().split(" ")[1] + "-"
						+ dataB.getEnd());
				title.setText(dataB.getContent());
				if(dataB.getStatus().equals("1")){
//					预约
					img_banner.setBackground(getResources().getDrawable(R.drawable.calendar_circle_r));
					
				}else{
//					空闲
					img_banner.setBackground(getResources().getDrawable(R.drawable.calendar_circle_g));
					
				}
//				加id
				view[i].setId(i);
				// Each row opens its own bean through MyCalenderOnClick; its view id is its list
				// index.
				view[i].setOnClickListener(new MyCalenderOnClick(mContext,
						dataB));
				linAddView.addView(view[i]);
			}
	 }
	/**
	 * Reloads the chosen day whenever the screen returns to the front, such as back from
	 * PublicCalenderActivity. It also runs right after onCreate, so today is requested twice; both
	 * answers match currData, and DoIt clears first, so rows are not duplicated.
	 */
	@Override
	protected void onResume() {
		linAddView.removeAllViews();
		HttpDoGetInfo(currData);
		super.onResume();
	}
	/**
	 * Posts the rest setting for one day: type 1 marks it as a rest day, 0 clears it. The calendar
	 * changes only when status is "1".
	 */
	public void HttpDoSleep(final String data, final int n) {
		try {

			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("date", data);
			params.put("type", n+"");

			HttpUtil.post("/PlanApi/sleep/", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());

							// The server's info text is toasted whether or not status is "1".
							try {
								// 返回1说明设置成功
								if (jsonObj.getString("status").toString()
										.equals("1")) {

									if (n == 1) {
										List<DataBean> list = new ArrayList<DataBean>();
										DataBean db4 = new DataBean();
										db4.setDate(data);
										db4.setType("2");
										list.add(db4);
										// A success for type 1 marks the day with type "2" through
										// addMarks.
										calendar.addMarks(list, 1);
									} else {
										calendar.removeMark(data);
										System.out.println("db4.setType(1);");

									}

								}

								// 提示
								ToastUtil.ToastMsgLong(mContext, jsonObj.get(
										"info").toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFinish() {
							super.onFinish();

						}
					});
		
			
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	
	
	/**
	 * Loads the rest days of one month, given as yyyy-MM, and adds each returned record as a
	 * calendar mark; marks already on the calendar are not cleared first.
	 */
	public void HttpDoSleepList(String data) {
		try {

			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("month", data);
			HttpUtil.post("/PlanApi/sleeplist/", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());

							try {
								// 返回1说明成功
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									// 取出数据

									if (!StringUtils.isEmptyJson(jsonObj
											.getString("data"))) {

										List<DataBean> modelBeans = gson
												.fromJson(
														jsonObj.getString("data"),
														new TypeToken<List<DataBean>>() {
														}.getType());

										calendar.addMarks(modelBeans, 1);

									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFinish() {
							super.onFinish();

						}
					});

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	
	/**
	 * Opens the date dialog at 100 pixels less than the screen in each direction, starting at
	 * currData's year, month and day and a fixed time of 10:00:00.
	 */
	public void getDate(final int index) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels - 100;
		int height = dm.heightPixels - 100;
		int[] date = getYMDArray(currData, "-");
		int[] time = getYMDArray("10:00:00", ":");
		BirthDateDialogSecond birthDiolog = new BirthDateDialogSecond(CalenderActivity.this,
				new BirthDateDialogSecond.PriorityListener() {

					@Override
					public void refreshPriorityUI(String year,
							String month, String day,
							String hours, String mins) {
						// currData keeps a full day: the picked month with the picker's day.
						currData = year+"-"+month+"-"+day;
						// y takes the month exactly as the dialog gives it; the yyyy-MM parse at
						// tap time makes "03" and "3" compare equal.
						y= year+"-"+month;
						popupwindow_calendar_bt_enter.setVisibility(View.GONE);
						relBtoom.setVisibility(View.GONE);
						
						linAddView.removeAllViews();
						
						// A leading zero is dropped for the label and for showCalendar: "03" takes
						// substring(1,2) and gives 3.
						if(month.startsWith("0")){
							popupwindow_calendar_month
							.setText(year + "年"
									+ Integer.parseInt(month.substring(1,2)) + "月");
							calendar.showCalendar(Integer.parseInt(year),
									Integer.parseInt(month.substring(1,2)));
							
						}else{
							popupwindow_calendar_month
							.setText(year + "年"
									+ month + "月");
							calendar.showCalendar(Integer.parseInt(year),
									Integer.parseInt(month));
							
						}
					}

				}, date[0], date[1], date[2], time[0], time[1], time[2], width,
				height, "选择时间",2);
		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.CENTER);
		birthDiolog.setCancelable(true);
		birthDiolog.show();
	}

	/**
	 * Splits datetime on the given regex and parses each piece into a five-slot array, with unused
	 * slots left 0: "10:00:00" with ":" gives {10, 0, 0, 0, 0}. A null or empty input returns all
	 * zeros; a non-numeric piece throws NumberFormatException, and more than five pieces overrun
	 * the array.
	 */
	public static int[] getYMDArray(String datetime, String splite) {
		int[] date = new int[5];
		if (datetime != null && datetime.length() > 0) {
			String[] dates = datetime.split(splite);
			int position = 0;
			for (String temp : dates) {
				date[position] = Integer.valueOf(temp);
				position++;
			}
		}
		return date;
	}
}
