/*
 * A two-tab feed screen that pages posts from "/ShowApi/showlist/", sending the tab number as
 * "type" and asking for four posts a page, and turns each post into an inflated row appended to
 * that tab's container, linadd or linadd2. The page counters pageNo1/pageNo2 and the flags
 * footer_falg1/footer_falg2 are shared by two parts of the code. The scroll listener uses them to
 * request the next page when the footer text nears the screen. The response handler uses them to
 * stop paging when a short page arrives. Pull-to-refresh, onResume and the "publicshowtime"
 * broadcast restart a tab at page 1, and without a network the tab is filled from the page last
 * saved in SharedPreferences. Rows are addressed by their child index, which the like/comment
 * broadcast later uses to update counts in place.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.company.mokoo.R;
import com.company.mokoo.adapter.ListViewForShowTimeAdapter;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.Dict;
import com.company.mokoo.bean.ImgShowList;
import com.company.mokoo.bean.ShowTimeBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelDetailsOnClick;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.onclick.MyShowTCommentOnClick;
import com.company.mokoo.onclick.MyShowTParseOnClick;
import com.company.mokoo.onclick.MyShowTimeImgOnClick;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.view.PullScrollView;
import com.company.mokoo.view.PullToRefreshView;
import com.company.mokoo.view.SlidingMenu;
import com.company.mokoo.view.WaitingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场模咖
 * 
 */
public class NowShowTimeActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, SlidingMenu.IsOpenListener,
		PullScrollView.ScrollViewListener, PullScrollView.OnTurnListener {
	/**
	 * Posts shown in the first tab, in the same order as the rows in linadd; a page-1 response
	 * clears it and later pages are appended.
	 */
	private List<ShowTimeBean> showTimeList;
	private List<Dict> dataList;
	private ListView list_view;
	private ListViewForShowTimeAdapter listAdapter;
	/**
	 * pull_to_load_text is the footer text of the tab selected last, because onPageSelected
	 * repoints it; onScrollChanged measures its on-screen position to decide when to load the next
	 * page.
	 */
	private TextView pull_to_load_text,TvPicPublicing;
	/**
	 * linadd and linadd2 are the row containers inside view1 and view2. lin_first is the
	 * empty-state block of tab two. lin_above is an overlay that is visible only while the sliding
	 * menu is open, and a tap on it closes the menu.
	 */
	private LinearLayout lin_above, linadd,linadd2,lin_addImg_left,lin_addImg_right,lin_first;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * leaves the app.
	 */
	private long exitTime = 0;
	private PullToRefreshView mPullToRefreshView;
	private ImageView mBackgroundImageView;
	private PullScrollView scro_view;
	private Button btn_toTop;
	private ProgressBar pull_to_load_progress;
	/**
	 * Posts shown in the second tab, kept in step with the rows in linadd2 the same way
	 * showTimeList is kept with linadd.
	 */
	private List<ShowTimeBean> showTimeList2;
	private List<Dict> dataList2;
	private LinearLayout LinTitle;
	WaitingBar waitingBar1;
	private MyBroadcastReciver myBroadcastReciver;
	// ============ViewPage
	private ViewPager viewPager;
	private List<View> views;
	/**
	 * Side length in pixels of each square thumbnail in a multi-image grid, computed once in
	 * initView from the screen width.
	 */
	private int imgWidth;
	private View view1, view2, view3;
	private int offset = 0;
	/**
	 * Index of the selected tab, 0 or 1, written in onPageSelected; header refresh, scroll paging
	 * and the like broadcast all use it to choose which tab's data and views to touch.
	 */
	private int currIndex = 0;
	private int bmpW;
	private View v0 = null;
	private View v1 = null;
	/**
	 * Page number sent in the current request, copied from pageNo1 or pageNo2 in HttpGetShowTimes
	 * according to the tab asked for.
	 */
	private int pageNo = 1;
	private int pageNo1 = 1;
	private int pageNo2 = 1;
	/**
	 * True while a further page may exist and no next-page request is pending. onScrollChanged
	 * clears it before requesting, so one burst of scroll events sends only one request. A
	 * response sets it back to true only when a full page of four posts came back.
	 */
	private boolean footer_falg1 = true;
	private boolean footer_falg2 = true;
	private int[] widths={300,400,500};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		// The receiver registered at the end of this method stays active until onDestroy
		// unregisters it; upload progress and like updates reach this screen through it.
		setContentView(R.layout.now_show_time);
		mContext = this;
		mCache = ACache.get(mContext);
		MyApplication.getInstance().addActivity((Activity) mContext);
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("publicshowtime");
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, intentFilter);
	}

	@Override
	protected void initView() {
		GetMenu(2);// 封装菜单
		// Must run before the lookups below that go through view1 and view2, because those two
		// pages are inflated inside InitViewPager and are null until then.
		InitViewPager();// 初始化ViewPage
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		mMenu.SlidingListener(this);
		btn_toTop=(Button) findViewById(R.id.btn_toTop);
		btn_toTop.setVisibility(View.GONE);
		list_view = (ListView) findViewById(R.id.list_view);// 内容列表
		mPullToRefreshView = (PullToRefreshView) view1
				.findViewById(R.id.pull_to_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		linadd=(LinearLayout) view1.findViewById(R.id.linadd);
		linadd2=(LinearLayout) view2.findViewById(R.id.linadd);
		lin_first=(LinearLayout) view2.findViewById(R.id.lin_first);
		mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		scro_view = (PullScrollView) view1.findViewById(R.id.scro_view);
		scro_view.setScrollViewListener(this);
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		imgLeft = (TextView) findViewById(R.id.imgLeft);// 最左边TV
		TvPicPublicing= (TextView) findViewById(R.id.TvPicPublicing);
		pull_to_load_text=(TextView) view1.findViewById(R.id.pull_to_load_text);
		pull_to_load_progress=(ProgressBar) view1.findViewById(R.id.pull_to_load_progress);
		txvcenterLeft = (TextView) findViewById(R.id.txvcenterLeft);// 最中间左边TV
		txvcenterRight = (TextView) findViewById(R.id.txvcenterRight);// 最中间右边TV
		waitingBar1= (WaitingBar) findViewById(R.id.waitingBar1);
		linCenter = (LinearLayout) findViewById(R.id.linCenter);// 最中间
		imgRight = (TextView) findViewById(R.id.imgRight);// 最右边TV
		lin_above = (LinearLayout) findViewById(R.id.lin_above);
		// 65 dp is converted to pixels with rounding, taken off the screen width, and the rest is
		// split into three columns; for example, at density 2.0 and ScreenWidth 1080, h is 130 and
		// imgWidth is (1080 - 130) / 3 = 316.
		float m=getResources().getDisplayMetrics().density;
		int h=(int)(65*m + 0.5f);
		imgWidth=(ScreenWidth-h)/3;
		System.out.println("imgWidth="+imgWidth);
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		// Only tab one is fetched at start; tab two is fetched the first time it is selected. The
		// loading view opened here is closed by onFinish of the request, or at once in the offline
		// branch.
		OpenLoading();// 开启loading
		// ===========设置主内容
		showTimeList = new ArrayList<ShowTimeBean>();
		showTimeList2 = new ArrayList<ShowTimeBean>();
		HttpGetShowTimes(1);// 第一页内容
	}

	@Override
	protected void setListener() {
		btn_toTop.setOnClickListener(this);
		imgLeft.setOnClickListener(this);
		txvcenterLeft.setOnClickListener(this);
		txvcenterRight.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		lin_above.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toTop:
			// scro_view always belongs to the tab selected last, so this scrolls the visible tab
			// back to the top.
			ScrollToY(0);
			break;
		case R.id.lin_above:
			mMenu.toggle();
			break;
		case R.id.imgLeft:
			mMenu.toggle();
			break;
		case R.id.imgRight:
			startActivity(PublicShowTimeActivity.class);
			break;
		// The header tabs and the pager are kept in sync by hand: each tap recolors both labels,
		// swaps the background drawable, then moves the pager.
		case R.id.txvcenterLeft:
			txvcenterLeft.setTextColor(getResources().getColor(R.color.white));
			txvcenterRight.setTextColor(getResources().getColor(
					R.color.textcolor));
			linCenter.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.top_role_l));
			viewPager.setCurrentItem(0);
			break;
		case R.id.txvcenterRight:
			// The second tab needs a stored user id; without one the login screen opens and the
			// pager stays where it is.
			if (SharePreferenceUtil.getUserId() != null) {
				txvcenterRight.setTextColor(getResources().getColor(
						R.color.white));
				txvcenterLeft.setTextColor(getResources().getColor(
						R.color.textcolor));
				linCenter.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.top_role_r));
				viewPager.setCurrentItem(1);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	// ============ViewPage===========================================================
	/** 初始化ViewPager */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.page_nowshowtime, null);
		view2 = inflater.inflate(R.layout.page_nowshowtime2, null);
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when InitViewPager creates the listener, from the values offset and bmpW
		 * hold at that moment.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			// A swipe highlights the tab it lands on, as a tap on the header does.
			txvcenterLeft.setTextColor(getResources().getColor(position == 0 ? R.color.white : R.color.textcolor));
			txvcenterRight.setTextColor(getResources().getColor(position == 1 ? R.color.white : R.color.textcolor));
			linCenter.setBackgroundDrawable(getResources().getDrawable(position == 0 ? R.drawable.top_role_l : R.drawable.top_role_r));
			// Selecting a page repoints the shared refresh view, scroll view and footer fields to
			// that page's own views, so that refresh, scroll-to-top and paging act on the visible
			// tab. The data fetch happens only while the tab's list is still empty, which loads
			// each tab the first time it is shown.
			if (position == 0) {
				if (StringUtils.isEmptyList(showTimeList)) {
					HttpGetShowTimes(1);
				}
				mPullToRefreshView = (PullToRefreshView) view1
						.findViewById(R.id.pull_to_refresh_view);
				mPullToRefreshView.setOnHeaderRefreshListener(NowShowTimeActivity.this);
				mPullToRefreshView.setOnFooterRefreshListener(NowShowTimeActivity.this);
				scro_view = (PullScrollView) view1.findViewById(R.id.scro_view);
				scro_view.setScrollViewListener(NowShowTimeActivity.this);
				scro_view.setHeader(mBackgroundImageView);
				scro_view.setOnTurnListener(NowShowTimeActivity.this);
				pull_to_load_text=(TextView) view1.findViewById(R.id.pull_to_load_text);
				pull_to_load_progress=(ProgressBar) view1.findViewById(R.id.pull_to_load_progress);
			}
			if (position == 1) {
				if (StringUtils.isEmptyList(showTimeList2)) {
					HttpGetShowTimes(2);
				}
				mPullToRefreshView = (PullToRefreshView) view2
						.findViewById(R.id.pull_to_refresh_view);
				mPullToRefreshView.setOnHeaderRefreshListener(NowShowTimeActivity.this);
				mPullToRefreshView.setOnFooterRefreshListener(NowShowTimeActivity.this);
				scro_view = (PullScrollView) view2.findViewById(R.id.scro_view);
				scro_view.setScrollViewListener(NowShowTimeActivity.this);
				scro_view.setHeader(mBackgroundImageView);
				scro_view.setOnTurnListener(NowShowTimeActivity.this);
				pull_to_load_text=(TextView) view2.findViewById(R.id.pull_to_load_text);
				pull_to_load_progress=(ProgressBar) view2.findViewById(R.id.pull_to_load_progress);
			}
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int position = 0;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	};

	/**
	 * Serves the two fixed page views built in InitViewPager. The same view objects are added back
	 * whenever a page is instantiated, so the rows already inside linadd and linadd2 survive a
	 * page being removed and re-added.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 滑动到指定高度
	 * 
	 * @param Ty
	 */
	public void ScrollToY(final int Ty) {
		// Posting the scroll with a short delay runs it after the work already queued on the main
		// thread, such as laying out rows that were just added, rather than in the middle of it.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scro_view.scrollTo(0, Ty);
			}
		}, 10);
	}

	// ===============================
	public void SetData(List<ShowTimeBean>data, int tab) {
		// Builds one row per post from this page only and appends it after the rows already in the
		// tab's container. Each row's detail and comment listeners receive the container's child
		// count taken before the append, which is the row's position in the container; broadcast
		// type "2" later looks that position up with getChildAt.
		View[] view = new View[data.size()];
		for (int i = 0; i < data.size(); i++) {
			view[i] = inflater.inflate(R.layout.listview_item_showtime, null);
			LinearLayout linAddImg = (LinearLayout) view[i].findViewById(R.id.linAddImg);
			// parms wraps each horizontal strip of images. parms2 is one square imgWidth cell
			// shared by every image of the post, so the margins set on it in the loops apply to
			// all of those images.
			LinearLayout.LayoutParams parms =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams parms2=new LinearLayout.LayoutParams(imgWidth,imgWidth);
			LinearLayout layout=new LinearLayout(this);
			layout.setLayoutParams(parms);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			CircleImageView mingren_logo = (CircleImageView) view[i].findViewById(R.id.mingren_logo);
			ImageView avatar_vip = (ImageView) view[i].findViewById(R.id.avatar_vip);
			TextView tvUserName = (TextView) view[i].findViewById(R.id.tvUserName);
			TextView tvTime = (TextView) view[i].findViewById(R.id.tvTime);
			TextView tvInfo = (TextView) view[i].findViewById(R.id.tvInfo);
			TextView Tvgood = (TextView) view[i].findViewById(R.id.Tvgood);
			TextView Tvreview = (TextView) view[i].findViewById(R.id.Tvreview);
			TextView tvDelete = (TextView) view[i].findViewById(R.id.tvDelete);
			TextView tvLovation = (TextView) view[i].findViewById(R.id.tvLovation);
			LinearLayout lin_Location =(LinearLayout) view[i].findViewById(R.id.lin_Location);
			ImageUntil.loadHeadImage(this, data.get(i).getUser_img(),mingren_logo);
			// A null verify value makes equals throw; the exception is caught and printed, and the
			// badge keeps its layout visibility.
			try {
				if(data.get(i).getIs_verify().equals("1")){
					avatar_vip.setVisibility(View.VISIBLE);
				} else {
					avatar_vip.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvUserName.setText(data.get(i).getNick_name());
			tvTime.setText(data.get(i).getTime());
			if(!StringUtils.isEmpty(data.get(i).getTitle())){
				tvInfo.setText(data.get(i).getTitle());
			}else{
				tvInfo.setVisibility(View.GONE);
			}
			Tvgood.setText(data.get(i).getGood_count());
			Tvreview.setText(data.get(i).getComment_count());
			// The location line is shown only for an address that is not blank after trimming;
			// otherwise it keeps its layout visibility.
			if(data.get(i).getAddress()!=null &&
					data.get(i).getAddress().trim().length()!=0){
				tvLovation.setText(data.get(i).getAddress());
				lin_Location.setVisibility(View.VISIBLE);
			}
			// The tag records the liked state as "1" or "0" on the like view, the same encoding
			// the like broadcast writes back in MyBroadcastReciver.
			if(data.get(i).getIs_zan().equals("1")){
				Resources res = getResources();
				Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
				img_left.setBounds(0, 0, img_left.getMinimumWidth(),img_left.getMinimumHeight());
				Tvgood.setCompoundDrawables(img_left, null, null, null);
				Tvgood.setTag("1");
				Tvgood.setTextColor(getResources().getColor(R.color.yellow_good));
			}else{
				Tvgood.setTag("0");
			}
			// The delete action is kept only on the viewer's own posts. When no user is logged in,
			// getUserId gives null, the comparison is false, and the action is hidden.
			if(!String.valueOf(data.get(i).getUser_id()).equals(SharePreferenceUtil.getUserId())){
				tvDelete.setVisibility(View.GONE);
			}
			Tvgood.setOnClickListener(new MyShowTParseOnClick(mContext,Tvgood,data.get(i).getShow_id()));
			mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(mContext,String.valueOf(data.get(i).getUser_id()),data.get(i).getUser_type()));
			tvUserName.setOnClickListener(new MyModelPersonHomesOnClick(mContext,String.valueOf(data.get(i).getUser_id()),data.get(i).getUser_type()));

			List<ImgShowList> imageList=data.get(i).getImglist();
			final int n=imageList.size();
			// A single image is half the screen wide, with its height scaled by the image's aspect
			// ratio and capped at two thirds of the screen width. For example, with ScreenWidth
			// 1080 and a 600x900 image, height = 540 * 900 / 600 = 810, which is capped to 720. A
			// zero width makes the integer division throw, so the height falls back to 540.
			if(n==1){ //一张直接显示图片
				int height;
				try {
					height = ((ScreenWidth/2) * imageList.get(0).getHeight())/imageList.get(0).getWidth();
				} catch (Exception e) {
					height = ScreenWidth/2;
				}
				if(height>ScreenWidth*2/3){height=ScreenWidth*2/3;}
				LinearLayout.LayoutParams parms_onePic=new LinearLayout.LayoutParams(ScreenWidth/2,height);
				ImageView imageView=new ImageView(this);
				imageView.setLayoutParams(parms_onePic);
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				ImageUntil.loadImage(this, imageList.get(0).getUrl(),imageView);
				imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext,imageList,0));
				layout.addView(imageView);
				linAddImg.addView(layout);
			}else if(n==4){ //2个多行显示
				for (int j=0;j<n;j++) {
					ImageView imageView =  new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(parms2);
					parms2.setMargins(0, 5, 5, 0);
					ImageUntil.loadImage(this, imageList.get(j).getUrl(),imageView);
					imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext,imageList,j));
					layout.addView(imageView);
					if((j+1)%2==0){
						linAddImg.addView(layout);
						layout = new LinearLayout(this);
						layout.setLayoutParams(parms);
						layout.setOrientation(LinearLayout.HORIZONTAL);
					}
				}
			}else if(n!=0){ //3个多行显示
				for (int j=0;j<n;j++) {
					ImageView imageView =  new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(parms2);
					parms2.setMargins(0, 5, 5, 0);
					ImageUntil.loadImage(this, imageList.get(j).getUrl(),imageView);
					imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext,imageList,j));
					layout.addView(imageView);
					if((j+1)%3==0){
						linAddImg.addView(layout);
						layout = new LinearLayout(this);
						layout.setLayoutParams(parms);
						layout.setOrientation(LinearLayout.HORIZONTAL);
					}
					if(n%3!=0 && j==n-1){
						linAddImg.addView(layout);
					}
				}
			}
			
			view[i].setId(i);
			if(tab==1){
				// The child count read before addView equals the index this row receives in
				// linadd.
				Tvreview.setOnClickListener(new MyShowTCommentOnClick(mContext,data.get(i),"0",linadd.getChildCount()));	
				view[i].setOnClickListener(new MyModelDetailsOnClick(this,data.get(i),linadd.getChildCount()));
				linadd.addView(view[i]);
				tvDelete.setOnClickListener(new MyDeleteModelDetailsOnClick(mContext,data.get(i),view[i],linadd));
			}else{
				Tvreview.setOnClickListener(new MyShowTCommentOnClick(mContext,data.get(i),"0",linadd2.getChildCount()));	
				view[i].setOnClickListener(new MyModelDetailsOnClick(this,data.get(i),linadd2.getChildCount()));
				linadd2.addView(view[i]);
				tvDelete.setOnClickListener(new MyDeleteModelDetailsOnClick(mContext,data.get(i),view[i],linadd2));
			}
			view[i]=null;
		}
	}
	
	@Override
	protected void onResume() {
		// The static flag is cleared before reloading so the reload happens only once; after it,
		// tab one starts again from page 1, replacing its rows when the response arrives.
		if(NowShowTimeDetailsActivity.isSX()){
			NowShowTimeDetailsActivity.setSX(false);
			pageNo1 = 1;
			HttpGetShowTimes(1);// 第一页内容
		}
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press less than 2000 ms after the toast finishes the screen and ends the
		// process. Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the
		// toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出模咖", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only closes the footer indicator; the next page is requested from onScrollChanged when
		// the footer nears the screen, not from this pull.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 10);
	}

	// 刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After 500 ms this resets the current tab to page 1, re-arms its paging flag and starts
		// the request. The header is closed with a timestamp right away, without waiting for the
		// response.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				if (currIndex == 0) {
					footer_falg1 = true;
					pageNo1 = 1;
					HttpGetShowTimes(1);
				} else {
					footer_falg2 = true;
					pageNo2 = 1;
					HttpGetShowTimes(2);
				}
				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 500);
	}

	@Override
	public void setListener(Boolean isOpen) {
		if(isOpen){
			lin_above.setVisibility(View.VISIBLE);
		}else{
			lin_above.setVisibility(View.GONE);
		}
	}

	/** 获取最新动态数据 */
	public void HttpGetShowTimes(final int n) {
		// n is the tab, 1 or 2, and is sent as "type". The page size is fixed at four posts, which
		// is why a response with fewer than four is treated as the last page. With a network the
		// page comes from the server; without one, the tab is refilled from the copy saved in
		// SharedPreferences.
		final Gson gson = new Gson();
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				if (n == 1) {
					pageNo = pageNo1;
				} else {
					pageNo = pageNo2;
				}			
				RequestParams params = new RequestParams();
				params.put("type", String.valueOf(n));
				params.put("user_id", SharePreferenceUtil.getUserId());
				params.put("page_num", String.valueOf(pageNo));
				params.put("page_line", "4");
				// The answer fills the tab and page it was asked for, whichever tab shows when it comes.
				final int page = pageNo;
				// Footer views are looked up in the requested tab's own page instead of through
				// the shared fields, because those fields may have been repointed to the other tab
				// by the time the answer arrives.
				final TextView loadText = (TextView) (n == 1 ? view1 : view2).findViewById(R.id.pull_to_load_text);
				final ProgressBar loadProgress = (ProgressBar) (n == 1 ? view1 : view2).findViewById(R.id.pull_to_load_progress);
				HttpUtil.post("/ShowApi/showlist/", params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1=" + jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString()	.equals("1")) {
										if (!StringUtils.isEmptyJson(jsonObj.getString("data").toString())) {
											// The data array is saved under "showtimes" plus the
											// tab number only when the whole response text is
											// longer than 100 characters. This happens for every
											// page, so the offline branch shows the last page
											// fetched for that tab.
											if(jsonObj.toString().length()>100){
												SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
												SharedPreferences.Editor editor = sharedPreferences.edit();
												editor.putString("showtimes"+n,jsonObj.getString("data"));
												editor.commit();// 提交修改
											}
											List<ShowTimeBean> modelBeans = gson.fromJson(jsonObj.getString("data"),
													new TypeToken<List<ShowTimeBean>>() {}.getType());
											
											// The requested tab's list and container get cleared
											// and filled. Page 1 replaces the tab's content and its
											// cache entry, and later pages are appended.
											if (page == 1 && n == 1) {
												showTimeList.clear();
												linadd.removeAllViews();
												// The stored copy for the tab is replaced only on
												// page 1, so it always holds a first-page response.
												mCache.remove("NowShowTimeActivityShowApi_showlist1");
												mCache.put("NowShowTimeActivityShowApi_showlist1", jsonObj);
											}
											if (page == 1 && n == 2) {
												showTimeList2.clear();
												linadd2.removeAllViews();
												mCache.remove("NowShowTimeActivityShowApi_showlist2");
												mCache.put("NowShowTimeActivityShowApi_showlist2", jsonObj);
											}
											if (n == 1) {
												showTimeList.addAll(modelBeans);
												// A short page ends paging for the tab. For example,
												// a page of 3 posts sets the flag to false, shows
												// the finished footer text and hides the spinner; a
												// page of 4 keeps paging enabled.
												if (modelBeans.size() < 4) {
													footer_falg1 = false;
													loadText.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
													loadProgress.setVisibility(View.GONE);
												} else {
													footer_falg1 = true;
													loadProgress.setVisibility(View.VISIBLE);
												}
											} else {
												showTimeList2.addAll(modelBeans);
												// A non-empty second-tab page hides the empty-state
												// block.
												lin_first.setVisibility(View.GONE);
												if (modelBeans.size() < 4) {
													footer_falg2 = false;
													loadText.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
													loadProgress.setVisibility(View.GONE);
												} else {
													footer_falg2 = true;
													loadProgress.setVisibility(View.VISIBLE);
												}
											}
											// =======设置数据=======
											SetData(modelBeans, n);
										} else {
											// An empty data array ends paging for the tab; the
											// empty-state block is shown only when it is the
											// second tab's first page.
											if (n == 2 && page == 1) {// 暂无关注
												lin_first.setVisibility(View.VISIBLE);
											}
											if (n == 1) {
												footer_falg1 = false;
											} else {
												footer_falg2 = false;
											}
											loadText.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
											loadProgress.setVisibility(View.GONE);
										}
									} else {
										// A status other than "1" is handled the same way as an
										// empty page.
										if (n == 2 && page == 1) {// 暂无关注
											lin_first.setVisibility(View.VISIBLE);
										}
										if (n == 1) {
											footer_falg1 = false;
										} else {
											footer_falg2 = false;
										}
										loadText.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
										loadProgress.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFinish() {
								// Closes the loading view opened by initData once the request
								// ends.
								CloseLoading();
								super.onFinish();
							}
						});
			} else {
				//网络异常，调用缓存
				CloseLoading();// 关闭Loading图
				SharedPreferences preferences =getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE);
				String jsonstr=preferences.getString("showtimes"+n, "");
				
				// When nothing was saved, Gson returns null for the empty string, and the null
				// check below turns that into an empty list.
				List<ShowTimeBean> modelBeans = gson.fromJson(jsonstr,
						new TypeToken<List<ShowTimeBean>>() {
						}.getType());
				if (modelBeans == null)
					modelBeans = new ArrayList<ShowTimeBean>();// 没有缓存
				lin_first.setVisibility(View.GONE);
				// The cached page replaces the requested tab's rows.
				// 增加缓存
				if (n == 1) {
					showTimeList.clear();
					linadd.removeAllViews();
					mCache.remove("NowShowTimeActivityShowApi_showlist1");
					mCache.put("NowShowTimeActivityShowApi_showlist1",jsonstr);
				}
				// 关注缓存
				if (n == 2) {
					showTimeList2.clear();
					linadd2.removeAllViews();
					mCache.remove("NowShowTimeActivityShowApi_showlist2");
					mCache.put("NowShowTimeActivityShowApi_showlist2",jsonstr);
				}
				if (n == 1) {
					showTimeList.addAll(modelBeans);
					if (modelBeans.size() < 4) {
						footer_falg1 = false;
						pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
						pull_to_load_progress.setVisibility(View.GONE);
					} else {
						footer_falg1 = true;
						pull_to_load_progress.setVisibility(View.VISIBLE);
					}
				} else {
					showTimeList2.addAll(modelBeans);
					lin_first.setVisibility(View.GONE);
					if (modelBeans.size() < 4) {
						footer_falg2 = false;
						pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
						pull_to_load_progress.setVisibility(View.GONE);
					} else {
						footer_falg2 = true;
						pull_to_load_progress.setVisibility(View.VISIBLE);
					}
				}
				//设置数据
				SetData(modelBeans, n);
			}
		} catch (Exception e) {
			// Any exception here, including one from parsing a damaged saved copy, is caught and
			// printed.
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation in a dialog, posts the delete, and when the status is "1" shrinks the
	 * row to nothing and then hides it.
	 */
	public class MyDeleteModelDetailsOnClick implements View.OnClickListener {
		private Context mContext;
		private View view_1;
		private ShowTimeBean bean;
		LinearLayout lin;

		public MyDeleteModelDetailsOnClick(Context context,
				ShowTimeBean showtimebean, View view,LinearLayout li) {
			mContext = context;
			bean = showtimebean;
			view_1=view;
			lin=li;
		}

		@Override
		public void onClick(View v) {
			try {
				final Dialog lDialog;
				lDialog = new Dialog(mContext, R.style.MyDialogGrid2);
				lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
				lDialog.setContentView(R.layout.logout_dialog);
				lDialog.setCanceledOnTouchOutside(true);
				lDialog.getWindow().setWindowAnimations(R.style.mystyle);
				((TextView) lDialog.findViewById(R.id.dialog_title))
						.setText("温馨提示");
				((TextView) lDialog.findViewById(R.id.dialog_message))
						.setText("确定要删除吗？");
				((Button) lDialog.findViewById(R.id.ok)).setText("确定");
				((Button) lDialog.findViewById(R.id.cancel))
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								lDialog.dismiss();
							}
						});
				((Button) lDialog.findViewById(R.id.ok))
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								lDialog.dismiss();
								HttpDoDelete(bean.getShow_id());
							}
						});
				lDialog.show();
			} catch (Exception e) {
			}
		}

		public void HttpDoDelete(int show_id) {
			try {
				RequestParams params = new RequestParams();
				params.put("show_id", String.valueOf(show_id));
				// The owner id of the post is sent. This matches the logged-in user, because
				// SetData shows the delete action only on the user's own posts.
				params.put("user_id", String.valueOf(bean.getUser_id()));
				HttpUtil.post("/ShowApi/delshow/", params,
						new MyAsyncHttpResponseHandler() {

							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1=" + jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString()
											.equals("1")) {
										// Scales from full size to zero on both axes around the
										// row's center over one second; setFillAfter keeps the
										// shrunken state until the end listener hides the row.
										ScaleAnimation myAnimation3 = new ScaleAnimation(
												1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
												Animation.RELATIVE_TO_SELF, 0.5f);
										myAnimation3.setDuration(1000);
										myAnimation3.setFillAfter(true);
										myAnimation3.setFillBefore(false);
										view_1.startAnimation(myAnimation3);
										myAnimation3
												.setAnimationListener(new Animation.AnimationListener() {
													@Override
													public void onAnimationStart(
															Animation animation) {}
													@Override
													public void onAnimationRepeat(
															Animation animation) {}
													@Override
													public void onAnimationEnd(
															Animation animation) {
														// The row is hidden (not removed) after the animation
														// ends, so the rows after it keep the positions their
														// detail and comment screens report back with.
														view_1.setVisibility(View.GONE);
													}
												});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showDeleteDialog(Context context, String msg,final String title) {
		
	}


	@Override
	public void onTurn() {

	}
	
	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y, int oldx, int oldy) {
		// The back-to-top button appears once the scroll offset passes twice the screen height;
		// with ScreenHight 1920 that is beyond y = 3840.
		if((ScreenHight*2)<y){
			btn_toTop.setVisibility(View.VISIBLE);
		}else{
			btn_toTop.setVisibility(View.GONE);
		}
		// 底部提示接近屏幕时加载下一页
		int [] location = new int[2];
		pull_to_load_text.getLocationOnScreen(location);
		// yyw is the footer's top edge in screen coordinates; when it comes within twice the
		// screen height, the next page of the current tab is requested.
		int yyw=location[1];
		if(currIndex==0){
			if(yyw<ScreenHight*2 && footer_falg1 ){
				// The flag is cleared before posting, so later scroll events do nothing until the
				// response sets it back to true after a full page.
				footer_falg1=false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The page counter is advanced inside the posted task, just before
						// HttpGetShowTimes copies it into pageNo.
						pageNo1=pageNo1+1;
						HttpGetShowTimes(1);
					}
				}, 1);
			}
		}else{
			if(yyw<ScreenHight*2 && footer_falg2){
				footer_falg2=false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNo2=pageNo2+1;
						HttpGetShowTimes(2);
					}
				}, 1);
			}
		}
	}
	
	// ==========监听广播========================================================================================================================================
		@Override
		protected void onDestroy() {
			try {
				// unregisterReceiver throws when the receiver is not registered; the exception is
				// caught here so that super.onDestroy still runs.
				unregisterReceiver(myBroadcastReciver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onDestroy();
		}
		/**
		 * Acts on the "type" extra of a "publicshowtime" broadcast. "1" means an upload finished
		 * and tab one is reloaded from the top. "3" shows the uploading status. "4" shows a
		 * failure for two seconds. "2" updates the counts and like state of one row.
		 */
		private class MyBroadcastReciver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Bundle extras = intent.getExtras();
				if (!"publicshowtime".equals(action) || extras == null) {
					return;
				}
				String type = extras.getString("type");
				if ("1".equals(type)) {
					TvPicPublicing.setText("上传成功");
					waitingBar1.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							TvPicPublicing.setVisibility(View.GONE);
						}
					}, 2000);
					txvcenterLeft.setTextColor(getResources().getColor(R.color.white));
					txvcenterRight.setTextColor(getResources().getColor(R.color.textcolor));
					linCenter.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.top_role_l));
					// Moving to page 0 before ScrollToY lets onPageSelected repoint scro_view to
					// tab one first, so the delayed scroll reaches tab one's view.
					viewPager.setCurrentItem(0);
					footer_falg1=true;
					pageNo1 = 1;
					HttpGetShowTimes(1);
					ScrollToY(0);
				}
				if ("3".equals(type)) {
					TvPicPublicing.setText("图片正在上传");
					TvPicPublicing.setVisibility(View.VISIBLE);
					waitingBar1.setVisibility(View.VISIBLE);
				}
				if ("4".equals(type)) {
					TvPicPublicing.setText("图片上传失败");
					TvPicPublicing.setVisibility(View.VISIBLE);
					waitingBar1.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							TvPicPublicing.setVisibility(View.GONE);
							waitingBar1.setVisibility(View.GONE);
						}
					}, 2000);
				}
				
				if ("2".equals(type)) {//点赞广播
					String isgood=intent.getExtras().getString("isgood");
					String goodnum=intent.getExtras().getString("goodnum");
					String discussnum=intent.getExtras().getString("discussnum");
					// index is the row position that SetData handed to the detail and comment
					// listeners, and a missing value reads as 0. It is looked up in the container
					// of the tab selected now, and an out-of-range index gives null from
					// getChildAt, which skips the update.
					int index=intent.getExtras().getInt("index");
					TextView tv_good,tv_dis;
					View view_t;
					Resources res;
					Drawable img_left;
					switch (currIndex) {
					case 0:
						view_t=linadd.getChildAt(index);
						if (view_t == null) {
							break;
						}
						tv_good=(TextView) view_t.findViewById(R.id.Tvgood);
						tv_dis=(TextView) view_t.findViewById(R.id.Tvreview);
						tv_good.setText(goodnum);
						tv_dis.setText(discussnum);
						// "1" shows the filled icon and highlight color; anything else restores
						// the plain icon and normal color. The tag is written in the same encoding
						// SetData uses.
						if("1".equals(isgood)){
							res=getResources();
							img_left = res.getDrawable(R.drawable.icon_good_on);
							img_left.setBounds(0, 0, img_left.getMinimumWidth(),img_left.getMinimumHeight());
							tv_good.setCompoundDrawables(img_left, null, null, null);
							tv_good.setTag("1");
							tv_good.setTextColor(getResources().getColor(R.color.yellow_good));
						}else{
							res=getResources();
							img_left = res.getDrawable(R.drawable.icon_good);
							img_left.setBounds(0, 0, img_left.getMinimumWidth(),img_left.getMinimumHeight());
							tv_good.setCompoundDrawables(img_left, null, null, null);
							tv_good.setTextColor(getResources().getColor(R.color.textcolor));
							tv_good.setTag("0");
						}
						break;
					case 1:
						view_t=linadd2.getChildAt(index);
						if (view_t == null) {
							break;
						}
						tv_good=(TextView) view_t.findViewById(R.id.Tvgood);
						tv_dis=(TextView) view_t.findViewById(R.id.Tvreview);
						tv_good.setText(goodnum);
						tv_dis.setText(discussnum);
						if("1".equals(isgood)){
							res=getResources();
							img_left = res.getDrawable(R.drawable.icon_good_on);
							img_left.setBounds(0, 0, img_left.getMinimumWidth(),img_left.getMinimumHeight());
							tv_good.setCompoundDrawables(img_left, null, null, null);
							tv_good.setTextColor(getResources().getColor(R.color.yellow_good));
							tv_good.setTag("1");
						}else{
							res=getResources();
							img_left = res.getDrawable(R.drawable.icon_good);
							img_left.setBounds(0, 0, img_left.getMinimumWidth(),img_left.getMinimumHeight());
							tv_good.setCompoundDrawables(img_left, null, null, null);
							tv_good.setTextColor(getResources().getColor(R.color.textcolor));
							tv_good.setTag("0");
						}
						break;
					default:
						break;
					}
				}
			}
		}	
}
