/*
 * Opens ModelEventActivity for one event, passing the EventBean as a serializable extra under the
 * key user, then plays the left slide transition. onClick swallows any exception from this.
 */
package com.company.mokoo.onclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.company.mokoo.R;
import com.company.mokoo.activity.ModelEventActivity;
import com.company.mokoo.bean.EventBean;

public class MyModelEventOnClick implements OnClickListener {
	// 实现OnClickListener接口
	private Context mContext;
	EventBean bean;
	int code;

	public MyModelEventOnClick(Context ctx, EventBean bean) {
		this.mContext = ctx;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		try {
			onProjectClicked(bean);
		} catch (Exception e) {
		}
	}

	public void onProjectClicked(EventBean bean) {
		Intent mIntent = new Intent(mContext, ModelEventActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", bean);
		mIntent.putExtras(bundle);
		// The transition call casts mContext to Activity, so this listener needs an Activity
		// context for the animation to run.
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

}
