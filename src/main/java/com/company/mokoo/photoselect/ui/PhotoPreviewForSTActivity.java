package com.company.mokoo.photoselect.ui;

import android.os.Bundle;
import android.view.View;

import com.company.mokoo.bean.ImgShowList;
import com.company.mokoo.photoselect.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Previews a show's images: "photos" is the show's List<ImgShowList> (web addresses), opened at
 * "position". Nothing can be deleted here.
 */
public class PhotoPreviewForSTActivity extends BasePhotoPreviewActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btn_delete.setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		photos = new ArrayList<PhotoModel>();
		// Each image's url becomes a model path, in the same order, so "position" points at the
		// same image in the built list.
		for (ImgShowList img : (List<ImgShowList>) extras.getSerializable("photos")) {
			PhotoModel pm = new PhotoModel();
			pm.setOriginalPath(img.getUrl());
			photos.add(pm);
		}
		current = extras.getInt("position");
		updatePercent();
		bindData();
	}
}
