/*
 * Lets the user pick one entry from the model_jingli string array with a wheel picker in a dialog,
 * then writes the choice into tvjl. The text view's tag carries the 1-based position of the last
 * choice, so reopening the picker starts on it. The wheel's listener updates items as it turns,
 * and the confirm button reads items to set the text and the tag.
 */
package com.company.mokoo.onclick;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;

import java.util.Arrays;
import java.util.List;

public class MyMakeModelCardOnClick implements OnClickListener {
	private Context mContext;
	private Dialog dialog_reg;
	private List<String> arrList;
	private int index = 0;
	TextView tvjl;

	public MyMakeModelCardOnClick(Context ctx, TextView tvjl) {
		this.mContext = ctx;
		this.tvjl = tvjl;
	}

	@Override
	public void onClick(View v) {
		try {
			arrList = Arrays.asList(mContext.getResources().getStringArray(
					R.array.model_jingli));
			// the tag holds the 1-based position of the last choice
			if(tvjl.getTag()!=null)
			index=Integer.parseInt(tvjl.getTag().toString())-1;
			getLoginMemberInfo();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a wheel picker; confirming writes the chosen entry into tvjl.
	 */
	public void getLoginMemberInfo() {
		dialog_reg = new Dialog(mContext, R.style.MyDialogGrid);
		dialog_reg.setCanceledOnTouchOutside(true);
		dialog_reg.setContentView(R.layout.login_dialog_memberinfo);
		LinearLayout linadd = (LinearLayout) dialog_reg
				.findViewById(R.id.linadd);
		ImageView imgDismiss = (ImageView) dialog_reg
				.findViewById(R.id.imgDismiss);
		ImageView imgSure = (ImageView) dialog_reg.findViewById(R.id.imgSure);
		dialog_reg.show();
		imgDismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
			}

		});

		imgSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
				// Choosing the entry at position 2 stores tag 3, which matches the 1-based form
				// read back in onClick.
				item_j = items + 1;
				tvjl.setText(arrList.get(items));
				tvjl.setTag(item_j);
			}
		});
		LinearLayout layout = (LinearLayout) dialog_reg.findViewById(R.id.lin_dig);
		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LoopView loopView = new LoopView(mContext);
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				Log.d("debug", "Item " + item);
				items = item;
			}
		});
		loopView.setArrayList(arrList);
		loopView.setPosition(index);
		// Seeds items with the start position, so confirming without turning the wheel keeps the
		// previous choice.
		items = index;
		loopView.setTextSize(20);
		linadd.addView(loopView, layoutParams);
	}

	/**
	 * items is the 0-based current wheel position, and item_j is the 1-based value written to the
	 * tag.
	 */
	private int items, item_j;
}
