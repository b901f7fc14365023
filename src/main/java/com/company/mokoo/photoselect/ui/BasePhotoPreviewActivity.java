/*
 * Full-screen pager that previews a list of PhotoModel items, shows a position counter such as 3/5
 * and lets the user delete the photo on screen. onCreate only wires the views, so callers or
 * subclasses are expected to fill photos, current and optionally type and then call bindData. When
 * type is "1", leaving through the back button, the back key or a tap on a photo hands the
 * possibly edited list back through setResult; otherwise the screen just closes. Deleting the only
 * remaining photo returns the now empty list and closes regardless of type.
 */
package com.company.mokoo.photoselect.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.api.ApiUtils;
import com.company.mokoo.photoselect.model.PhotoModel;

import java.io.Serializable;
import java.util.List;

public class BasePhotoPreviewActivity extends Activity implements
		OnPageChangeListener, OnClickListener{

	protected ImageButton btnBack,btn_delete;
	private RelativeLayout layoutTop;
	private ViewPager mViewPager;
	private TextView tvPercent;
	protected boolean isUp;

	protected List<PhotoModel> photos;
	protected int current;
	/**
	 * Compared with "1" to decide whether exiting hands the photo list back to the caller.
	 */
	protected String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photopreview);
		
		layoutTop = ((RelativeLayout) findViewById(R.id.layout_top_app));
		btn_delete = ((ImageButton) findViewById(R.id.btn_delete));
		btnBack = ((ImageButton) findViewById(R.id.btn_back_app));
		tvPercent = ((TextView) findViewById(R.id.tv_percent_app));
		mViewPager = ((ViewPager) findViewById(R.id.vp_base_app));
		
		btnBack.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		
		// Fades this screen in; the 0 means no animation is applied to the screen being left.
		this.overridePendingTransition(R.anim.activity_alpha_action_in, 0);
		btn_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting the last photo would leave an empty pager, so the empty list is
				// returned and the screen closes instead.
				if(photos.size() == 1){
					PhotoModel pm = photos.get(current);
					photos.remove(pm);
					
					Intent data = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("photos", (Serializable) photos);
					data.putExtras(bundle);
					setResult(ApiUtils.PHOTO_SELECT, data);
					finish();
				}else{
					PhotoModel pm = photos.get(current);
					photos.remove(pm);
					for (int i = 0; i < photos.size(); i++) {
						System.out.println("photos.get(i).getOriginalPath()="+photos.get(i).getOriginalPath());
					}
					// Resets to the first photo because the old index may now be past the end;
					// deleting index 2 of 3 leaves only indices 0 and 1.
					current = 0;
					updatePercent();
					// Re-setting the adapter makes the pager rebuild its pages from the shortened
					// list.
					bindData();
				}
			}
		});
	}

	protected void bindData() {
		// The adapter must be set first, because the pager can only select an index within the
		// adapter's page count.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(current);
	}

	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public int getCount() {
			// Zero pages until photos has been filled.
			return photos == null ? 0 : photos.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A new PhotoPreview is built for each page the pager requests and removed again in
			// destroyItem.
			PhotoPreview view = new PhotoPreview(getApplicationContext());
			((ViewPager) container).addView(view);
			view.loadImage(photos.get(position));
			view.setOnClickListener(photoItemClickListener);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	private OnClickListener photoItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping a photo exits like the back button, returning the list only when type is
			// "1".
			if(type != null && type.equals("1")){
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("photos", (Serializable) photos);
				data.putExtras(bundle);
				setResult(ApiUtils.PHOTO_SELECT, data);
				finish();
			}else{
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_app:
			if(type != null && type.equals("1")){
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("photos", (Serializable) photos);
				data.putExtras(bundle);
				setResult(ApiUtils.PHOTO_SELECT, data);
				finish();
			}else{
				finish();
			}
			break;
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps current in step with swipes so that delete removes the photo actually on screen.
	 */
	public void onPageSelected(int position) {
		current = position;
		updatePercent();
	}

	protected void updatePercent() {
		// Shows a one-based position: current 0 with 4 photos reads 1/4.
		tvPercent.setText((current + 1) + "/" + photos.size());
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handling the back key here returns the list like the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(type != null && type.equals("1")){
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("photos", (Serializable) photos);
				data.putExtras(bundle);
				setResult(ApiUtils.PHOTO_SELECT, data);
				finish();
			}else{
				finish();
			}
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
