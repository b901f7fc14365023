/*
 * Handles a click on one schedule item by opening the schedule-change screen, with that item's
 * DataListBean in the extras under "data" and the push_left animations.
 */
package com.company.mokoo.onclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.company.mokoo.R;
import com.company.mokoo.activity.ChangeCalenderActivity;
import com.company.mokoo.bean.DataListBean;

/**
 * 日程点击，进入修改日程
 * 
 * @package com.company.mokoo.onclick
 */
public class MyCalenderOnClick implements OnClickListener {
	private Context mContext;
	private DataListBean bean;

	public MyCalenderOnClick(Context ctx, DataListBean bean) {
		this.mContext = ctx;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(mContext, ChangeCalenderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", bean);
		mIntent.putExtras(bundle);
		// mContext must be an Activity: the cast on the next line fails otherwise, and by then the
		// new screen has already been started.
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
