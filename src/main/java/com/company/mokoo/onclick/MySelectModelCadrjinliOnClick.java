/*
 * Toggles a selection button. An Integer tag of 0 marks it off. On a click the button switches to
 * on, takes the given id as its tag and gets the sort_on background. Otherwise it goes back to tag
 * 0 and sort_off.
 */
package com.company.mokoo.onclick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.company.mokoo.R;

/**
 * 选择模特卡 工具栏中经纪人的点击事件
 */
@SuppressLint("NewApi")
public class MySelectModelCadrjinliOnClick implements View.OnClickListener {

	private Context mContext;
	private Animation animation;
	private Button btnSelect;
	String id;

	public MySelectModelCadrjinliOnClick(Context context, Button btnSelect,String id) {
		mContext = context;
		this.btnSelect=btnSelect;
		this.id=id;
		
	}

	@Override
	public void onClick(View v) {

		try {
			// The tag is compared with the Integer 0, so a String "0" tag counts as on. A null tag
			// throws here, and the empty catch then leaves the button unchanged.
			if(btnSelect.getTag().equals(0))
			{
				btnSelect.setTag(id);
				btnSelect.setBackground(mContext.getResources().getDrawable(R.drawable.sort_on));
			}else{
				btnSelect.setTag(0);
				btnSelect.setBackground(mContext.getResources().getDrawable(R.drawable.sort_off));
			}
			
		}

		catch (Exception e) {

		}

	}

}
