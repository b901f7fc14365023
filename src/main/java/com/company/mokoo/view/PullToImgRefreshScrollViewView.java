package com.company.mokoo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the personal home pages (a scroll view under a header image):
 * PullToRefreshView with listeners that are told this view's own type. Those pages load more
 * from their own footer as they scroll, so a pull-up only tells the listener and closes again at
 * once; there is no footer completion call to wait for.
 */
public class PullToImgRefreshScrollViewView extends PullToRefreshView {

	public PullToImgRefreshScrollViewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The parameter type differs, so this overloads the parent's setter rather than overriding it.
	 */
	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener headerRefreshListener) {
		// Registered through the parent so its null checks see a listener and this side can be
		// pulled.
		super.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				headerRefreshListener.onHeaderRefresh(PullToImgRefreshScrollViewView.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener footerRefreshListener) {
		super.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				footerRefreshListener.onFooterRefresh(PullToImgRefreshScrollViewView.this);
				// Closes right after the listener returns. A later onFooterRefreshComplete call
				// does no harm, since the state is already PULL.
				onFooterRefreshComplete();
			}
		});
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToImgRefreshScrollViewView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToImgRefreshScrollViewView view);
	}
}
