/*
 * Shows the animated welcome screen that leads into login and registration. When the views are set
 * up, the three entry buttons grow from nothing about their centres with staggered durations; the
 * "see first" text starts shimmering and the background fades in over two chained stages. The logo
 * drop-in waits for the first window focus, because it needs the logo's laid-out position. Taps
 * open login, model registration or non-model registration, or go straight to the home page, which
 * also closes this screen.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.utils.Shimmer;
import com.company.mokoo.utils.ShimmerTextView;

/**
 * 欢迎动画页面，包括了登录页面
 * 
 */
@SuppressLint("NewApi")
public class GuideLoginActivity extends BaseActivity {

	// 界面控件
	private TextView tvLogin, tvModelReg, tvNotModelReg;
	private ShimmerTextView tvSeeFirst;
	//游标
	private int n = 0;
	private ImageView imageView, imgLogo,imgBg;
	private AlphaAnimation myAnimation_Alpha;
	private Animation translateAnimation;
	private AnimationSet myAnimation_Scale;
	/**
	 * Image matrix shared with MAnimation, which keeps shifting it and applying it to imgBg.
	 */
	Matrix mMatrix;
	public Activity getActivity() {
		return GuideLoginActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.guide);
		MyApplication.getInstance().addActivity(GuideLoginActivity.this);
	}

	@Override
	protected void initView() {
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvSeeFirst = (ShimmerTextView) findViewById(R.id.tvSeeFirst);
		
		tvModelReg = (TextView) findViewById(R.id.tvModelReg);
		tvNotModelReg = (TextView) findViewById(R.id.tvNotModelReg);
		imgLogo =  (ImageView) findViewById(R.id.imgLogo);
		imgBg =  (ImageView) findViewById(R.id.imgBg);
		
		  // Scales from 0 to 1 on both axes about the view's own centre (0.5 relative to self), so
		  // the button grows outward from its middle; fill-after keeps it at full size once
		  // finished.
		  ScaleAnimation myAnimation=new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		        myAnimation.setDuration(1500);//设置动画持续时间
		        myAnimation.setFillAfter(true);//设置保持动画最后的状态
		        myAnimation.setFillBefore(false);//设置动画的最初状态
		        
		        ScaleAnimation myAnimation2=new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		        myAnimation2.setDuration(2500);//设置动画持续时间
		        myAnimation2.setFillAfter(true);//设置保持动画最后的状态
		        myAnimation2.setFillBefore(false);//设置动画的最初状态
		        
		        ScaleAnimation myAnimation3=new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		        myAnimation3.setDuration(3500);//设置动画持续时间
		        myAnimation3.setFillAfter(true);//设置保持动画最后的状态
		        myAnimation3.setFillBefore(false);//设置动画的最初状态
		        
		        // All three start together with durations of 1.5 s, 2.5 s and 3.5 s, so the
		        // buttons reach full size one second apart.
		        tvLogin.startAnimation(myAnimation);
		        tvModelReg.startAnimation(myAnimation2);
		        tvNotModelReg.startAnimation(myAnimation3);
		        mMatrix = new Matrix();
				// The pivot (0.5, 0.5) is in pixels, so the 1.6x enlargement is anchored at the
				// image's top-left corner rather than its centre.
				mMatrix.postScale(1.6f, 1.6f,0.5f,0.5f);
	
	}
	 
	@Override
	protected void initData() {
		// Uses tvSeeFirst, so initView must already have run; on the first call shimmer is null
		// and the shimmer starts.
		toggleAnimation();
		// First stage fades the background from 20% to 40% opacity over 1.5 s; its end listener
		// chains a 40% to 100% stage of 1.5 s, so full opacity arrives after about 3 s.
		AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0.2f,0.4f);
        myAnimation_Alpha.setDuration(1500);//设置动画持续时间
        myAnimation_Alpha.setFillAfter(true);//设置保持动画最后的状态
        myAnimation_Alpha.setFillBefore(false);//设置动画的最初状态
        myAnimation_Alpha.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				AlphaAnimation myAnimation_Alpha2 = new AlphaAnimation(0.4f,1.0f);
		        myAnimation_Alpha2.setDuration(1500);//设置动画持续时间
		        myAnimation_Alpha2.setFillAfter(true);//设置保持动画最后的状态
		        myAnimation_Alpha2.setFillBefore(false); 
		        imgBg.startAnimation(myAnimation_Alpha2);
			}
		});
		imgBg.startAnimation(myAnimation_Alpha);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// getY and getHeight are zero before layout, so the drop-in is built only once the window
		// has focus and the logo is measured.
		if (hasFocus && n == 0)
		{
			ForAnimation();
			n++;
		}
	}
	
	/**
	 * 设置控件各种监听
	 */
	protected void setListener() {
		tvLogin.setOnClickListener(this);
		tvSeeFirst.setOnClickListener(this);
		tvModelReg.setOnClickListener(this);
		tvNotModelReg.setOnClickListener(this);
	}

	public void toggleAnimation() {
		// Acts as a toggle: a running shimmer is cancelled, while otherwise a fresh Shimmer is
		// created and started, so two calls in a row stop it.
		if (shimmer != null && shimmer.isAnimating()) {
			shimmer.cancel();
		} else {
			shimmer = new Shimmer();
			shimmer.start(tvSeeFirst);
		}
	}

	private Shimmer shimmer;

	/**
	 * 控件的单击事件，按控件id区分
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLogin:// 登录
			startActivity(LoginActivity.class);
			break;
		case R.id.tvModelReg:// 模特注册
			startActivity(RegisterModelActivity.class);
			break;
		case R.id.tvNotModelReg://非模特注册
			startActivity(RegisterNotModelActivity.class);
			break;
		// Unlike the other targets, this one finishes the welcome screen, so Back from the home
		// page does not return here.
		case R.id.tvSeeFirst:
			startActivity(HomePageActivity.class);
			finish();
			break;

		default:
			break;
		}
	}
	public void ForAnimation() 
    {   
		// The start offset is minus (top + height), which puts the logo just above its parent's
		// top edge. For example, a logo at y=200 that is 120 px high starts 320 px higher and
		// slides down to its place.
		translateAnimation = new TranslateAnimation(0,0,-imgLogo.getY() - imgLogo.getHeight(),0);
        myAnimation_Scale=new AnimationSet(true);
        myAnimation_Scale.addAnimation(translateAnimation);
        // A duration set on the AnimationSet is pushed to its child translation; fill-after leaves
        // the logo at its laid-out position.
        myAnimation_Scale.setDuration(2000);//设置动画持续时间
		myAnimation_Scale.setStartOffset(100);//设置延时时间
		myAnimation_Scale.setRepeatCount(1);
		myAnimation_Scale.setFillAfter(true);//设置保持动画最后的状态
		
		myAnimation_Scale.setAnimationListener(new Animation.AnimationListener() {
			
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
		imgLogo.startAnimation(myAnimation_Scale);
    } 
	/**
	 * Builds an 8-second MAnimation that plays forward, then in reverse, repeating without end.
	 */
	private Animation getAnimation(){
		MAnimation ma = new MAnimation();

		ma.setDuration(8*1000);

		ma.setRepeatMode(Animation.REVERSE);
		ma.setRepeatCount(Animation.INFINITE);
		
		return ma;
	}


	/**
	 * Pans the background by comparing each frame's interpolated time with the previous one. While
	 * time rises, it shifts mMatrix left by 3×time px; while time falls, it shifts right. Because
	 * postTranslate compounds, the shifts add up, e.g. a forward frame at 0.5 moves a further 1.5
	 * px left.
	 */
	public class MAnimation extends Animation {
		private float pre=0;
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			System.out.println(interpolatedTime);
			if(pre<interpolatedTime){
				pre=interpolatedTime;
				mMatrix.postTranslate(-interpolatedTime*3, 0);
			}else{
				pre=interpolatedTime;
				mMatrix.postTranslate(interpolatedTime*3, 0);
			}
			imgBg.setImageMatrix(mMatrix);
			imgBg.invalidate();

		}
	}
}
