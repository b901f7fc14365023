/*
 * Opens NowShowTimeDetailsActivity for one show-time entry with a left slide transition. The bean
 * goes in as a serializable extra under showtime, code goes in under index, and exit is set to
 * showlist.
 */
package com.company.mokoo.onclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.company.mokoo.R;
import com.company.mokoo.activity.NowShowTimeDetailsActivity;
import com.company.mokoo.bean.ShowTimeBean;

public class MyModelDetailsOnClick implements OnClickListener {
	private Context mContext;
	ShowTimeBean bean;
	int code;

	public MyModelDetailsOnClick(Context ctx, ShowTimeBean bean, int code) {
		this.mContext = ctx;
		this.bean = bean;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		try {
			onProjectClicked(bean);
		} catch (Exception e) {
		}
	}

	public void onProjectClicked(ShowTimeBean bean) {
		Intent mIntent = new Intent(mContext, NowShowTimeDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("showtime", bean);
		bundle.putInt("index", code);
		bundle.putString("exit", "showlist");
		mIntent.putExtras(bundle);
		// startActivity runs before the transition. The cast that follows needs mContext to be an
		// Activity, and any exception is swallowed by onClick.
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

}
