/*
 * Shows one member's schedule as a month calendar and lets the user mark or unmark the selected
 * day as a rest day. The member id and name come from the launching intent, and every server call
 * is keyed by that id. onCreate wires the views and calls PopupWindows, which loads the shown
 * month's rest-day marks (HttpDoSleepList) and today's plan list (HttpDoGetInfo). Clicking a day
 * or picking a date in the wheel dialog moves the shared selection: currData holds the selected
 * day as "yyyy-MM-dd" and y holds the shown month as "yyyy-MM". The falg flag, set only by
 * touching the switch, decides whether a switch change is sent to the server through HttpDoSleep.
 */
package com.company.mokoo.calender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.DataListBean;
import com.company.mokoo.calender.KCalendar.OnCalendarClickListener;
import com.company.mokoo.calender.KCalendar.OnCalendarDateChangedListener;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyMakeAppointmentOnClick;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.BirthDateDialogSecond;
import com.company.mokoo.view.BirthDateDialogSecond.PriorityListener;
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
public class CalenderLookActivity extends Activity {

	/**
	 * Custom month grid; it draws rest-day marks, highlights the selected day and reports day
	 * clicks and month changes back to this activity.
	 */
	private KCalendar calendar;
	private TextView popupwindow_calendar_month;
	private TextView popupwindow_calendar_bt_enter;
	private Context mContext;
	private String date = null;
	private TextView imgLeft;
	private TextView imgRight;
	private CheckSwitchButton slipswitch_MSL;
	/**
	 * Static inflater built from the application context; DoIt uses it to inflate one row per
	 * plan.
	 */
	private static LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance()
			.getSystemService(MyApplication.getInstance().LAYOUT_INFLATER_SERVICE);
	LinearLayout linAddView,linisInfo;
	private Button bt;
	private String MemId;
	private String MemName;
	// Gson
	final Gson gson = new Gson();
	/**
	 * Set true by the switch's touch listener and cleared in onCheckedChanged, so only a change
	 * that follows a real touch sends a rest-day request.
	 */
	Boolean falg = false;
	/**
	 * Selected day as "yyyy-MM-dd"; it starts as today and is read by onResume, the switch
	 * listener and getDate.
	 */
	private String currData;
	List<DataListBean> modelBeans = new ArrayList<DataListBean>();
	private static String data;
	RelativeLayout relBtoom;
	private ImageView imgInfo;
	private TextView TvFree;
	private TextView imgRightbottn,Tvinfo;
	/**
	 * Shown month as zero-padded "yyyy-MM"; day clicks are accepted only when their month equals
	 * this one.
	 */
	private String y;

	public static String getData() {
		return data;
	}

	public static void setData(String data) {
		CalenderLookActivity.data = data;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_calendar_look);
		MemId = getIntent().getStringExtra("id");
		MemName=getIntent().getStringExtra("name");
		linAddView = (LinearLayout) findViewById(R.id.linAddView);
		linisInfo = (LinearLayout) findViewById(R.id.linisInfo);
		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		relBtoom = (RelativeLayout) findViewById(R.id.relBtoom);
		imgInfo = (ImageView) findViewById(R.id.imgInfo);
		imgRightbottn = (TextView) findViewById(R.id.imgRightbottn);
		TvFree = (TextView) findViewById(R.id.TvFree);
		Tvinfo = (TextView) findViewById(R.id.Tvinfo);
		slipswitch_MSL = (CheckSwitchButton) findViewById(R.id.main_myslipswitch);
		// Set before the change listener is attached, so this initial check fires no callback and
		// no request.
		slipswitch_MSL.setChecked(true);

		slipswitch_MSL
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						System.out.println("currData=" + currData);
						// Example: the user drags the switch off, so onTouch sets falg and
						// onCheckedChanged(false) then sends type 1 and colours TvFree red;
						// dragging it back on sends type 0.
						if (falg) {
							falg = false;
							if (isChecked) {
								HttpDoSleep(currData, 0);
								TvFree.setTextColor(getResources().getColor(
										R.color.grey));
							} else {
								HttpDoSleep(currData, 1);
								TvFree.setTextColor(getResources().getColor(
										R.color.red));
							}
						} else {
							// A change with no preceding touch only recolours the label and sends
							// nothing.
							if (isChecked) {
								TvFree.setTextColor(getResources().getColor(
										R.color.grey));
							} else {
								TvFree.setTextColor(getResources().getColor(
										R.color.red));
							}
						}
					}
				});
		slipswitch_MSL.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("OnTouchListener");
				falg = true;
				// Returning false leaves the touch unconsumed, so the switch still handles it and
				// toggles.
				return false;
			}
		});
		mContext = CalenderLookActivity.this;
		imgLeft = (TextView) this.findViewById(R.id.imgLeft);
		imgRight = (TextView) this.findViewById(R.id.imgRight);
		// Runs after popupwindow_calendar_month and the other views are found, because
		// PopupWindows writes to them straight away.
		PopupWindows();

		imgLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both booking handlers receive the member id and name from the intent; the leading number
		// is the only argument that differs between them.
		imgRightbottn.setOnClickListener(new MyMakeAppointmentOnClick(1,mContext,MemId,MemName));
		imgRight.setOnClickListener(new MyMakeAppointmentOnClick(2,mContext,MemId,MemName));
		popupwindow_calendar_month.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getDate(2);
			}
		});
	}

	public void PopupWindows() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_popup);
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		popupwindow_calendar_bt_enter = (TextView) findViewById(R.id.popupwindow_calendar_bt_enter);
		// The header shows the calendar's initial year and month, and y below stores the same
		// month in request form.
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		y = (calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());
		// Pads single-digit months so y matches the "yyyy-MM" pattern: month 3 gives "-03", while
		// month 11 stays "-11".
		if (calendar.getCalendarMonth()<10) {
			y = (calendar.getCalendarYear() + "-0" + calendar.getCalendarMonth());	
		} else {
			y = (calendar.getCalendarYear() + "-" + calendar.getCalendarMonth());			
		}
		HttpDoSleepList(y);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Date d = new Date();

		// Today's date in "yyyy-MM-dd" becomes the first selection, so the day label, the plan
		// list and the switch all start on today.
		String t = format.format(d);
		currData=t;
		try {
			popupwindow_calendar_bt_enter.setText(t + "  星期"
					+ getWeek(t));
			HttpDoGetInfo(t);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 控件添加
		if (date != null) {
			int years = Integer.parseInt(date.substring(0,
					date.indexOf("-")));
			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date,
					R.drawable.calendar_date_focused);
		}
		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {

			// Parsing with the "yyyy-MM" pattern reads only the leading year and month of the
			// clicked "yyyy-MM-dd" string, so the check compares months only. Cells that belong to
			// a neighbouring month are rejected with a toast.
			public void onCalendarClick(int row, int col, String dateFormat) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");  
		        try {
					if (sdf.format(sdf.parse(y)).equals(sdf.format(sdf.parse(dateFormat)))) {
						popupwindow_calendar_bt_enter.setVisibility(View.VISIBLE);
						// A new day starts with falg cleared, so the switch sends a request again
						// only after a fresh touch.
						falg = false;
						currData = dateFormat;
						// Clears the previous day's rows before the asynchronous load, so old
						// plans do not linger while the request runs.
						linAddView.removeAllViews();
						HttpDoGetInfo(dateFormat);
						
						popupwindow_calendar_bt_enter.setText(dateFormat + "  星期"
								+ getWeek(dateFormat));
						int month = Integer.parseInt(dateFormat.substring(
								dateFormat.indexOf("-") + 1,
								dateFormat.lastIndexOf("-")));
						// The -11 case covers the year boundary: with month 1 shown, a click on a
						// day in month 12 gives 1 - 12 = -11 and steps back one month.
						if (calendar.getCalendarMonth() - month == 1
								|| calendar.getCalendarMonth() - month == -11) {
							calendar.lastMonth();
						} else if (month - calendar.getCalendarMonth() == 1
								|| month - calendar.getCalendarMonth() == -11) {
							calendar.nextMonth();
						} else {
							// Clears all highlights before circling the clicked day, so only one
							// day is highlighted at a time.
							calendar.removeAllBgColor();
							calendar.setCalendarDayBgColor(dateFormat,
									R.drawable.calendar_circle_b);
							date = dateFormat;
						}
					} else {
						ToastUtil.ToastMsgForever(mContext, "您点击的不是本月");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// 监听当前月份
		calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
			// On every month change, y is rebuilt with the same zero padding and that month's rest
			// marks are requested. The day label, bottom bar and plan rows are hidden until a day
			// in the new month is clicked.
			public void onCalendarDateChanged(int year, int month) {
				if (month<10) {
					y = (year + "-0" + month);	
				} else {
					y = (year + "-" + month);			
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

				popupwindow_calendar_month.setText(year + "年" + month + "月");
				HttpDoSleepList(y);
				popupwindow_calendar_bt_enter.setVisibility(View.GONE);
				relBtoom.setVisibility(View.GONE);
				linAddView.removeAllViews();
			}
		});

		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						calendar.lastMonth();
					}
				});

		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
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

	/**
	 * 功能：判断输入日期是星期几<br/>
	 **/
	private String getWeek(String pTime) {

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value appends one Chinese
		// weekday character; for example, a Wednesday gives 4 and returns "三".
		String Week = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If the text does not parse, c keeps the current time, so the result is today's
			// weekday.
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

	// 获取数据
	public void  HttpDoGetInfo(final String data) {
		// The date is kept in a static field, the day a booking (MyMakeAppointmentOnClick) asks for.
		setData(data);
		// Empties the shared list before the request, so a response without a list leaves it empty
		// and takes the placeholder branch.
		modelBeans.clear();
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", MemId);
			// This request asks by single day; month is sent empty.
			params.put("month","");
			params.put("date", data);
			HttpUtil.post("/PlanApi/planlist/",
					params, new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(
								JSONObject jsonObj) {
							System.out.println("arg1111="+jsonObj.toString());
							// An answer for a day no longer picked (a later tap asked since) is dropped.
							if (!data.equals(currData)) {
								return;
							}
							try {
								if (jsonObj.getString("status")
										.toString()
										.equals("1")) {
									// 获取今日列表
									if (!StringUtils
											.isEmptyJson(jsonObj
													.getString("data"))) {
										// A non-empty list hides the placeholder, replaces
										// modelBeans with the parsed entries and draws one row for
										// each.
										if (!StringUtils.isEmptyJson(jsonObj.getJSONObject("data").getString("list"))) {
											linisInfo
											.setVisibility(View.GONE);		
										modelBeans = gson
												.fromJson(
														jsonObj.getJSONObject("data").getString("list"),
														new TypeToken<List<DataListBean>>() {
														}.getType());
										DoIt(modelBeans);
										imgRightbottn
												.setVisibility(View.VISIBLE);		
										Log.e("aaa", "1  "+modelBeans.size());
										}
										// With no entries, the placeholder shows either the rest
										// picture, with the booking button hidden, when sleep is
										// "1", or the "nothing planned" picture with the button
										// shown.
										if (modelBeans
												.size() == 0) {
											linisInfo
													.setVisibility(View.VISIBLE);
 
											if (jsonObj
													.getJSONObject("data")
													.getString("sleep")
													.equals("1")) {
												imgInfo.setBackground(getResources()
														.getDrawable(
																R.drawable.cat_rest));
												Tvinfo.setText("今天休息哦~");
												DoIt(null);
												Log.e("aaa", "2  "+modelBeans.size());
												imgRightbottn
												.setVisibility(View.GONE);
											} else {
												imgInfo.setBackground(getResources()
														.getDrawable(
																R.drawable.cat_date));
												Tvinfo.setText("今天还木有安排哦~");
												imgRightbottn
												.setVisibility(View.VISIBLE);
												Log.e("aaa", "3  "+modelBeans.size());
											}
										} else {
											// 是否为休息日
											if (jsonObj
													.getJSONObject("data")
													.getString("sleep")
													.equals("1")) {
												linisInfo
														.setVisibility(View.VISIBLE);
												imgInfo.setBackground(getResources()
														.getDrawable(
																R.drawable.cat_rest));
												Tvinfo.setText("今天休息哦~");
												DoIt(null);
												Log.e("aaa", "2  "+modelBeans.size());
												imgRightbottn
												.setVisibility(View.GONE);
											}
										}
									
									} 
							
								}
								// Removing the dashes turns "yyyy-MM-dd" into an 8-digit yyyyMMdd
								// number, so numeric order matches calendar order. Any day before
								// today hides the booking button, even when status is not "1".
								SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");    
								Date curDate = new Date(System.currentTimeMillis()); 
								String str = formatter.format(curDate); 
								if (Integer.parseInt(data.replace("-", ""))<Integer.parseInt(str)) {
									imgRightbottn.setVisibility(View.GONE);
								} 
								
							} catch (JSONException e1) {
								e1.printStackTrace();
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

	public void DoIt(List<DataListBean> modelBeans) {
		// Always clears the container first; a null list therefore just empties it.
		linAddView.removeAllViews();
		View[] view;
		if (modelBeans!=null) {
			view = new View[modelBeans.size()];
			for (int i = 0; i < modelBeans.size(); i++) {
				view[i] = inflater.inflate(R.layout.calender_item_day, null);
				DataListBean dataB = modelBeans.get(i);
				TextView TvTime = (TextView) view[i].findViewById(R.id.TvTime);
				ImageView img_banner = (ImageView) view[i]
						.findViewById(R.id.img_banner);
				TextView title = (TextView) view[i].findViewById(R.id.title);
				// The start value is split on a space and its second part is shown, so start is
				// expected to hold a date and a time; end is shown as sent.
				TvTime.setText(dataB.getStart().split(" ")[1] + "-"
						+ dataB.getEnd());
				title.setText(dataB.getContent());
				// Status "1" gets a red circle; every other status gets a green one.
				if (dataB.getStatus().equals("1")) {
					img_banner.setBackground(getResources().getDrawable(
							R.drawable.calendar_circle_r));
				} else {
					img_banner.setBackground(getResources().getDrawable(
							R.drawable.calendar_circle_g));
				}
				// Each row's id is its index in the list.
				view[i].setId(i);
				linAddView.addView(view[i]);
			}
		}
		
	}

	@Override
	protected void onResume() {
		// Reloads the selected day each time the activity comes to the foreground. On first launch
		// this repeats the load started in PopupWindows for the same day.
		linAddView.removeAllViews();
		HttpDoGetInfo(currData);
		super.onResume();
	}

	// 设置休息
	public void HttpDoSleep(final String data, final int type) {
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", MemId);
			params.put("date", data);
			// Type 1 marks the day as a rest day and 0 unmarks it, as chosen by the switch
			// listener.
			params.put("type", type + "");
			HttpUtil.post("/PlanApi/sleep/",
					params, new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(
								JSONObject jsonObj) {
							System.out.println("arg1="+jsonObj.toString());
							try {
								if (jsonObj.getString("status")
										.toString()
										.equals("1")) {
									// On success, a rest mark of type "2" is added for the date,
									// or the date's mark is removed. The server's info text is
									// toasted whatever the status.
									if (type==1) {
										List<DataBean> list = new ArrayList<DataBean>();
										DataBean db4 = new DataBean();
										db4.setDate(data);
										db4.setType("2");
										list.add(db4);
										calendar.addMarks(list, 1);
									} else 
									{
										calendar.removeMark(data);
										System.out.println("db4.setType(1);");
									}
								
								}
								ToastUtil.ToastMsgLong(
										mContext,
										jsonObj.get("info")
												.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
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

	// 获取休息日
	public void HttpDoSleepList(final String data) {
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", MemId);
			// Month is sent as "yyyy-MM", the form y keeps.
			params.put("month", data);
			HttpUtil.post("/PlanApi/sleeplist/",
					params, new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(
								JSONObject jsonObj) {
							System.out.println("arg1="+jsonObj.toString());
							try {
								if (jsonObj.getString("status")
										.toString()
										.equals("1")) {
									if (!StringUtils
											.isEmptyJson(jsonObj
													.getString("data"))) {
										// The data array is parsed into DataBean marks for the
										// month and handed to the calendar with the same second
										// argument that HttpDoSleep uses.
										List<DataBean> modelBeans = gson
												.fromJson(
														jsonObj.getString("data"),
														new TypeToken<List<DataBean>>() {
														}.getType());
										calendar.addMarks(modelBeans, 1);
									}

								} 
							} catch (JSONException e1) {

								e1.printStackTrace();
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


	
	//滚轮时间
	public void  getDate(final int index) {

		   DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	// The dialog is sized to the screen minus 100 pixels in each direction.
	    	int width = dm.widthPixels-100;
			int height = dm.heightPixels-100;
		// The selected day seeds the picker: "yyyy-MM-dd" becomes {year, month, day, 0, 0}. The
		// time wheels start at a fixed 10:00:00.
		int[] date = this.getYMDArray(currData, "-");
		int[] time = this.getYMDArray("10:00:00", ":");
		BirthDateDialogSecond birthDiolog = new BirthDateDialogSecond(this, new PriorityListener() {
			
				@Override
				public void refreshPriorityUI(String year, String month,
						String day, String hours, String mins) {
					 // currData keeps a full day: the picked month with the picker's day.
					 currData =  year + "-"
							+ month + "-" + day;
					 y =  year + "-"
							+ month;
					 popupwindow_calendar_bt_enter.setVisibility(View.GONE);
						relBtoom.setVisibility(View.GONE);
					linAddView.removeAllViews();
					// A month such as "03" has its leading zero dropped for the header and
					// showCalendar, giving 3.
					if (month.startsWith("0")) {
						popupwindow_calendar_month.setText(year
								+ "年" + Integer.parseInt(month.substring(1, 2)) + "月");
						calendar.showCalendar(Integer.parseInt(year), Integer.parseInt(month.substring(1, 2)));
					} else {
						popupwindow_calendar_month.setText(year
								+ "年" + month + "月");
						calendar.showCalendar(Integer.parseInt(year), Integer.parseInt(month));
					}
					
				}
			}, date[0], date[1], date[2],
			time[0], time[1], time[2], width,height,"选择时间",2);
			// The dialog is centred and can be dismissed with back or an outside tap, and then
			// nothing changes.
			Window window = birthDiolog.getWindow();
			window.setGravity(Gravity.CENTER);
			birthDiolog.setCancelable(true);
			birthDiolog.show();
		}

		// 将所传字符串根据splite拆分为int数组
		public static int[] getYMDArray(String datetime, String splite) {
			// Always returns five slots; missing parts stay 0, so null or empty input gives all
			// zeros. splite is a regular expression for String.split. Input with more than five
			// parts overflows the array, and a non-numeric part throws NumberFormatException.
			int[] date = new int[5];
			if (datetime == null || datetime.length() <= 0) {
				return date;
			}
			String[] dates = datetime.split(splite);
			int position = 0;
			for (String temp : dates) {
				date[position] = Integer.valueOf(temp);
				position++;
			}
			return date;
		}

}
