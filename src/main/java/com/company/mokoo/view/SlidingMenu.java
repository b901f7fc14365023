package com.company.mokoo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.company.mokoo.R;

/**
 * Side menu container: a HorizontalScrollView whose one child is a horizontal LinearLayout holding
 * the menu (first) and the screen's content (second). The content is as wide as this view and the
 * menu leaves rightPadding of the content showing. It starts closed (scrolled to the content);
 * toggle() or a drag that ends past half the menu opens or closes it, and each change of state
 * is reported to the IsOpenListener.
 */
public class SlidingMenu extends HorizontalScrollView {
	/**
	 * Width of the content left showing beside the open menu; defaults to 80dp when the layout
	 * does not set rightPadding.
	 */
	private int mRightPadding;
	private int mMenuWidth;
	private boolean isOpen;
	private IsOpenListener mIsOpenListener;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		mRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		// The menu fills the width less rightPadding and the content the full width, so the scroll
		// range is exactly mMenuWidth. For example, 1080 px wide with 240 px padding gives an 840
		// px menu.
		mMenuWidth = width - mRightPadding;
		wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
		wrapper.getChildAt(1).getLayoutParams().width = width;
		// The widths must be set before the base measure so the children are measured with them.
		// This expects child 0 to hold exactly the menu and the content.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Only a changed layout is re-placed. Scroll 0 shows the menu and mMenuWidth shows the
			// content, so the open/closed state survives a size change.
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Opens when more than half the menu is showing. With an 840 px menu, scrollX 419
			// opens and 420 closes.
			setOpen(getScrollX() < mMenuWidth / 2);
			// The release is consumed here, so the base class's fling does not run against
			// smoothScrollTo.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void toggle() {
		setOpen(!isOpen);
	}

	private void setOpen(boolean open) {
		// Scrolls even when the state is unchanged, so a partial drag snaps back; the listener
		// hears only real changes.
		smoothScrollTo(open ? 0 : mMenuWidth, 0);
		if (open != isOpen) {
			isOpen = open;
			if (mIsOpenListener != null) {
				mIsOpenListener.setListener(isOpen);
			}
		}
	}

	public void SlidingListener(IsOpenListener isOpenListener) {
		mIsOpenListener = isOpenListener;
	}

	/**
	 * Told true when the menu opens and false when it closes.
	 */
	public interface IsOpenListener {
		void setListener(Boolean isOpen);
	}
}
