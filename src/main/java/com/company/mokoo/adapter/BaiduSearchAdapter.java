/*
 * Binds a list of Address objects to rows, one row per element, with the place name above its
 * street address.
 */
package com.company.mokoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.bean.Address;

import java.util.List;

/**
 * Rows of places near the user: name and street address.
 */
public class BaiduSearchAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged.
	 */
	private List<Address> list;

	public BaiduSearchAdapter(Context context, List<Address> list) {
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
		// A recycled row is reused. Both texts are set again for each position, so no old text
		// stays behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_baidu_search_item, null);
		}
		Address address = list.get(position);
		((TextView) convertView.findViewById(R.id.txvName)).setText(address.getName());
		((TextView) convertView.findViewById(R.id.txvplace)).setText(address.getAddr());
		return convertView;
	}
}
