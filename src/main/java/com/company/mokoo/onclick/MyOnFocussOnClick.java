/*
 * Follows a user from a profile-style screen and bumps its fan count. A tap goes to login when no
 * user id is stored. Otherwise, unless tvfocuss already contains the followed label, the label
 * gets a left icon, a new background, new text and a new colour, and a follow request is posted.
 * On a status of "1" the count in tv_fans rises by one, and the server's info text is toasted for
 * any status.
 */
package com.company.mokoo.onclick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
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

@SuppressLint("NewApi")
public class MyOnFocussOnClick implements OnClickListener {
	private Context mContext;
	private TextView tvfocuss;
	private String id;
	private Animation animation;
	private LinearLayout lin_Addfocuss;
	private TextView tv_fans;

	public MyOnFocussOnClick(Context ctx, String id, TextView tvfocuss,
			LinearLayout lin_Addfocuss, TextView tv_fans) {
		this.mContext = ctx;
		this.tvfocuss = tvfocuss;
		this.id = id;
		this.lin_Addfocuss = lin_Addfocuss;
		this.tv_fans = tv_fans;
	}

	@Override
	public void onClick(View v) {
		try {
			// Only a null stored user id counts as signed out here.
			if (SharePreferenceUtil.getUserId() != null)
				onProjectClicked();
			else
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
		} catch (Exception e) {
		}
	}

	public void onProjectClicked() {
		if (!tvfocuss.getText().toString().contains("已关注")) {
			Drawable img_left = mContext.getResources().getDrawable(
					R.drawable.focus_off_ok);
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// minimum size first.
			img_left.setBounds(0, 0, img_left.getMinimumWidth(),
					img_left.getMinimumHeight());
			tvfocuss.setCompoundDrawables(img_left, null, null, null);
			lin_Addfocuss.setBackground(mContext.getResources().getDrawable(
					R.drawable.focus_off));
			tvfocuss.setText("已关注");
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
			// user_id is the member being followed, and current_user_id is the signed-in user from
			// preferences.
			params.put("user_id", id + "");
			params.put("current_user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post(url, params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj) {
					System.out.println("arg1=" + jsonObj.toString());
					try {
						if (jsonObj.getString("status").toString().equals("1")) {
							// tv_fans must hold a plain integer, so "12" becomes "13". The count
							// only moves on a success status, while the follow label was already
							// changed before the request.
							int fansCount = Integer.parseInt(tv_fans.getText()
									.toString()) + 1;
							tv_fans.setText(fansCount + "");
						}
						ToastUtil.ToastMsgLong(mContext,
								jsonObj.get("info").toString());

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
