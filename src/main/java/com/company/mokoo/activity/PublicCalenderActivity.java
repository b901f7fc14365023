/*
 * Lets the user add one schedule entry for the date passed in the "date" extra: a text content, a
 * start date and time, an end time and a state taken from the model_state string array. TvBegin,
 * Tvend and TvState each open a picker that writes its choice back into that TextView. The confirm
 * button reads those texts back, checks that all four are filled and that the end comes after the
 * start, then posts them through HttpDoPlan. The state picker records its confirmed index in
 * item_state and puts a 1-based code in TvState's tag, which HttpDoPlan sends as "type".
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

/**
 * 添加日程
 */
public class PublicCalenderActivity extends BaseActivity {

	private TextView TvState, TvBegin, Tvend;
	Button btnSure;
	private Dialog dialog_reg;
	String info, satrt, end, state;

	EditText edtInfo;
	private List<String> arrList;

	private int index;

	private int items;
	/**
	 * Index of the last confirmed state, or -1 before any choice; the picker clamps -1 to the
	 * first row.
	 */
	private int item_state = -1;

	String currdate;

	private int itemSelect = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.public_calender);
		this.mContext = this;
		// Expected as hyphen-separated year, month and day, because getDate splits it with
		// getYMDArray to seed the time picker.
		currdate = getIntent().getStringExtra("date");
	}

	@Override
	protected void initView() {
		initTitlebar("添加日程", R.drawable.top_arrow, "", -1, "");
		TvState = (TextView) findViewById(R.id.TvState);
		TvBegin = (TextView) findViewById(R.id.TvBegin);
		Tvend = (TextView) findViewById(R.id.Tvend);

		btnSure = (Button) findViewById(R.id.btnSure);
		edtInfo = (EditText) findViewById(R.id.edtInfo);
	}

	@Override
	protected void initData() {
		arrList = Arrays
				.asList(getResources().getStringArray(R.array.model_state));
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
		case R.id.imgLeft:
			finish();
			break;
		case R.id.btnSure:
			// The checks run in order and stop at the first empty field, so only one prompt is
			// shown per press.
			info = edtInfo.getText().toString();
			satrt = TvBegin.getText().toString();
			end = Tvend.getText().toString();
			state = TvState.getText().toString();
			if (StringUtils.isEmpty(info)) {
				ToastUtil.ToastMsgForever(mContext, "请输入内容");
				break;
			}
			if (StringUtils.isEmpty(satrt)) {
				ToastUtil.ToastMsgForever(mContext, "请输入开始时间");
				break;
			}
			if (StringUtils.isEmpty(end)) {
				ToastUtil.ToastMsgForever(mContext, "请输入结束时间");
				break;
			}
			if (StringUtils.isEmpty(state)) {
				ToastUtil.ToastMsgForever(mContext, "请选择状态");
				break;
			}
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			try {
				Date d1 = df.parse(satrt);
				// Tvend holds only "HH:mm", so the end is rebuilt on the start's date before
				// comparing; a start ending in 10:00 with an end of 09:30 gives a positive
				// difference and is rejected, and equal times are rejected too.
				String[] str = satrt.split(" ");

				String daystart = str[0] + " " + end;
				Date d2 = df.parse(daystart);

				long diff = d1.getTime() - d2.getTime();
				if (diff >= 0) {
					ToastUtil.ToastMsgForever(mContext, "结束时间应该大于开始时间");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpDoPlan();
			break;
		case R.id.TvBegin:
			getDate(0);
			break;
		case R.id.Tvend:
			getDate(1);
			break;
		case R.id.TvState:
			// item_state keeps the last confirmed selection, so reopening the picker starts on the
			// chosen state.
			getLoginMemberInfo(item_state);
			break;

		default:
			break;
		}

	}

	/**
	 * Only these two state labels change the text colour; any other label keeps its current
	 * colour.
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
	 * Builds a new wheel dialog on each call; itemSelect is the row shown first.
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
		imgDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog_reg.dismiss();
				SetTxtColor();
			}
		});
		imgSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog_reg.dismiss();
				// Only this confirm handler commits: items goes into item_state and the label,
				// while dismissing leaves the previous choice as it was.
				item_state = items;

				TvState.setText(arrList.get(items));
				// The tag is the position plus one, so the first array entry is sent as type 1.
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

				// Tracks the row under the wheel while it scrolls; nothing is shown on screen
				// until confirm.
				items = item;

			}
		});
		loopView.setArrayList(arrList);
		if (itemSelect < 0) {
			itemSelect = 0;
		}
		loopView.setPosition(itemSelect);
		// Resetting items here means confirming without scrolling selects the starting row.
		items = itemSelect;
		loopView.setTextSize(20);
		linadd.addView(loopView, layoutParams);

		// An empty handler makes the container clickable, so it consumes taps made inside it.
		lin_dig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * index 0 fills TvBegin with the full date and time; any other value fills Tvend with hour and
	 * minute only. The dialog is sized 100 pixels smaller than the screen in each dimension.
	 */
	public void getDate(int index) {

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels - 100;
		int height = dm.heightPixels - 100;

		int[] d = getYMDArray(currdate, "-");
		// The picker opens at 10:00 on currdate; "10:00:00" parses to {10, 0, 0, 0, 0}.
		int[] t = getYMDArray("10:00:00", ":");

		BirthDateDialogSecond birthDiolog = new BirthDateDialogSecond(this,
				new BirthDateDialogSecond.PriorityListener() {

					@Override
					public void refreshPriorityUI(String year, String month,
							String day, String hour, String min) {
						if (index == 0) {
							TvBegin.setText(year + "-" + month + "-" + day
									+ " " + hour + ":" + min);
						} else {
							Tvend.setText(hour + ":" + min);
						}
					}
				}, d[0], d[1], d[2], t[0], t[1], t[2], width, height, "选择时间",
				index);
		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.CENTER);
		birthDiolog.setCancelable(true);
		birthDiolog.show();

	}

	/**
	 * 将用分隔符连接的日期/时间字符串转成int[]
	 * */
	public static int[] getYMDArray(String datetime, String splite) {
		// Fixed at five slots and unused slots stay 0, so the input must have at most five numeric
		// parts; a null or empty string returns all zeros.
		int array[] = new int[5];
		if (datetime != null && datetime.length() > 0) {
			String[] dates = datetime.split(splite);
			int position = 0;
			for (String temp : dates) {
				array[position] = Integer.valueOf(temp);
				position++;
			}
		}
		return array;
	}

	/*
	 * 日程提交
	 * */
	public void HttpDoPlan() {
		// Closed again in the response handler's onFinish.
		OpenPublicLoading();
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("content", info);
			params.put("start", satrt);
			params.put("end", end);
			// Carries the 1-based state code set by the state picker.
			params.put("type", TvState.getTag().toString());
			params.put("plan_id", "");

			HttpUtil.post("/PlanApi/sendplan/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {

								// A status of "1" closes the screen; the server's info message is
								// toasted whether or not the request succeeded.
								if (jsonObj.getString("status").toString()
										.equals("1")) {

									finish();
								}
								ToastUtil.ToastMsgLong(mContext, jsonObj.get(
										"info").toString());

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
