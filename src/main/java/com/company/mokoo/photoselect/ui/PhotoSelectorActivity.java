/*
 * Reads every image path from the media store into allPhotos once, in onCreate. The choice is kept
 * in two places that must stay in step: the isChecked flag on each grid model, and the selected
 * list. The two are matched by path through PhotoModel.equals. Grid taps, the list returned by the
 * preview and the confirm button all go through selected, and that list is what the caller gets
 * back.
 */
package com.company.mokoo.photoselect.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.api.ApiUtils;
import com.company.mokoo.photoselect.model.PhotoModel;
import com.company.mokoo.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's photos, newest first. Tapping a photo checks or unchecks it (at most MAX);
 * "预览" previews the checked ones and "确定" returns them as "photos" with result code 9000. The
 * photos passed in "photos" start checked.
 */
public class PhotoSelectorActivity extends Activity implements OnClickListener {

	/**
	 * Upper bound on the size of selected, enforced only when a tap adds a photo.
	 */
	private static final int MAX = 9;

	private TextView tvNumber;
	/**
	 * One model per media-store row, in query order, so a grid position is also an index into this
	 * list.
	 */
	private List<PhotoModel> allPhotos = new ArrayList<PhotoModel>();
	/**
	 * An ArrayList, so it can be put into an Intent as a Serializable extra. A path is in this
	 * list exactly when its grid model is checked.
	 */
	private ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photoselector);
		Bundle extras = getIntent().getExtras();
		// Extras can be absent when the activity is started without any; the selection then starts
		// empty.
		if (extras != null && extras.getSerializable("photos") != null)
			selected.addAll((List<PhotoModel>) extras.getSerializable("photos"));

		tvNumber = (TextView) findViewById(R.id.tv_number);
		findViewById(R.id.bv_back_lh).setOnClickListener(this);
		findViewById(R.id.btn_right_lh).setOnClickListener(this);
		findViewById(R.id.tv_preview_ar).setOnClickListener(this);

		// The projection has a single column, so getString(0) below is the file path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// With a null cursor the grid simply stays empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhotoModel pm = new PhotoModel();
				pm.setOriginalPath(cursor.getString(0));
				// The incoming models are different objects from these, so membership is decided
				// by path equality.
				pm.setChecked(selected.contains(pm));
				allPhotos.add(pm);
			}
			cursor.close();
		}

		GridView gvPhotos = (GridView) findViewById(R.id.gv_photos_ar);
		// The adapter is a field initializer, so it already exists when onCreate runs.
		gvPhotos.setAdapter(adapter);
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoModel pm = allPhotos.get(position);
				// Unchecking is always allowed. Adding at the cap is refused and nothing changes:
				// with 9 chosen, tapping an unchecked photo only shows the toast, while tapping a
				// checked one drops the count to 8.
				if (pm.isChecked) {
					selected.remove(pm);
				} else if (selected.size() >= MAX) {
					ToastUtil.ToastMsgShort(PhotoSelectorActivity.this, "最多只能选择" + MAX + "张图片");
					return;
				} else {
					selected.add(pm);
				}
				// The list has already been updated, so only the flag and the tapped cell's
				// CheckBox are refreshed, not the whole grid.
				pm.setChecked(!pm.isChecked);
				((CheckBox) view.findViewById(R.id.cb_photo_lpsi)).setChecked(pm.isChecked);
				updateNumber();
			}
		});
		updateNumber();
	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return allPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return allPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, so the image and the checkbox are both rebound for every
			// position.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.layout_photoitem, parent, false);
			PhotoModel pm = allPhotos.get(position);
			ImageLoader.getInstance().displayImage("file://" + pm.getOriginalPath(),
					(ImageView) convertView.findViewById(R.id.iv_photo_lpsi));
			((CheckBox) convertView.findViewById(R.id.cb_photo_lpsi)).setChecked(pm.isChecked);
			return convertView;
		}
	};

	private void updateNumber() {
		// Shown as count over cap, e.g. "3/9".
		tvNumber.setText(selected.size() + "/" + MAX);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bv_back_lh:
			finish();
			break;
		case R.id.btn_right_lh:
			Intent data = new Intent();
			// The live selected list is returned as the caller's photos extra.
			data.putExtra("photos", selected);
			setResult(ApiUtils.PHOTO_SELECT, data);
			finish();
			break;
		case R.id.tv_preview_ar:
			if (selected.isEmpty())
				return;
			Intent intent = new Intent(this, PhotoPreviewActivity.class);
			// The preview gets a copy, so it cannot change this list directly; changes come back
			// only through onActivityResult.
			intent.putExtra("photos", new ArrayList<PhotoModel>(selected));
			intent.putExtra("type", "1");
			startActivityForResult(intent, 0);
			break;
		}
	}

	/** The preview may have removed photos: only those it hands back stay checked. */
	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; only the result code decides whether the returned list is
		// applied.
		if (resultCode == ApiUtils.PHOTO_SELECT) {
			// The returned list replaces selected outright, and every grid flag is recomputed from
			// it by path before the grid redraws.
			selected = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
			for (PhotoModel pm : allPhotos)
				pm.setChecked(selected.contains(pm));
			adapter.notifyDataSetChanged();
			updateNumber();
		}
	}
}
