/*
 * Splash screen whose animations run in a chain and then hand off to the next screen. On the first
 * window focus the logo fades in. When that ends, tvInfo is shown and faded in with
 * myAnimation_Alpha, and the end of that fade starts tvInfo2's fade. One second later the screen
 * routes on a timestamp kept in mCache: if one exists, it is refreshed and the user goes to the
 * home page when a user id is stored, otherwise to the login guide. If no timestamp exists, one is
 * written and the built-in guide pages open.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ShimmerTextView;

import java.util.Date;

public class GuideFirstActivity extends BaseActivity {
	private ImageView imgLogo, imgBg;
	private TextView tvInfo,tvInfo2,tvNotModelReg,tvModelReg,tvLogin;
	/**
	 * myAnimation_Alpha is built in initData and started from ForAnimation's end listener;
	 * myAnimation_Alpha2 exists only after the first fade ends.
	 */
	AlphaAnimation myAnimation_Alpha,myAnimation_Alpha2;
	private ShimmerTextView tvSeeFirst;
	/**
	 * Ensures the splash chain starts on the first focus gain only.
	 */
	private int n = 0;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {

		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		imgBg = (ImageView) findViewById(R.id.imgBg);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		// Hidden until the logo animation ends, then made visible just before its fade.
		tvInfo.setVisibility(View.GONE);
		tvInfo2 = (TextView) findViewById(R.id.tvInfo2);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.guide_first);
		MyApplication.getInstance().addActivity(this);
		mCache=ACache.get(this);

	}

 

	@Override
	protected void initData() {
		myAnimation_Alpha = new AlphaAnimation(0.0f, 1.0f);
		myAnimation_Alpha.setFillAfter(true);
		myAnimation_Alpha.setFillBefore(false);
		myAnimation_Alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				myAnimation_Alpha2 = new AlphaAnimation(0.0f, 1.0f);
				myAnimation_Alpha2.setFillAfter(true);
				myAnimation_Alpha2.setFillBefore(false);
				tvInfo2.startAnimation(myAnimation_Alpha2);
				// The one-second pause after tvInfo2 starts its fade is the last delay before
				// routing.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// A stored timestamp means this path has run before on the device; it is
						// replaced with the current time either way. For example, a second launch
						// with a user id goes to HomePageActivity.
						if (mCache.getAsString("GetGuideVersionResult_time")!=null) {
							mCache.remove("GetGuideVersionResult_time");
							Date date = new Date();
							mCache.put("GetGuideVersionResult_time",
									date.getTime() + "");
							if (SharePreferenceUtil.getUserId() != null) { 
								Intent intent = new Intent(GuideFirstActivity.this,
										HomePageActivity.class);//直接主页面
								startActivity(intent);
								overridePendingTransition(R.anim.zoom_enter,
										R.anim.zoom_exit);
								finish();
							} else {
								Intent intent2 = new Intent(GuideFirstActivity.this,
										GuideLoginActivity.class);
								startActivity(intent2);
								overridePendingTransition(R.anim.zoom_enter,
										R.anim.zoom_exit);
								finish();
							}
						}
						else
						{
							Date date = new Date();
							mCache.put("GetGuideVersionResult_time",
									date.getTime() + "");
							Intent intent2 = new Intent(GuideFirstActivity.this,
									GuidActivity.class);
							// An empty extra makes GuidActivity build its four built-in pages
							// instead of URL pages.
							intent2.putExtra("Imageresult", "");
							startActivity(intent2);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
							finish();
						}
					}
				}, 1000);
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		// Assumes initData has run, since myAnimation_Alpha is cancelled without a null check.
		myAnimation_Alpha.cancel();
		if (myAnimation_Alpha2 != null) {
			myAnimation_Alpha2.cancel();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	public void ForAnimation() {
		// 添加动画
		final AlphaAnimation myAnimation2 = new AlphaAnimation(0.2f, 1.0f);
		AnimationSet myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(myAnimation2);
	
	
		
		myAnimation_Scale.setDuration(1000);

		// The 1000 ms fade from 0.2 to 1 repeats once, so tvInfo appears after about two seconds.
		myAnimation_Scale.setRepeatCount(1);
		myAnimation_Scale.setFillAfter(true);

		imgLogo.startAnimation(myAnimation_Scale);
		myAnimation_Scale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tvInfo.setVisibility(View.VISIBLE);
				tvInfo.startAnimation(myAnimation_Alpha);
			}
		});
	}

	 

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Window focus can return many times, for example after a dialog; n stops the splash chain
		// from starting again.
		if (hasFocus && n == 0) 
		{
			ForAnimation();
			n++;
		}
			

	}

}
