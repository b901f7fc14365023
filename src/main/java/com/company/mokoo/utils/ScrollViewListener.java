package com.company.mokoo.utils;

/**
 * Lets a MyScrollView report scroll position changes.
 */
public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) ;
}
