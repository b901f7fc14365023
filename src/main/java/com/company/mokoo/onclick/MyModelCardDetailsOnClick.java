/*
 * Opens ModelCardDetailsActivity for one model card, passing id, user_id and type as string extras
 * under the same names.
 */
package com.company.mokoo.onclick;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.company.mokoo.activity.ModelCardDetailsActivity;

public class MyModelCardDetailsOnClick implements OnClickListener {
	private Context mContext;
	private String id;
	private String user_id, type;

	public MyModelCardDetailsOnClick(Context ctx, String id, String user_id,
			String type) {
		this.mContext = ctx;
		this.id = id;
		this.user_id = user_id;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// Any exception from starting the activity is swallowed, so a failed launch leaves the tap
		// without effect.
		try {
			onProjectClicked();
		} catch (Exception e) {
		}
	}

	public void onProjectClicked() {
		Intent mIntent = new Intent(mContext, ModelCardDetailsActivity.class);
		mIntent.putExtra("id", id);
		mIntent.putExtra("user_id", user_id);
		mIntent.putExtra("type", type);
		mContext.startActivity(mIntent);
	}
}
