/*
 * Collects a model's optional profile details and sends them, together with the Member passed in
 * the launching intent, to the model-data endpoint. Hair, complexion, eye, language and price are
 * picked from string-array wheels in a dialog, while shoulder, leg and company are typed in.
 * onClick stores the clicked view id in index and loads that field's array into arrList.
 * getLoginMemberInfo then builds the wheel dialog, and its confirm button uses index to write the
 * chosen entry back. Choices are kept as 1-based numbers in the item_* fields, with 0 meaning
 * nothing chosen, and those numbers rather than the texts are posted.
 */
package com.company.mokoo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.Member;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModelSelectInfoActivity extends BaseActivity {
	private EditText edtHair, edtfuse, edtEye, edtShoulder, edtLeg, edtlanguage,
			edtPrice, edtCompany;
	private Button btnSure;
	private String hair, fuse, eye, shoulder, leg, language, price, company;
	private List<String> arrList;
	private Member member;
	/**
	 * View id of the field that opened the dialog; the dialog's confirm handler switches on it, so
	 * onClick must set it before the dialog is built.
	 */
	private int index;
	/**
	 * item_* hold 1-based selections (0 = none); items holds the wheel's current 0-based position
	 * while a dialog is open.
	 */
	private int item_fuse = 0, item_language = 0, item_price = 0, items = 0,
			item_hair = 0, item_eye = 0;
	private Dialog dialog_reg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.register_model_select_info);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().addActivity2(this);
		mContext = this;
		// The launching activity must put a Serializable Member under "member"; if there are no
		// extras at all, getExtras() returns null and this line throws.
		member = (Member) getIntent().getExtras().getSerializable("member");
	}

	@Override
	protected void initView() {
		initTitlebar("填写资料（选填）", R.drawable.top_arrow, "", -1, "");
		edtHair = (EditText) findViewById(R.id.edtHair);
		edtfuse = (EditText) findViewById(R.id.edtfuse);
		edtEye = (EditText) findViewById(R.id.edtEye);
		edtShoulder = (EditText) findViewById(R.id.edtShoulder);
		edtLeg = (EditText) findViewById(R.id.edtLeg);
		edtlanguage = (EditText) findViewById(R.id.edtlanguage);
		edtPrice = (EditText) findViewById(R.id.edtPrice);
		edtCompany = (EditText) findViewById(R.id.edtCompany);
		btnSure = (Button) findViewById(R.id.btnSure);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		edtfuse.setOnClickListener(this);
		edtlanguage.setOnClickListener(this);
		edtPrice.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		edtHair.setOnClickListener(this);
		edtEye.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		index = v.getId();
		switch (v.getId()) {
		case R.id.imgLeft:
			finish();
			break;
		case R.id.edtHair:
			arrList = Arrays.asList(getResources().getStringArray(
					R.array.model_hair));
			// Converts the stored 1-based choice to a 0-based wheel position, for example
			// item_hair 3 opens at position 2; with no choice yet, 0 - 1 = -1 is clamped to 0, the
			// first entry.
			int selecthair = item_hair - 1;
			if (selecthair < 0)
				selecthair = 0;
			getLoginMemberInfo(selecthair);
			break;
		case R.id.edtfuse:
			arrList = Arrays.asList(getResources().getStringArray(
					R.array.model_complrxion));
			int selectfuse = item_fuse - 1;
			if (selectfuse < 0)
				selectfuse = 0;
			getLoginMemberInfo(selectfuse);
			break;
		case R.id.edtEye:
			arrList = Arrays.asList(getResources().getStringArray(
					R.array.model_eye));
			int selecteye = item_eye - 1;
			if (selecteye < 0)
				selecteye = 0;
			getLoginMemberInfo(selecteye);
			break;
		case R.id.edtlanguage:
			arrList = Arrays.asList(getResources().getStringArray(
					R.array.model_language));
			int selectlanguange = item_language - 1;
			if (selectlanguange < 0)
				selectlanguange = 0;
			getLoginMemberInfo(selectlanguange);
			break;
		case R.id.edtPrice:
			arrList = Arrays.asList(getResources().getStringArray(
					R.array.model_price));
			int selectprice = item_price - 1;
			if (selectprice < 0)
				selectprice = 0;
			getLoginMemberInfo(selectprice);
			break;
		case R.id.btnSure:
			shoulder = edtShoulder.getText().toString();
			leg = edtLeg.getText().toString();
			company = edtCompany.getText().toString();
			// Blank fields are skipped; a filled shoulder must lie in 20..80 inclusive, so 19 is
			// rejected and 20 passes, and returning here leaves register() uncalled.
			if (!StringUtils.isEmpty(shoulder)
					&& (Integer.parseInt(shoulder) < 20 || Integer
							.parseInt(shoulder) > 80)) {
				ToastUtil.ToastMsgForever(mContext, "肩宽范围值为10~80cm");
				return;
			}
			if (!StringUtils.isEmpty(leg)
					&& (Integer.parseInt(leg) < 20 || Integer.parseInt(leg) > 150)) {
				ToastUtil.ToastMsgForever(mContext, "腿长范围值为20~150cm");
				return;
			}
			// register() reads shoulder, leg and company from the fields just set above.
			register();
			break;
		}

	}

	/**
	 * Builds a new dialog on each call, replacing dialog_reg, and fills a wheel from arrList,
	 * which the caller must set first; selectItem is the 0-based position shown initially.
	 */
	public void getLoginMemberInfo(int selectItem) {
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
			public void onClick(View v) {
				dialog_reg.dismiss();
			}
		});
		imgSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
				// Converts the wheel's 0-based position back to 1-based, for example items 2
				// stores item_hair = 3 and shows arrList.get(2).
				switch (index) {
				case R.id.edtHair:
					item_hair = items + 1;
					edtHair.setText(arrList.get(items));
					break;
				case R.id.edtfuse:
					item_fuse = items + 1;
					edtfuse.setText(arrList.get(items));
					break;
				case R.id.edtEye:
					item_eye = items + 1;
					edtEye.setText(arrList.get(items));
					break;
				case R.id.edtlanguage:
					item_language = items + 1;
					edtlanguage.setText(arrList.get(items));
					break;
				case R.id.edtPrice:
					item_price = items + 1;
					edtPrice.setText(arrList.get(items));
					break;
				}
			}
		});
		LinearLayout lin_dig = (LinearLayout) dialog_reg
				.findViewById(R.id.lin_dig);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final LoopView loopView = new LoopView(this);
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				Log.d("debug", "Item " + item);
				// Tracks the wheel as it scrolls, so confirm uses the last position reported here.
				items = item;
			}
		});
		loopView.setArrayList(arrList);
		loopView.setPosition(selectItem);
		// Seeds items with the start position, so confirming without scrolling takes the entry
		// already shown.
		items = selectItem;
		loopView.setTextSize(20);
		linadd.addView(loopView, layoutParams);
		// The empty listener makes this container clickable, so taps on it are consumed by it.
		lin_dig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void register() {
		OpenPublicLoading();
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", member.getUser_id());
			params.put("nick_name", member.getNick_name());
			params.put("sex", member.getUser_sex());
			params.put("height", member.getUser_height());
			params.put("three_size", member.getUser_sanwei());
			params.put("weight", member.getUser_weight());
			params.put("shoe_size", member.getUser_foot());
			params.put("style", member.getUser_style());
			params.put("work_type", member.getUser_job());
			params.put("country", member.getUser_gj());
			params.put("address", member.getUser_place());
			// Choice fields go out as 1-based index strings, for example "3"; "0" means the user
			// picked nothing.
			params.put("hair", item_hair+"");
			params.put("color", item_fuse+"");
			params.put("eye", item_eye+"");
			params.put("shoulder", shoulder);
			params.put("legs", leg);
			params.put("language", item_language+"");
			params.put("price", item_price+"");
			params.put("company", company);
			HttpUtil.post("/UserApi/modeldata/", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void onMySuccess(JSONObject jsonObj) {
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									// If the stored user type is already "2", the app goes to
									// HomePageActivity and calls exitLogin. Otherwise it sets the
									// type to "2", opens MyPersonalHomeActivity with the stored
									// user id, and calls exitLogin2.
									if (SharePreferenceUtil.getUserType()
											.equals("2")) {
										startActivity(HomePageActivity.class);
										MyApplication.getInstance()
												.exitLogin();
									} else {
										SharePreferenceUtil.setUserType("2");
										Intent mIntent = new Intent(mContext, MyPersonalHomeActivity.class);
										mIntent.putExtra("id",SharePreferenceUtil.getUserId());
										mContext.startActivity(mIntent);
										MyApplication.getInstance()
												.exitLogin2();
									}
								} else {
									// On a non-"1" status, the server's info text is shown as is.
									ToastUtil.ToastMsgForever(mContext,
											jsonObj.get("info").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							System.out.println("arg1=" + jsonObj.toString());
						}

						@Override
						public void onFinish() {
							// Runs after success or failure, so the loading shown by
							// OpenPublicLoading is closed either way.
							ClosePublicLoading();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			// Only exceptions thrown while building the params or starting the post reach here;
			// JSON errors inside the callback are just printed.
			ToastUtil.ToastMsgForever(mContext, "数据异常，程序猿正在维护中。。。");
			e.printStackTrace();
		}
	}

}
