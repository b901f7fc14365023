/*
 * Pages through a fixed list of ready-made views, adding each to the pager when it is shown and
 * removing it when it leaves.
 */
package com.company.mokoo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器: one page per view of the list.
 */
public class ViewPagerDuidAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerDuidAdapter(List<View> views, Activity activity) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance always serves its position, so it must have no other parent when
		// it is added.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
