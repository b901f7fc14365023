/*
 * Swipeable guide pager with two modes, chosen by the "Imageresult" extra. If the extra is null or
 * blank, four built-in layouts are used; the first and last pages are animated, and tapping the
 * blinking arrow on the last page opens the login guide. Otherwise the extra is split on commas
 * and each URL becomes one page with the image loaded into it. Every mode gets one indicator dot
 * per page. onPageSelected moves the selected dot and, only in built-in mode, replays that page's
 * entry animation.
 */
package com.company.mokoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.company.mokoo.R;
import com.company.mokoo.adapter.ViewPagerDuidAdapter;
import com.company.mokoo.utils.ImageUntil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuidActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager vp;
	private ViewPagerDuidAdapter vpAdapter;
	/**
	 * Pages in pager order; initDots sizes the dot array from this list, so it must be filled
	 * first.
	 */
	private List<View> views;
	private ImageView[] dots;
	private Button selectLoginButton, selectRegisterButton;
	/**
	 * Index of the dot currently shown as selected, which is the only disabled dot.
	 */
	private int currentIndex;
	ImageView img_one_top;
	ImageView imgNext;
	LinearLayout lin_one, qq_login, sina_login;
	private AnimationSet myAnimation_Scale;
	private Animation translateAnimation;
	/**
	 * view1 stays null in URL mode, and onPageSelected uses that to skip the built-in animations.
	 */
	private View view1, view2, view3, view4;
	/**
	 * Pulsing arrow animation, kept so onDestroy can cancel it.
	 */
	Animation ani;
	String userName = null;
	public boolean falg = true;
	String Imageresults=null;
	int n=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.guideviewpage);
		mContext = this;
		Imageresults=getIntent().getStringExtra("Imageresult");
		initViews();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

 
	private void initViews() {
	
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		// A null or whitespace-only extra selects the built-in pages; GuideFirstActivity passes ""
		// to get them.
		if (Imageresults==null||Imageresults.trim().length()==0)
				{
		view1 = inflater.inflate(R.layout.what_new_one, null);
		lin_one = (LinearLayout) view1.findViewById(R.id.lin_one);
		img_one_top = (ImageView) view1.findViewById(R.id.img_one_top);
		ForAnimation();
		views.add(view1);
		view2 = inflater.inflate(R.layout.what_new_two, null);
		views.add(view2);
		view3 = inflater.inflate(R.layout.what_new_three, null);
		views.add(view3);
		view4 = inflater.inflate(R.layout.what_new_four, null);
		
		imgNext=(ImageView) view4.findViewById(R.id.imgNext);
		 // 添加动画
				final AlphaAnimation myAnimation_Alpha = new AlphaAnimation(
						0.0f, 1.0f);
				myAnimation_Alpha.setDuration(3000);
				myAnimation_Alpha.setRepeatCount(100);
				
				
				
				// Fades 0 to 1 over 1500 ms, then back, forever, so the arrow blinks until
				// onDestroy cancels it.
				ani = new AlphaAnimation(0.0f, 1.0f);
				ani.setDuration(1500);
				ani.setRepeatMode(Animation.REVERSE);
				ani.setRepeatCount(Animation.INFINITE);
				imgNext.startAnimation(ani);
		imgNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(GuideLoginActivity.class);
				finish();
			}
		});
		views.add(view4);
		}
		
		else
		{
			// String.split drops trailing empty parts, so "a.jpg,b.jpg," yields two pages and two
			// dots.
			String[] urls = Imageresults
					.split(",");
				    View[] view=new View[urls.length+1];
				    for (int i=0;i<urls.length;i++) {
				    	view[i] = inflater.inflate(R.layout.what_new_one, null);
						ImageView img_one = (ImageView) view[i].findViewById(R.id.img_one);
						
						ImageUntil.loadImage(mContext, urls[i],img_one);
						// Each page's id is set to its index in the URL list.
						view[i].setId(i);
						views.add(view[i]);
				    }
		}
		// 加载适配器

		vpAdapter = new ViewPagerDuidAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
		initDots();
	}

	private void initDots() {
		LinearLayout lin_item = (LinearLayout) findViewById(R.id.lin_item);
		// One dot per page, each wrapped in its own 55 px wide LinearLayout so the dots are evenly
		// spaced.
		dots = new ImageView[views.size()];

		for (int i = 0; i < views.size(); i++) {
			dots[i] = new ImageView(this);
			LinearLayout lin = new LinearLayout(this);
			dots[i].setBackgroundResource(R.drawable.dot);
			dots[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			dots[i].setEnabled(true);
			lin.setLayoutParams(new LinearLayout.LayoutParams(55,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			lin.addView(dots[i]);
			lin_item.addView(lin);
		}
		currentIndex = 0;
		// Page 0 starts selected, so its dot is the disabled one.
		dots[currentIndex].setEnabled(false);

	}

	private void setCurrentDot(int position) {
		// Out-of-range or unchanged positions are ignored. Moving from 0 to 2 disables dots[2],
		// re-enables dots[0] and sets currentIndex to 2.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		setCurrentDot(arg0);
		// 图片引导页没有动画页面
		if (view1 == null) {
			return;
		}

		// Page 0 animates lin_one inside view1, and pages 1 to 3 animate their own lin_two
		// container, each with a different entry direction.
		switch (arg0) {
		case 0:
			lin_one = (LinearLayout) view1.findViewById(R.id.lin_one);
			ForAnimation();
			break;
		case 1:
			lin_one = (LinearLayout) view2.findViewById(R.id.lin_two);
			ForAnimation2();
			break;

		case 2:
			lin_one = (LinearLayout) view3.findViewById(R.id.lin_two);
			ForAnimation3();
			break;

		case 3:
			lin_one = (LinearLayout) view4.findViewById(R.id.lin_two);
			ForAnimation4();
			break;
		}
	}

	@Override
	public void onClick(View v) {
	
		
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// n only records that focus was gained once; nothing else happens here.
		if (hasFocus && n == 0) {
			n++;
		
		}
		
	}

	/**
	 * Plays the dianzan resource animation on img_one_top, which is bound only in built-in mode,
	 * from initViews and again when page 0 is selected.
	 */
	public void ForAnimation() {
		// 添加动画
		final ScaleAnimation myAnimation2 = new ScaleAnimation(1.0f, 0.5f,
				1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation2.setDuration(2000);
		myAnimation2.setFillAfter(true);
		myAnimation2.setFillBefore(false);

		final AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0.0f, 0.9f);
		myAnimation_Alpha.setDuration(1500);
		myAnimation_Alpha.setFillAfter(true);
		myAnimation_Alpha.setFillBefore(false);

		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.dianzan);
		img_one_top.startAnimation(animation);
		
		myAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				 
			}
		});


	}

	public void ForAnimation2() {

		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		float m = dm.density;

		int i = (int) (50 * m + 0.5f);

		// Starts one full span off the left edge: with right 700 and width 600, x begins at -1300
		// px and slides to 0.
		translateAnimation = new TranslateAnimation(
				-lin_one.getRight() - lin_one.getWidth(), 0, 0, 0);
		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);
		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		// Starts 100 ms after launch, lasts 1000 ms and repeats once, so it plays twice;
		// fill-after keeps the final position.
		myAnimation_Scale.setRepeatCount(1);

		myAnimation_Scale.setFillAfter(true);
		lin_one.startAnimation(myAnimation_Scale);

	}

	public void ForAnimation3() {

		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		float m = dm.density;

		int i = (int) (50 * m + 0.5f);

		// Enters from the right: with left 60 and width 600, x starts at +660 px and slides to 0.
		translateAnimation = new TranslateAnimation(
				lin_one.getLeft() + lin_one.getWidth(), 0, 0, 0);
		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);
		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		myAnimation_Scale.setRepeatCount(1);

		myAnimation_Scale.setFillAfter(true);
		lin_one.startAnimation(myAnimation_Scale);
	}

	public void ForAnimation4() {

		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		float m = dm.density;

		int i = (int) (50 * m + 0.5f);
//最后一个界面开始动画
		translateAnimation = new TranslateAnimation(0,0,
				lin_one.getTop() + lin_one.getHeight(), 0);
		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);
		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		myAnimation_Scale.setRepeatCount(1);

		myAnimation_Scale.setFillAfter(true);
		lin_one.startAnimation(myAnimation_Scale);
	}

 

	/**
	 * Opens the login guide and closes this screen, the same action as the arrow on the last
	 * built-in page.
	 */
	public class RegisterMiroListenser implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(GuidActivity.this, GuideLoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public class LoginMiroListenser implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
		}
	}

	@Override
	protected void onDestroy() {
		// ani is set only in built-in mode, so it is null-checked.
		if (ani != null) {
			ani.cancel();
		}
		super.onDestroy();
	}

 
	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

}
