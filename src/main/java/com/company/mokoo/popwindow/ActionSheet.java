/*
 * Builder collects the titles, the listener and the outside-tap flag; its show creates the
 * fragment and commits it onto the back stack. When the fragment's view is created, createView
 * builds the sheet and it is added to the activity's content frame. onDestroyView, reached by
 * popping the back stack from dismiss or the back key, removes the sheet and reports onDismiss.
 * mDismissed stops show and dismiss from running twice, and isCancel, cleared only by an item
 * button, tells the listener how the sheet closed.
 */
package com.company.mokoo.popwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.company.mokoo.R;

/**
 * A sheet of buttons rising from the bottom of the screen over a dimmed background, with a
 * cancel button at the bottom. It is a fragment with no layout file: its views are built in code
 * and laid over the activity's content. The theme's actionSheetStyle may style it through the
 * ActionSheet attributes. Tapping a button reports its index and dismisses the sheet; the back
 * key, the cancel button and (if allowed) a tap outside dismiss it as cancelled.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
	/**
	 * onClick tells views apart by id: the background is 10, cancel is 100, and item buttons are
	 * 101 upward.
	 */
	private static final int BG_VIEW_ID = 10;
	private static final int CANCEL_BUTTON_ID = 100;

	private String mCancelButtonTitle;
	private String[] mOtherButtonTitles;
	private boolean mCancelableOnTouchOutside;
	private ActionSheetListener mListener;
	private ViewGroup mGroup;
	private View mView;
	/**
	 * Starts true so that the first show is allowed through.
	 */
	private boolean mDismissed = true;
	/**
	 * Stays true for the background, the cancel button and the back key; only an item button sets
	 * it false.
	 */
	private boolean isCancel = true;

	/**
	 * The sheet is not built or shown until Builder.show is called.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(fragmentManager);
	}

	public void show(FragmentManager manager, String tag) {
		if (!mDismissed) {
			return;
		}
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		// Added with no container id, so the manager places no view; addToBackStack lets the back
		// key pop the fragment and so close the sheet.
		ft.add(this, tag);
		ft.addToBackStack(null);
		ft.commit();
	}

	public void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		// popBackStack is asynchronous, so onDestroyView runs after onClick has finished; that is
		// how an isCancel set after this call still reaches onDismiss.
		getFragmentManager().popBackStack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = createView();
		// The sheet is added as the last child of the activity's content frame, so it is drawn
		// above the screen's own views.
		mGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
		mGroup.addView(mView);
		// The default Fragment implementation returns null, so the fragment has no view of its
		// own; the sheet lives only in mGroup.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// The sheet is removed before the listener hears of the dismissal.
		mGroup.removeView(mView);
		super.onDestroyView();
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	private View createView() {
		Context context = getActivity();
		// Density turns the dp defaults below into pixels; for example, 10 dp of padding at
		// density 3.0 is 30 px.
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
				R.attr.actionSheetStyle, 0);

		FrameLayout parent = new FrameLayout(context);
		View bg = new View(context);
		bg.setId(BG_VIEW_ID);
		// Semi-transparent black dim. Because it has a click listener it is clickable, so taps
		// never reach the views beneath even when outside taps are ignored.
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setOnClickListener(this);
		parent.addView(bg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundDrawable(drawable(a, R.styleable.ActionSheet_actionSheetBackground, Color.TRANSPARENT));
		int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, (int) (10 * density));
		panel.setPadding(padding, padding, padding, padding);
		parent.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		float textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 16 * density);
		int spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, (int) density);
		// Null titles give a sheet with only the cancel button.
		int n = mOtherButtonTitles == null ? 0 : mOtherButtonTitles.length;
		for (int i = 0; i < n; i++) {
			int index;
			// The button's position picks its background; with three titles the order is top,
			// middle, bottom.
			if (n == 1) {
				index = R.styleable.ActionSheet_otherButtonSingleBackground;
			} else if (i == 0) {
				index = R.styleable.ActionSheet_otherButtonTopBackground;
			} else if (i == n - 1) {
				index = R.styleable.ActionSheet_otherButtonBottomBackground;
			} else {
				index = R.styleable.ActionSheet_otherButtonMiddleBackground;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				lp.topMargin = spacing;
			}
			// Item i gets id 101 + i, and onClick turns that id back into i.
			panel.addView(button(context, CANCEL_BUTTON_ID + 1 + i, mOtherButtonTitles[i], drawable(a, index, Color.WHITE),
					a.getColor(R.styleable.ActionSheet_otherButtonTextColor, 0xff1e82ff), textSize), lp);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, (int) (10 * density));
		// The cancel button is added last, so it sits at the bottom, set apart by its own top
		// margin.
		panel.addView(button(context, CANCEL_BUTTON_ID, mCancelButtonTitle,
				drawable(a, R.styleable.ActionSheet_cancelButtonBackground, Color.WHITE),
				a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, 0xff1e82ff), textSize), lp);
		// Recycled only after the cancel button, the last user of the attributes, has read them.
		a.recycle();
		return parent;
	}

	private Button button(Context context, int id, String title, Drawable bg, int color, float textSize) {
		Button bt = new Button(context);
		bt.setId(id);
		bt.setText(title);
		bt.setBackgroundDrawable(bg);
		bt.setTextColor(color);
		// textSize is already in pixels, so it is applied as px to avoid scaling it by density a
		// second time.
		bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		bt.setOnClickListener(this);
		return bt;
	}

	private Drawable drawable(TypedArray a, int index, int defColor) {
		Drawable d = a.getDrawable(index);
		// A missing theme drawable falls back to a plain colour.
		return d != null ? d : new ColorDrawable(defColor);
	}

	@Override
	public void onClick(View v) {
		// When outside taps are not allowed, a tap on the background does nothing and the sheet
		// stays open.
		if (v.getId() == BG_VIEW_ID && !mCancelableOnTouchOutside) {
			return;
		}
		dismiss();
		if (v.getId() != BG_VIEW_ID && v.getId() != CANCEL_BUTTON_ID) {
			isCancel = false;
			if (mListener != null) {
				// Turns the id back into a title index: the third title (id 103) gives 103 − 100 −
				// 1 = 2. This runs before the asynchronous pop, so the listener hears of the click
				// before onDismiss.
				mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
			}
		}
	}

	public static class Builder {
		private FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		public Builder(FragmentManager fragmentManager) {
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		/**
		 * Copies the builder's settings into a new sheet and adds it under the tag "actionSheet".
		 */
		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet();
			sheet.mCancelButtonTitle = mCancelButtonTitle;
			sheet.mOtherButtonTitles = mOtherButtonTitles;
			sheet.mCancelableOnTouchOutside = mCancelableOnTouchOutside;
			sheet.mListener = mListener;
			sheet.show(mFragmentManager, "actionSheet");
			return sheet;
		}
	}

	/**
	 * onDismiss follows every close; onOtherButtonClick comes only from item buttons, before that
	 * item's onDismiss.
	 */
	public static interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
