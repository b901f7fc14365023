/*
 * Shows a list of strings in a grid where at most one position is highlighted. The choice is
 * stored as an index into the list.
 */
package com.company.mokoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.mokoo.R;

import java.util.List;

/**
 * Single-choice grid of labels; the selected one is drawn in the text colour, the rest grey.
 */
public class ListViewPopWindowLeftAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;
	/** -1 means nothing is selected. */
	private int selectedPosition = -1;

	public ListViewPopWindowLeftAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the colours to change.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
		// Both colours are set on every bind, so a recycled cell never keeps an old highlight. For
		// example, with selectedPosition 2, cell 2 takes the text colour and cells 0, 1 and 3 are
		// grey; -1 leaves all cells grey.
		groupItem.setTextColor(mContext.getResources().getColor(
				position == selectedPosition ? R.color.textcolor : R.color.grey_bg_color));
		return convertView;
	}
}
