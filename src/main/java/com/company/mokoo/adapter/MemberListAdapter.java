/*
 * Shows a list of ModelBean users with avatar, verified badge, name, signature and a follow
 * button, reusing rows through ViewHolder. The follow button's look comes from the bean's
 * is_follow, and the button is hidden on the signed-in user's own row. Its click is handled by
 * MyOnFocussForMemBerListOnClick, after which the adapter marks the bean as followed.
 */
package com.company.mokoo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.bean.ModelBean;
import com.company.mokoo.onclick.MyOnFocussForMemBerListOnClick;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.SharePreferenceUtil;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {
	private List<ModelBean> listItems;
	private Context mContext;

	public MemberListAdapter(Context context, List<ModelBean> memberListData) {
		this.mContext = context;
		this.listItems = memberListData;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public ModelBean getItem(int arg0) {
		return listItems.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_fans_item_view, null);
			viewHolder.mingren_logo = (CircleImageView) convertView.findViewById(R.id.mingren_logo);
			viewHolder.avatar_vip = (ImageView) convertView.findViewById(R.id.avatar_vip);
			viewHolder.Tvname = (TextView) convertView.findViewById(R.id.Tvname);
			viewHolder.lin_gz = (LinearLayout) convertView.findViewById(R.id.lin_gz);
			viewHolder.careText = (TextView) convertView.findViewById(R.id.care_txt);
			viewHolder.TvSign = (TextView) convertView.findViewById(R.id.TvSign);
			viewHolder.add_care_img = (ImageView) convertView.findViewById(R.id.add_care_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener below can capture this row's bean.
		final ModelBean memberItem = listItems.get(position);
		
		
		// Any failure while loading the avatar is swallowed so the rest of the row still binds.
		try {
			ImageUntil.loadHeadImage(mContext, memberItem.getUser_img(), viewHolder.mingren_logo);
		}catch (Exception e) {
		}
		

		// is_verify and is_follow are compared to the string "1" by calling equals on them, so
		// both must be non-null. GONE here removes the badge's space.
		if (memberItem.getIs_verify().equals("1")) {
			viewHolder.avatar_vip.setVisibility(View.VISIBLE);
		} else {
			viewHolder.avatar_vip.setVisibility(View.GONE);
		}

		viewHolder.Tvname.setText(memberItem.getNick_name());
		
		try {
			viewHolder.TvSign.setText(memberItem.getSign());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both branches set the text, colour, icon and background, so a recycled row never keeps
		// the previous user's follow style.
		if (memberItem.getIs_follow().equals("1")) {
			viewHolder.careText.setText("已关注");
			viewHolder.add_care_img.setBackground(mContext.getResources().getDrawable(R.drawable.focus_off_ok));
			viewHolder.lin_gz.setBackground(mContext.getResources().getDrawable(R.drawable.focus_off_a));
			viewHolder.careText.setTextColor(mContext.getResources().getColor(R.color.focuss));
		} else {
			viewHolder.add_care_img.setBackground(mContext.getResources().getDrawable(R.drawable.focus_on_jia));
			viewHolder.lin_gz.setBackground(mContext.getResources().getDrawable(R.drawable.focus_on_a));
			viewHolder.careText.setTextColor(mContext.getResources().getColor(R.color.yellow_good));
			viewHolder.careText.setText("关注");
		}

		// The follow button is hidden on the current user's own row
		if (SharePreferenceUtil.getUserId()!=null && SharePreferenceUtil.getUserId().equals(memberItem.getUser_id()+"")) {
			// INVISIBLE keeps the button's space so this row lines up with the others.
			viewHolder.lin_gz.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.lin_gz.setVisibility(View.VISIBLE);
		}

		// 关注事件; the row's bean keeps the follow, so the row redrawn (scrolled back, next page) still shows it
		viewHolder.lin_gz.setOnClickListener(new MyOnFocussForMemBerListOnClick(mContext, memberItem.getUser_id()+"",
				viewHolder.careText, viewHolder.lin_gz, viewHolder.add_care_img) {
			// The listener's own handling runs first through super, and only then is the bean
			// marked. A new listener replaces the old one on every bind.
			@Override
			public void onProjectClicked() {
				super.onProjectClicked();
				memberItem.setIs_follow("1");
			}
		});

		return convertView;
	}

	/**
	 * Holds each row's views after the first lookup and is stored in the row's tag.
	 */
	public class ViewHolder {
		public TextView Tvname;
		public TextView TvSign;
		public ImageView avatar_vip;
		public CircleImageView mingren_logo;
		public LinearLayout lin_gz;
		public TextView careText;
		public ImageView add_care_img;
	}
}
