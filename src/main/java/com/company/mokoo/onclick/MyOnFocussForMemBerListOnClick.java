/*
 * Follows a member from a member list entry. A tap goes to login when no user id is stored.
 * Otherwise, if the label does not yet read as followed, the label, icon, background and text
 * colour switch to the followed look before a follow request is posted. The server's info text is
 * then shown as a toast. No path here unfollows, so a second tap does nothing.
 */
package com.company.mokoo.onclick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's API-level warnings for calls such as setBackground.
 */
@SuppressLint("NewApi")
public class MyOnFocussForMemBerListOnClick implements OnClickListener {
	private Context mContext;
	private TextView tvfocuss;
	private String id;
	private Animation animation;
	private LinearLayout lin_gz;
	private TextView tv_fans;
	ImageView add_care_img;

	public MyOnFocussForMemBerListOnClick(Context ctx, String id,
			TextView tvfocuss, LinearLayout lin_gz, ImageView add_care_img) {
		this.mContext = ctx;
		this.tvfocuss = tvfocuss;
		this.id = id;
		this.lin_gz = lin_gz;
		tv_fans = tv_fans;
		this.add_care_img = add_care_img;
	}

	@Override
	public void onClick(View v) {
		try {
			// Only a null stored user id sends the user to login; an empty id still proceeds.
			if (SharePreferenceUtil.getUserId() != null)
				onProjectClicked();
			else
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
		} catch (Exception e) {
		}
	}

	public void onProjectClicked() {
		// The visible text doubles as the followed state: once it contains the followed label,
		// later taps skip both the UI change and the request.
		if (!tvfocuss.getText().toString().contains("已关注")) {
			tvfocuss.setText("已关注");
			add_care_img.setBackground(mContext.getResources().getDrawable(
					R.drawable.focus_off_ok));
			lin_gz.setBackground(mContext.getResources().getDrawable(
					R.drawable.focus_off_a));
			tvfocuss.setTextColor(mContext.getResources().getColor(
					R.color.focuss));
			HttpDoGood(1);
		}

	}

	public void HttpDoGood(int flag) {
		try {
			String url = "/UserApi/follow/";
			if (flag == 1)
				url = "/UserApi/follow/";
			RequestParams params = new RequestParams();
			// user_id is the member being followed and current_user_id is the signed-in user.
			params.put("user_id", id + "");
			params.put("current_user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post(url, params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj) {
					System.out.println("arg1=" + jsonObj.toString());
					try {
						// Both branches show the server's info text, and the followed look set
						// beforehand stays whatever the status.
						if (jsonObj.getString("status").toString().equals("1")) {
							ToastUtil.ToastMsgLong(mContext,
									jsonObj.get("info").toString());
						} else {
							ToastUtil.ToastMsgLong(mContext,
									jsonObj.get("info").toString());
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
