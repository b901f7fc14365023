/*
 * Callback receiving a MyScrollView's new and previous scroll offsets.
 */
package com.company.mokoo.utils;

import com.company.mokoo.view.MyScrollView;

public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) ;
}
