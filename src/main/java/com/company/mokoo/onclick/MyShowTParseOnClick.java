/*
 * Handles the like button of a show-time item. After a login check it plays a like animation on
 * the counter. When the animation ends, it flips the liked state, changes the shown count by one
 * and sends the change with HttpDoGood. The TextView's tag holds the state: the string "1" means
 * liked and anything else means not liked. Its text holds the count, so both must be set before
 * the first click. On a server status of 1, HttpDoGood shows the returned info and broadcasts a
 * publicshowtimedetails action.
 */
package com.company.mokoo.onclick;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赞点击时间
 * 
 * @package com.company.mokoo.onclick
 */
public class MyShowTParseOnClick implements View.OnClickListener {

	private Context mContext;
	private Animation animation;
	private TextView Tvgood;
	private int show_id;

	public MyShowTParseOnClick(Context context, TextView Tvgood, int show_id) {
		mContext = context;
		this.Tvgood = Tvgood;
		this.show_id = show_id;

	}

	@Override
	public void onClick(View v) {
		try {
			if (SharePreferenceUtil.getUserId() != null) {
				onProjectClicked();
			} else {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Public and free of the login check done in onClick.
	 */
	public void onProjectClicked() {

		animation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
		Tvgood.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The count is parsed from the label text. Text that is not a number throws here
				// inside the animation callback, outside onClick's try.
				int n = Integer.parseInt(Tvgood.getText().toString());
				// Example: with tag "1" and text "12", the icon becomes icon_good, the tag becomes
				// "0", the text becomes "11" and a cancel request is sent.
				if (Tvgood.getTag().equals("1")) {
					Drawable img_left = mContext.getResources().getDrawable(R.drawable.icon_good);
					// setCompoundDrawables draws nothing unless the bounds are set, so they are
					// set to the drawable's minimum size.
					img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
					Tvgood.setCompoundDrawables(img_left, null, null, null);
					Tvgood.setTag("0");
					n = n - 1;
					HttpDoGood(0);
					Tvgood.setTextColor(MyApplication.getContext().getResources().getColor(R.color.textcolor));
				} else {
					Drawable img_left = mContext.getResources().getDrawable(R.drawable.icon_good_on);
					img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
					Tvgood.setCompoundDrawables(img_left, null, null, null);
					Tvgood.setTag("1");
					Tvgood.setTextColor(MyApplication.getContext().getResources().getColor(R.color.yellow_good));
					n = n + 1;
					HttpDoGood(1);
				}
				// The label changes at once, before the server replies. A failed request does not
				// restore the old count or state.
				Tvgood.setText("" + n);

			}
		});

	}

	/**
	 * 点赞
	 */
	public void HttpDoGood(final int n) {

		try {

			String geturl = null;
			// Only 1 selects the like endpoint. Every other value selects canclegood.
			if (n == 1) {
				geturl = "/ShowApi/good/";
			} else {
				geturl = "/ShowApi/canclegood/";
			}

			RequestParams params = new RequestParams();
			params.put("show_id", show_id + "");
			params.put("user_id", SharePreferenceUtil.getUserId());

			HttpUtil.post(geturl, params, new MyAsyncHttpResponseHandler() {

				@Override
				public void onMySuccess(JSONObject jsonObj) {
					System.out.println("arg1=" + jsonObj.toString());

					try {

						// The status is compared as a string. Both outcomes show the server's info
						// text, but only success broadcasts.
						if (jsonObj.getString("status").toString().equals("1"))
						{
							ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());

							Intent intent = new Intent();
							// Receivers registered for this action get type good, whether the
							// action was a like or a cancel.
							intent.setAction("publicshowtimedetails");
							intent.putExtra("type", "good");
							mContext.sendBroadcast(intent);

						} else {

							ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());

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
