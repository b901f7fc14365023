/*
 * Fills a grid with the picked photos, each loaded from its local file. Any cell whose photo has
 * no original path shows the add picture instead.
 */
package com.company.mokoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.company.mokoo.R;
import com.company.mokoo.photoselect.model.PhotoModel;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.StringUtils;

import java.util.List;

/**
 * The photos picked for a new show; a photo with no path is the add tile.
 */
public class GridViewPublicShowTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<PhotoModel> list;

	public GridViewPublicShowTimeAdapter(Context context, List<PhotoModel> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_public_showtime_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.filter_item_image);
		// An empty path marks the add tile. For example, a list of two photos and one blank model
		// shows two thumbnails and one add button.
		String path = list.get(position).getOriginalPath();
		if (StringUtils.isEmpty(path)) {
			image.setImageResource(R.drawable.add_pic_s);
		} else {
			ImageUntil.loadImage(mContext, "file://" + path, image);
		}
		return convertView;
	}
}
