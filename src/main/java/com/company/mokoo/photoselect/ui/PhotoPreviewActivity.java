package com.company.mokoo.photoselect.ui;

import android.os.Bundle;

import com.company.mokoo.photoselect.model.PhotoModel;

import java.util.List;

/**
 * Previews the photos passed in "photos" from index "position"; "type" "1" hands the list back.
 */
public class PhotoPreviewActivity extends BasePhotoPreviewActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be present, because "photos", "position" and "type" are read without a
		// null check.
		Bundle extras = getIntent().getExtras();
		photos = (List<PhotoModel>) extras.getSerializable("photos");
		current = extras.getInt("position");
		type = extras.getString("type");
		updatePercent();
		bindData();
	}
}
