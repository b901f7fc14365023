/*
 * Handles a click to comment on an event. A logged-in user gets PublicEventCommentActivity with
 * the event under "showtime" and the given type under "type"; without a stored user id, the login
 * screen opens instead.
 */
package com.company.mokoo.onclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.company.mokoo.R;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.activity.PublicEventCommentActivity;
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.utils.SharePreferenceUtil;

/**
 * 活动点击评论的时候
 * 
 * @package com.company.mokoo.onclick
 */
public class MyEventTCommentOnClick implements View.OnClickListener {

	private Context mContext;
	private EventBean bean;
	private String type;

	public MyEventTCommentOnClick(Context context, EventBean bean, String type) {
		mContext = context;
		this.bean = bean;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// Only a null user id counts as logged out.
		if (SharePreferenceUtil.getUserId() != null) {
			Intent mIntent = new Intent(mContext, PublicEventCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("showtime", bean);
			bundle.putString("type", type);
			mIntent.putExtras(bundle);
			mContext.startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			// This path starts the login screen with no transition override, so it needs no
			// Activity cast.
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		}
	}

}
