package com.company.mokoo.photoselect.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.company.mokoo.R;
import com.company.mokoo.photoselect.GestureImageView;
import com.company.mokoo.photoselect.model.PhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of the photo preview: a zoomable image with a loading spinner while it loads.
 */
public class PhotoPreview extends LinearLayout {

	private ProgressBar pbLoading;
	private GestureImageView ivContent;

	public PhotoPreview(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_photopreview, this, true);
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading_vpp);
		ivContent = (GestureImageView) findViewById(R.id.iv_content_vpp);
	}

	/** Loads the photo: a local path, or a whole URL as it is. */
	public void loadImage(PhotoModel photoModel) {
		String path = photoModel.getOriginalPath();
		ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path,
				ivContent, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pbLoading.setVisibility(View.GONE);
					}

					// The spinner is hidden on failure too, so a broken image does not leave it
					// spinning.
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						pbLoading.setVisibility(View.GONE);
					}
				});
	}

	/** A tap on the image counts as a click on the page. */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener goes to the image, which is the view that receives the touches. The layout
		// itself gets none.
		ivContent.setOnClickListener(l);
	}
}
