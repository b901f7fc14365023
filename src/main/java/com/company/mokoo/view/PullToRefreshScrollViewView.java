/*
 * Narrows PullToRefreshView's callbacks so that listeners receive this subclass. Each setter wraps
 * the given listener in one of the base type and forwards the call with this view.
 */
package com.company.mokoo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the home page's scroll view: PullToRefreshView with listeners
 * that are told this view's own type.
 */
public class PullToRefreshScrollViewView extends PullToRefreshView {

	public PullToRefreshScrollViewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener headerRefreshListener) {
		// Passing a null listener here still installs a wrapper, which would fail when a pull
		// finishes.
		super.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				headerRefreshListener.onHeaderRefresh(PullToRefreshScrollViewView.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener footerRefreshListener) {
		super.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Nothing closes the footer here; the listener's owner must call
				// onFooterRefreshComplete, or the footer stays open and further pulls are refused.
				footerRefreshListener.onFooterRefresh(PullToRefreshScrollViewView.this);
			}
		});
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshScrollViewView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshScrollViewView view);
	}
}
