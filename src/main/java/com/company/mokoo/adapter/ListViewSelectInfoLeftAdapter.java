/*
 * Shows a list of strings in a grid where any number of items may be on. Each position's state is
 * kept in the public isSelected map, which callers change directly.
 */
package com.company.mokoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.mokoo.R;

import java.util.HashMap;
import java.util.List;

/**
 * Multiple-choice grid of labels; isSelected holds each position's state (all false at first),
 * and selected labels are drawn in the text colour, the rest grey.
 */
public class ListViewSelectInfoLeftAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;
	/**
	 * Keys are list positions. Every position shown must have an entry, since getView unboxes the
	 * value.
	 */
	public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public ListViewSelectInfoLeftAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
		// Only positions present at construction get an entry; items added to the list later have
		// none.
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_custom_popwindow_group_item_view_left, null);
		}
		TextView groupItem = (TextView) convertView.findViewById(R.id.groupItem);
		groupItem.setText(list.get(position));
		// For example, with isSelected {0=true, 1=false, 2=true}, cells 0 and 2 take the text
		// colour and cell 1 is grey. Changes show after notifyDataSetChanged.
		groupItem.setTextColor(mContext.getResources().getColor(
				isSelected.get(position) ? R.color.textcolor : R.color.grey_bg_color));
		return convertView;
	}
}
