/*
 * Opens a user's personal home page, picking one of four activities. A tapped id equal to the
 * stored user id opens the user's own home; any other id opens the viewing screen for that id. For
 * the own home the stored user type decides the screen, and for others the type passed in decides
 * it. In both cases a value of "1" selects the NotModel variant. Each launch passes the id extra
 * and plays the left slide transition.
 */
package com.company.mokoo.onclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.company.mokoo.R;
import com.company.mokoo.activity.LookPersonalHomeActivity;
import com.company.mokoo.activity.LookPersonalHomeNotModelActivity;
import com.company.mokoo.activity.MyPersonalHomeActivity;
import com.company.mokoo.activity.MyPersonalHomeNotModelActivity;
import com.company.mokoo.utils.SharePreferenceUtil;

public class MyModelPersonHomesOnClick implements OnClickListener {
	private Context mContext;
	private String id;
	private String type;

	public MyModelPersonHomesOnClick(Context ctx, String id, String type) {
		this.mContext = ctx;
		this.id = id;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		try {
			onProjectClicked();
		} catch (Exception e) {
		}
	}

	public void onProjectClicked() {
		// id must not be null, and for the own page the stored user type must not be null either;
		// a NullPointerException from either is swallowed by onClick.
		if (id.equals(SharePreferenceUtil.getUserId())) {
			if (SharePreferenceUtil.getUserType().equals("1")) {
				Intent mIntent = new Intent(mContext,
						MyPersonalHomeNotModelActivity.class);
				mIntent.putExtra("id", SharePreferenceUtil.getUserId());
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent mIntent = new Intent(mContext,
						MyPersonalHomeActivity.class);
				mIntent.putExtra("id", SharePreferenceUtil.getUserId());
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		} else {
			// The type field is only consulted for other users' pages.
			if (type.equals("1")) {
				Intent mIntent = new Intent(mContext,
						LookPersonalHomeNotModelActivity.class);
				mIntent.putExtra("id", id);
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent mIntent = new Intent(mContext,
						LookPersonalHomeActivity.class);
				mIntent.putExtra("id", id);
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}

}
