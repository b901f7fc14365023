/*
 * Toggles a like on one event. A click by a logged-in user plays the dianzan animation on the like
 * counter. When the animation ends, the counter's tag, icon, colour and number flip, the EventBean
 * is updated, and the like or unlike is posted to the server. A successful answer sets the static
 * refresh flag; users without a stored id are sent to login.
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
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动赞点击事件
 * 
 * @package com.company.mokoo.onclick
 */
public class MyEventTParseOnClick implements View.OnClickListener {

	/**
	 * Set when events changed elsewhere (like, comment, apply, close, delete, post), so the event
	 * screens reload on their next resume.
	 */
	private static boolean EVENT_SHUANXIN = false;
	private Context mContext;
	/**
	 * Tvgood's text must be an integer count and its tag must be set, since the animation's end
	 * parses the text and compares the tag.
	 */
	private TextView Tvgood;
	private String case_id;
	private EventBean bean;

	public MyEventTParseOnClick(Context context, TextView Tvgood, String case_id, EventBean bean) {
		mContext = context;
		this.Tvgood = Tvgood;
		this.case_id = case_id;
		this.bean = bean;
	}

	public static boolean isEVENT_SHUANXIN() {
		return EVENT_SHUANXIN;
	}

	public static void setEVENT_SHUANXIN(boolean eVENT_SHUANXIN) {
		EVENT_SHUANXIN = eVENT_SHUANXIN;
	}

	@Override
	public void onClick(View v) {
		if (SharePreferenceUtil.getUserId() != null) {
			onProjectClicked();
		} else {
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		}
	}

	public void onProjectClicked() {
		// The label, bean and request change only in onAnimationEnd, so nothing updates until the
		// animation finishes.
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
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
				// Throws if the counter text is not a whole number, for example an empty label.
				int n = Integer.parseInt(Tvgood.getText().toString());
				// Tag "1" marks the event as liked; a click unlikes it, and any other tag likes it.
				Drawable img_left;
				if (Tvgood.getTag().equals("1")) {
					img_left = mContext.getResources().getDrawable(R.drawable.icon_good);
					Tvgood.setTag("0");
					Tvgood.setTextColor(mContext.getResources().getColor(R.color.textcolor));
					n = n - 1;
					bean.setIs_zan(0);
					HttpDoGood(0);
				} else {
					img_left = mContext.getResources().getDrawable(R.drawable.icon_good_on);
					Tvgood.setTag("1");
					Tvgood.setTextColor(mContext.getResources().getColor(R.color.yellow_good));
					n = n + 1;
					bean.setIs_zan(1);
					HttpDoGood(1);
				}
				// The bounds come from the drawable's minimum size because setCompoundDrawables
				// draws nothing for a drawable without bounds.
				img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
				Tvgood.setCompoundDrawables(img_left, null, null, null);
				bean.setGood_count("" + n);
				Tvgood.setText("" + n);
			}
		});
	}

	/**
	 * 点赞 (1) 或取消点赞 (0)
	 */
	public void HttpDoGood(int n) {
		RequestParams params = new RequestParams();
		params.put("case_id", case_id);
		params.put("user_id", SharePreferenceUtil.getUserId());
		// n of 1 posts to the good path, and any other value posts to canclegood.
		HttpUtil.post(n == 1 ? "/CaseApi/good/" : "/CaseApi/canclegood/", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void onMySuccess(JSONObject jsonObj) {
						try {
							// Only status "1" sets the refresh flag, but the info message is shown
							// as a long toast for every answer that parses.
							if (jsonObj.getString("status").equals("1")) {
								setEVENT_SHUANXIN(true);
							}
							ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
