/*
 * Turns each ShowTimeBean of the list into a feed row. It sets the nickname, time and title text
 * on a reused or newly inflated view.
 */
package com.company.mokoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.bean.ShowTimeBean;

import java.util.List;

/**
 * Rows of the show feed: author, time and text of each show.
 */
public class ListViewForShowTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShowTimeBean> list;

	public ListViewForShowTimeAdapter(Context context, List<ShowTimeBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_showtime, null);
		}
		// tvInfo gets the bean's title; no other bean data is put in the row.
		ShowTimeBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tvUserName)).setText(bean.getNick_name());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(bean.getTime());
		((TextView) convertView.findViewById(R.id.tvInfo)).setText(bean.getTitle());
		return convertView;
	}
}
