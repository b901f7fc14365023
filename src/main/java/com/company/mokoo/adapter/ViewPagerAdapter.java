/*
 * Feeds a ViewPager one new ImageView per page. Each page loads the banner at its position taken
 * modulo the banner count.
 */
package com.company.mokoo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.company.mokoo.bean.ImgBanner;
import com.company.mokoo.utils.ImageUntil;

import java.util.List;

/**
 * 轮播图适配器. The page count is unbounded so the pager can keep moving forward; a position wraps
 * round the banner list.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<ImgBanner> banners;
	private Context mContext;

	public ViewPagerAdapter(List<ImgBanner> banners, Context context) {
		this.banners = banners;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A near-endless count lets the user keep swiping forward; the real content repeats every
		// banners.size() pages.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// For example, with 3 banners, position 7 gives 7 % 3 = 1, the second banner. An empty
		// list makes the modulo divide by zero and throw.
		ImageUntil.loadImage(mContext, banners.get(position % banners.size()).getImg_url(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are built fresh on each instantiateItem, so a removed one is simply dropped.
		container.removeView((View) object);
	}
}
