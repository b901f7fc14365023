/*
 * Loads the image named by the caller into a crop view and waits for one of two buttons. Cancel
 * returns with no data. Confirm writes the framed part to a file off the UI thread and hands that
 * file's path back through setResult. The progress bar stays up from the confirm tap until the
 * activity finishes.
 */
package com.company.mokoo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.company.mokoo.R;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.PhotoUtils;
import com.company.mokoo.view.CropImageView;

/**
 * 裁剪图片：extra "path"的图片显示在540:620的框下，拖动框选好后，确定把框里的部分（最大540x620）以JPEG存到
 * PhotoUtils的图片文件夹，RESULT_OK并在extra "path"带回它的路径；取消为RESULT_CANCELED
 */
public class ImageFactoryActivity extends Activity implements View.OnClickListener {
	private CropImageView mCropImageView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagefactory);
		mCropImageView = (CropImageView) findViewById(R.id.imagefactory_crop_civ_display);
		mProgressBar = (ProgressBar) findViewById(R.id.imagefactory_crop_pb_progressbar);
		// The caller must put the source file in the "path" extra; the same key carries the
		// cropped file's path back.
		mCropImageView.setImageBitmap(ImageUntil.getSmallBitmap(getIntent().getStringExtra("path"), 540, 620));
		findViewById(R.id.imagefactory_btn_left).setOnClickListener(this);
		findViewById(R.id.imagefactory_btn_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagefactory_btn_left:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.imagefactory_btn_right:
			mProgressBar.setVisibility(View.VISIBLE);
			// The crop is taken from the view on the UI thread before the worker starts, so only
			// the file write runs in the background.
			final Bitmap crop = mCropImageView.getCropImage();
			new Thread() {
				@Override
				public void run() {
					final String path = PhotoUtils.saveCropPhoto(crop);
					// setResult and finish go back through runOnUiThread, so the activity closes
					// on the main thread once the file is written. The path returned is whatever
					// saveCropPhoto gave back.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(RESULT_OK, new Intent().putExtra("path", path));
							finish();
						}
					});
				}
			}.start();
			break;
		}
	}
}
