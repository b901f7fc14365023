/*
 * Edits or deletes one schedule entry, passed in as a serialized DataListBean under the data
 * extra. Content, start time, end time and status are shown for editing. Status comes from a wheel
 * dialog and times from a date-time dialog. btnSure validates the form before HttpDoPlan posts the
 * change, and the right title icon calls HttpDoDelete. Times are edited as hour:minute and joined
 * to the date part of the original start. Status is kept twice: TvState's text for display and its
 * tag, a 1-based index into the model_state array, for the request.
 */
package com.company.mokoo.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.bean.DataListBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.BirthDateDialogSecond;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCalenderActivity extends BaseActivity {

	/**
	 * Labels from the model_state array; position i stands for status value i+1.
	 */
	private List<String> arrList;
	DataListBean dataBean;
	/**
	 * Row currently under the wheel in the status dialog; it reaches TvState only when the confirm
	 * icon is tapped.
	 */
	private int items;
	private TextView TvState, TvBegin, Tvend;
	private Dialog dialog_reg;
	/**
	 * Last confirmed wheel row, -1 until the first confirm; it positions the wheel when the dialog
	 * reopens.
	 */
	private int item_state = -1;
	Button btnSure;
	EditText edtInfo;
	private int itemSelect = 0;
	String info, satrt, end, state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.public_calender);
		mContext = this;
		getIntent().getExtras().get("data");
		dataBean = (DataListBean) getIntent().getExtras().getSerializable(
				"data");
	}

	@Override
	protected void initView() {
		initTitlebar("修改日程", R.drawable.top_arrow, "",
				R.drawable.top_delete, "");
		TvState = (TextView) findViewById(R.id.TvState);
		TvBegin = (TextView) findViewById(R.id.TvBegin);
		Tvend = (TextView) findViewById(R.id.Tvend);
		btnSure = (Button) findViewById(R.id.btnSure);
		edtInfo = (EditText) findViewById(R.id.edtInfo);
		edtInfo.setText(dataBean.getContent());
		// Start is split on a space and its second part shown, so a date, a space and 09:30 shows
		// 09:30; a start without a space throws here. End is shown whole.
		TvBegin.setText(dataBean.getStart().split(" ")[1]);
		Tvend.setText(dataBean.getEnd());
	}

	@Override
	protected void initData() {
		arrList = Arrays.asList(getResources().getStringArray(
				R.array.model_state));
		// The status string is 1-based: status "2" shows arrList.get(1). A non-numeric status
		// throws NumberFormatException, and one outside the array throws on get.
		TvState.setText(arrList.get(Integer.parseInt(dataBean.getStatus()) - 1));
		TvState.setTag(dataBean.getStatus());
		SetTxtColor();
	}

	@Override
	protected void setListener() {
		TvState.setOnClickListener(this);
		TvBegin.setOnClickListener(this);
		Tvend.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:
			info = edtInfo.getText().toString();
			satrt = TvBegin.getText().toString();
			end = Tvend.getText().toString();
			state = TvState.getText().toString();
			if (StringUtils.isEmpty(info)) {
				ToastUtil.ToastMsgForever(mContext, "请输入内容");
			} else if (StringUtils.isEmpty(satrt)) {
				ToastUtil.ToastMsgForever(mContext, "请输入开始时间");
			} else if (StringUtils.isEmpty(end)) {
				ToastUtil.ToastMsgForever(mContext, "请输入结束时间");
			} else if (StringUtils.isEmpty(state)) {
				ToastUtil.ToastMsgForever(mContext, "请选择状态");
			} else {
				// An end at or before the start gives a non-negative difference; start 10:00 with
				// end 09:30 shows the toast and breaks out before any request. If either parse
				// throws, the exception is only printed and HttpDoPlan still runs.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					// both times are on the plan's original date
					String day = dataBean.getStart().split(" ")[0];
					Date d1 = df.parse(day + " " + satrt);
					Date d2 = df.parse(day + " " + end);
					if (d1.getTime() - d2.getTime() >= 0) {
						ToastUtil.ToastMsgForever(mContext, "结束时间应该大于开始时间");
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpDoPlan();

			}
			break;
		case R.id.imgLeft:
			finish();
			break;
		case R.id.imgRight:
			HttpDoDelete();
			break;

		case R.id.TvBegin:
			// getDate's index picks the target field: 1 writes TvBegin, and any other value, here
			// 11, writes Tvend.
			getDate(1);
			break;
		case R.id.Tvend:
			getDate(11);
			break;
		case R.id.TvState:
			// Opens the wheel at the last confirmed row, not at the row for the current status.
			getLoginMemberInfo(item_state);
			break;
		}
	}

	/**
	 * Only these two labels change color; any other label keeps whatever color the view already
	 * had.
	 */
	private void SetTxtColor() {
		if ("空闲".equals(TvState.getText().toString())) {
			TvState.setTextColor(Color.parseColor("#61c685"));
		}
		if ("已预约".equals(TvState.getText().toString())) {
			TvState.setTextColor(Color.parseColor("#f86060"));
		}
	}

	/**
	 * Builds a new wheel dialog on each call, and the parameter shadows the field of the same
	 * name. A negative row is clamped to 0, and items starts at the shown row, so confirming
	 * without scrolling keeps it. Confirm writes the label, stores items+1 as the tag and
	 * remembers the row in item_state; dismiss only reapplies the color. The tag is an Integer
	 * here but a String from initData, and HttpDoPlan reads it with toString, which works for
	 * both.
	 */
	public void getLoginMemberInfo(int itemSelect) {
		dialog_reg = new Dialog(mContext, R.style.MyDialogGrid);
		dialog_reg.setCanceledOnTouchOutside(true);
		dialog_reg.setContentView(R.layout.login_dialog_memberinfo);
		LinearLayout linadd = (LinearLayout) dialog_reg
				.findViewById(R.id.linadd);
		ImageView imgDismiss = (ImageView) dialog_reg
				.findViewById(R.id.imgDismiss);
		ImageView imgSure = (ImageView) dialog_reg.findViewById(R.id.imgSure);
		dialog_reg.show();
		imgDismiss.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
				SetTxtColor();
			}
		});
		imgSure.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
				item_state = items;
				TvState.setText(arrList.get(items));
				TvState.setTag(items + 1);
				SetTxtColor();
			}
		});
		LinearLayout lin_dig = (LinearLayout) dialog_reg
				.findViewById(R.id.lin_dig);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LoopView loopView = new LoopView(this);
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				Log.d("debug", "Item " + item);
				items = item;
			}
		});
		loopView.setArrayList(arrList);
		if (itemSelect < 0) {
			itemSelect = 0;
		}
		loopView.setPosition(itemSelect);
		items = itemSelect;
		loopView.setTextSize(20);
		linadd.addView(loopView, layoutParams);
		// A no-op listener still makes the panel clickable, so taps on it are consumed rather than
		// passed through.
		lin_dig.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Opens the date-time dialog sized to the screen minus 100 px each way and seeded from fixed
	 * strings parsed by getYMDArray. Only the returned hours and minutes are used, written as
	 * hours:mins into the field chosen by index.
	 */
	public void getDate(final int index) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels - 100;
		int height = dm.heightPixels - 100;
		int[] date;
		int[] time;
		date = getYMDArray("2015.10.11", ".");
		time = getYMDArray("10:00:00", ":");
		BirthDateDialogSecond birthDiolog = new BirthDateDialogSecond(this,
				new BirthDateDialogSecond.PriorityListener() {
					@Override
					public void refreshPriorityUI(String year, String month,
							String day, String hours, String mins) {
						if (index == 1) {
							TvBegin.setText(hours + ":" + mins);
						} else {
							Tvend.setText(hours + ":" + mins);
						}
					}
				}, date[0], date[1], date[2], time[0], time[1], time[2], width,
				height, "选择时间", index);
		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.CENTER);
		birthDiolog.setCancelable(true);
		birthDiolog.show();
	}

	/**
	 * Splits datetime on splite, which String.split treats as a regular expression, and parses
	 * each part into a five-slot array whose unused slots stay 0; 10:00:00 with ":" gives 10, 0,
	 * 0, 0, 0. Null or empty input returns all zeros. A non-numeric part throws
	 * NumberFormatException, and more than five parts overflow the array.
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
			return date;
		}
		return date;
	}

	/**
	 * Posts the edit for plan_id. Start is rebuilt from the original date plus the chosen time,
	 * end is the raw Tvend text, and type is TvState's tag. onClick must have filled info, satrt
	 * and end first.
	 */
	public void HttpDoPlan() {
		OpenPublicLoading();
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("content", info);
			params.put("start",
					dataBean.getStart().split(" ")[0] + " " + satrt);
			params.put("end", end);
			params.put("type", TvState.getTag().toString());
			params.put("plan_id", dataBean.getPlan_id());
			HttpUtil.post("/PlanApi/sendplan/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								// Status "1" closes the screen, and the info text is shown as a
								// toast whatever the status.
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									finish();
								}
								ToastUtil.ToastMsgLong(mContext, jsonObj
										.get("info").toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFinish() {
							ClosePublicLoading();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the entry by plan_id with no confirmation step. Like HttpDoPlan, it finishes only on
	 * status "1" and always shows the server's info.
	 */
	public void HttpDoDelete() {
		OpenPublicLoading();
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("plan_id", dataBean.getPlan_id());
			HttpUtil.post("/PlanApi/delplan/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									finish();
								}
								ToastUtil.ToastMsgLong(mContext, jsonObj
										.get("info").toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							ClosePublicLoading();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
