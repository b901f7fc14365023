/*
 * Handles a tap on a show-time comment. A logged-in user is sent to the comment screen, and anyone
 * else to the login screen. onClick decides this from the stored user id, then calls
 * onProjectClicked. That method puts the bean, type and index into the intent extras.
 */
package com.company.mokoo.onclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.company.mokoo.R;
import com.company.mokoo.activity.LoginActivity;
import com.company.mokoo.activity.PublicCommentActivity;
import com.company.mokoo.bean.ShowTimeBean;
import com.company.mokoo.utils.SharePreferenceUtil;

/**
 * 秀场点击评论的 时候
 * 
 * @package com.company.mokoo.onclick
 */
public class MyShowTCommentOnClick implements View.OnClickListener {

	private Context mContext;
	private ShowTimeBean bean;
	private String type;
	private int index;

	public MyShowTCommentOnClick(Context context, ShowTimeBean bean, String type, int index) {
		mContext = context;
		this.bean = bean;
		this.type = type;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		try {
			// A null user id counts as not logged in.
			if (SharePreferenceUtil.getUserId() != null) {
				onProjectClicked(bean);
			} else {
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Public and free of the login check, so callers who use it directly must check login
	 * themselves.
	 */
	public void onProjectClicked(ShowTimeBean bean) {

		Intent mIntent = new Intent(mContext, PublicCommentActivity.class);

		Bundle bundle = new Bundle();

		bundle.putSerializable("showtime", bean);
		bundle.putString("type", type);
		bundle.putInt("index", index);
		mIntent.putExtras(bundle);

		// The slide animation is set after startActivity. It casts mContext to Activity, so any
		// other context type throws at that point.
		mContext.startActivity(mIntent);

		((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

}
