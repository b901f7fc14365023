package com.company.mokoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll to its ScrollViewListener. Pulled down while at its top,
 * it stretches the header image given by setHeader; on release the image springs back, and if it
 * was stretched by more than a quarter of its height the OnTurnListener is told.
 */
public class PullScrollView extends ScrollView {
	private ImageView mHeader;
	/**
	 * mHeaderHeight is the measured height when the stretch began. mHeaderParamHeight is the
	 * layout height restored on release, possibly WRAP_CONTENT or MATCH_PARENT.
	 */
	private int mHeaderHeight, mHeaderParamHeight, mStretch;
	private float mStartY;
	private boolean mStretching;
	private OnTurnListener mOnTurnListener;
	private ScrollViewListener mScrollViewListener;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeader(ImageView header) {
		mHeader = header;
	}

	public void setOnTurnListener(OnTurnListener turnListener) {
		mOnTurnListener = turnListener;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeader != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The stretch counts from where the finger was when the view last stood at its top.
				if (!mStretching && (getScrollY() > 0 || ev.getY() <= mStartY)) {
					mStartY = ev.getY();
				} else if (getScrollY() == 0) {
					ViewGroup.LayoutParams params = mHeader.getLayoutParams();
					if (!mStretching) {
						mStretching = true;
						// Recorded once per stretch, so each move sets the height from the
						// original rather than compounding.
						mHeaderHeight = mHeader.getHeight();
						mHeaderParamHeight = params.height;
					}
					// Half the finger's travel. For example, a 200 px drag stretches 100 px, and
					// moving back above the start gives 0.
					mStretch = Math.max((int) (ev.getY() - mStartY) / 2, 0);
					params.height = mHeaderHeight + mStretch;
					mHeader.setLayoutParams(params);
					// Consumes the move so the ScrollView does not scroll while the header
					// stretches.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mStretching) {
					mStretching = false;
					mHeader.getLayoutParams().height = mHeaderParamHeight;
					mHeader.requestLayout();
					// For example, a 400 px header needs a stretch over 100 px, which is over 200
					// px of finger travel.
					if (mStretch > mHeaderHeight / 4 && mOnTurnListener != null) {
						mOnTurnListener.onTurn();
					}
				}
				break;
			}
		}
		// DOWN and UP still reach the ScrollView, so normal scrolling and flinging keep working.
		return super.onTouchEvent(ev);
	}

	public interface OnTurnListener {
		void onTurn();
	}

	public interface ScrollViewListener {
		void onScrollChanged(PullScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
