/*
 * Handles taps on a member's appointment or chat control, choosing the action from the index fixed
 * at construction. Index 1 opens a confirmation dialog whose confirm button either sends the user
 * to login or posts an appointment request. Index 2 opens a RongIM private chat with id and name.
 * The dialog is held in a field that the inner listeners use to dismiss it.
 */
package com.company.mokoo.onclick;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.activity.BaseActivity;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.calender.CalenderLookActivity;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMakeAppointmentOnClick implements OnClickListener {
	private Context mContext;
	private Animation animation;
	/**
	 * Selects the action in onClick: 1 confirms an appointment and 2 starts a chat, while any
	 * other value makes taps do nothing.
	 */
	private int index = 0;
	private Dialog dialog;
	private String id;
	private String name;

	public MyMakeAppointmentOnClick(int index, Context ctx, String id,
			String name) {
		mContext = ctx;
		this.id = id;
		this.index = index;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		switch (index) {
		case 1:
			getLabel();
			break;
		case 2:
			// Opens the RongIM private chat with id as the target and name as its title.
			RongIM.getInstance().startPrivateChat(mContext, id, name);

			break;

		default:
			break;
		}

	}

	/**
	 * 确定是否要预约
	 */
	public void getLabel() {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.comment_dialog);
		dialog.show();
		// Width is five sixths of the screen width and height is one sixth of it; the division
		// runs first, so a 1080 wide screen gives 1080/6=180 and a dialog of 900 by 180.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				BaseActivity.ScreenWidth / 6 * 5,
				BaseActivity.ScreenWidth / 6 * 1);
		LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
		lin.setLayoutParams(params);
		TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);

		TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText("确定要预约TA吗？");
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty stored user id counts as signed in, and the dialog is dismissed
				// on either branch.
				if (StringUtils.isEmpty(SharePreferenceUtil.getUserId()))
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class));
				else
					HttpDoYue();
				dialog.dismiss();
			}
		});
		tv_dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void HttpDoYue() {
		try {
			RequestParams params = new RequestParams();
			// Sends the viewed member as to_user_id, the signed-in user as current_user_id and the
			// date read from CalenderLookActivity.
			params.put("to_user_id", id + "");
			params.put("current_user_id", SharePreferenceUtil.getUserId());
			params.put("date", CalenderLookActivity.getData());
			HttpUtil.post("/YueApi/yueta/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								// Both status branches show the server's info text, so the user
								// sees the server's own message whether or not the booking went
								// through.
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									ToastUtil.ToastMsgLong(mContext, jsonObj
											.get("info").toString());

								} else {
									ToastUtil.ToastMsgLong(mContext, jsonObj
											.get("info").toString());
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
}
