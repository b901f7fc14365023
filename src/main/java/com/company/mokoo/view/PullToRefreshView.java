package com.company.mokoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.company.mokoo.R;

/**
 * Pull-to-refresh container around one scrolling child (a ScrollView or a list). Pulling down
 * while the child is at its top shows the refresh_header above it; pulling up while the child is
 * at its bottom shows the refresh_footer below it. Released past the header's (footer's) height,
 * it stays open and tells the OnHeaderRefreshListener (OnFooterRefreshListener) until
 * onHeaderRefreshComplete (onFooterRefreshComplete) closes it.
 */
public class PullToRefreshView extends FrameLayout {
	/**
	 * PULL is below the threshold, RELEASE is past it, and REFRESHING is held open until the
	 * complete call.
	 */
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	private View mContent, mHeaderView, mFooterView;
	private ImageView mHeaderImage, mFooterImage;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private TextView mHeaderText, mHeaderUpdated, mFooterText;
	private int mHeaderState = PULL, mFooterState = PULL;
	private int mStartY;
	private boolean mPulling, mPullHeader;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 must be the scrolling content. Header and footer are added after it, so it keeps
		// index 0.
		mContent = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		addView(mHeaderView);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		addView(mFooterView);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The header sits just above the visible area and the footer just below it; pulling scrolls
		// this view to bring one of them in.
		int width = right - left, height = bottom - top;
		// The header sits at negative y, so a negative scrollTo brings it into view.
		mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
		mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
	}

	/**
	 * Starts a pull when the finger has moved past the touch slop toward an edge the child can no
	 * longer scroll past, and a listener waits for that edge.
	 */
	private boolean canPull(int dy) {
		// No new pull starts while either side is refreshing.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContent == null) {
			return false;
		}
		// dy > 0 means the finger moved down. canScrollVertically(-1) is false when the child is
		// at its top.
		if (dy > mTouchSlop && mOnHeaderRefreshListener != null && !mContent.canScrollVertically(-1)) {
			mPullHeader = true;
		} else if (dy < -mTouchSlop && mOnFooterRefreshListener != null && !mContent.canScrollVertically(1)) {
			mPullHeader = false;
		} else {
			return false;
		}
		mPulling = true;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = y;
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child, which then gets
			// ACTION_CANCEL.
			return canPull(y - mStartY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = y;
			mPulling = false;
			// Claims the gesture when no child took the touch, so its moves come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling) {
				// A gesture this view got directly, not by interception, can still turn into a
				// pull.
				canPull(y - mStartY);
			}
			if (mPulling) {
				// Half the finger's travel, so the pull feels resisted.
				int offset = (y - mStartY) / 2;
				if (mPullHeader) {
					// Clamped so moving back past the start never pulls the other side.
					offset = Math.max(offset, 0);
					scrollTo(0, -offset);
					// RELEASE once the whole header shows. For example, a 60 px header needs 120
					// px of finger travel.
					setHeaderState(offset >= mHeaderView.getHeight() ? RELEASE : PULL);
				} else {
					offset = Math.max(-offset, 0);
					scrollTo(0, offset);
					setFooterState(offset >= mFooterView.getHeight() ? RELEASE : PULL);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (mPullHeader && mHeaderState == RELEASE) {
					// Holds the header exactly in view while refreshing.
					scrollTo(0, -mHeaderView.getHeight());
					setHeaderState(REFRESHING);
					// Not null here, because canPull sets mPullHeader only when this listener
					// exists.
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else if (!mPullHeader && mFooterState == RELEASE) {
					scrollTo(0, mFooterView.getHeight());
					setFooterState(REFRESHING);
					mOnFooterRefreshListener.onFooterRefresh(this);
				} else {
					// A pull released short of the threshold springs back with nothing called.
					scrollTo(0, 0);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void setHeaderState(int state) {
		// Skips repeats so every move does not reset the image and text.
		if (mHeaderState == state) {
			return;
		}
		mHeaderState = state;
		// The arrow flips while a release would start a refresh.
		mHeaderImage.setRotation(state == RELEASE ? 180 : 0);
		mHeaderImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderText.setText(state == PULL ? R.string.pull_to_refresh_pull_label
				: state == RELEASE ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_refreshing_label);
	}

	private void setFooterState(int state) {
		if (mFooterState == state) {
			return;
		}
		mFooterState = state;
		mFooterImage.setRotation(state == RELEASE ? 180 : 0);
		mFooterImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mFooterProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mFooterText.setText(state == PULL ? R.string.pull_to_refresh_footer_pull_label
				: state == RELEASE ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_refreshing_label);
	}

	/**
	 * Closes the header and shows lastUpdated (the time of this refresh) under its label.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The time line is shown from the first completed refresh onward.
		mHeaderUpdated.setText(lastUpdated);
		mHeaderUpdated.setVisibility(View.VISIBLE);
		setHeaderState(PULL);
		scrollTo(0, 0);
	}

	public void onFooterRefreshComplete() {
		setFooterState(PULL);
		scrollTo(0, 0);
	}

	/**
	 * Null stops new header pulls, since canPull checks the listener.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
