/*
 * Shows one posted item, passed in the launching Intent, with its author header, an image grid and
 * a two-tab list below: users who liked it (tab 0) and its comments (tab 1). Tab state lives in
 * currIndex, the pageNo1/pageNo2 counters and the goodListAll/commentListAll caches; each reload
 * clears linadd, resets the matching counter and cache, then calls HttpGetGoodList or
 * HttpGetCommentList, whose callbacks append rows through SetPageCan or SetPageComments. The tab
 * header exists twice, inline and pinned (LinTitle); onScrollChanged shows the pinned copy, and
 * ForTop and ForOne keep both styled alike. Closing broadcasts the like flag and counts back to
 * the list screen.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.CommentBean;
import com.company.mokoo.bean.ImgShowList;
import com.company.mokoo.bean.ShowTimeBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.onclick.MyShowTCommentOnClick;
import com.company.mokoo.onclick.MyShowTParseOnClick;
import com.company.mokoo.onclick.MyShowTimeImgOnClick;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.PullScrollView;
import com.company.mokoo.view.PullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情
 * 
 */
@SuppressLint("NewApi")
public class NowShowTimeDetailsActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullScrollView.ScrollViewListener {

	/** 显示数据的容器 */
	LinearLayout linAddImg;
	private ViewPager viewPager; // 滑动切换的view
	private List<View> views; // Tab页面列表
	private int offset = 0;
	/**
	 * Selected tab: 0 for likes, 1 for comments. It decides which page counter footer and header
	 * refresh act on and which saved scroll offset onScrollChanged updates.
	 */
	private int currIndex = 0;// 当前页卡编号
	private View v0 = null;
	private View v1 = null;
	private View v0_top = null;
	private View v1_top = null;
	private TextView Tvcan, Tvcomment;
	private TextView Tvcan_top, Tvcomment_top;
	private PullToRefreshView mPullToRefreshView;
	private LinearLayout linadd, lin_first;
	private PullScrollView scro_view;
	private TextView Tvreview;
	int letfyold, rightyold;
	/**
	 * Last scroll offset seen while each tab was active. SetPageCan and SetPageComments use them,
	 * with type 1, to restore the position when a tab is redrawn from the pinned header.
	 */
	int lefty, righty;
	LinearLayout LinShow, LinTitle;
	/**
	 * Top of the window content area in pixels, measured by the layout listener added in initData;
	 * it stays 0 until that listener first runs.
	 */
	int toptitle = 0;
	/**
	 * Scroll offset at which the inline tab header reaches the pin line. It is computed in
	 * onWindowFocusChanged and serves as the minimum offset when a tab is reopened from the pinned
	 * header.
	 */
	int standardY = 0;
	private List<ImgShowList> imgList = new ArrayList<ImgShowList>();
	/**
	 * Page of likes to request next. Footer refresh increments it; header refresh and a like
	 * broadcast reset it to 1.
	 */
	private int pageNo1 = 1; // 第一页
	/**
	 * Page of comments to request next. Footer refresh increments it; header refresh and a comment
	 * broadcast reset it to 1.
	 */
	private int pageNo2 = 1; // 第一页
	private TextView Tvgood;
	private CircleImageView mingren_logo;
	private ImageView avatar_vip;
	private TextView tvUserName;
	private TextView tvTime;
	private TextView tvInfo;
	private TextView textpost;
	private TextView tvLovation;// 地址
	private LinearLayout lin_Location;// 地址型
	private TextView tvDelete;
	private ShowTimeBean showDetail;
	private RelativeLayout mylayout;
	private RelativeLayout mainlayout;
	/**
	 * Holds every page of likes fetched so far, so switching back to tab 0 redraws from memory
	 * instead of fetching again; created in initData.
	 */
	private List<ShowTimeBean> goodListAll;
	private List<CommentBean> commentListAll;
	private MyBroadcastReciver2 receiver;
	/**
	 * Raised just before a delete request is sent. Being static, it outlives this activity and can
	 * be read through isSX without an instance.
	 */
	private static boolean SX = false;

	public static boolean isSX() {
		return SX;
	}

	public static void setSX(boolean sX) {
		SX = sX;
	}

	/**
	 * Launch mode from the Intent; the value "public" opens on the comment tab and scrolls the
	 * header into place.
	 */
	private String exit;
	/**
	 * Position of this item in the caller's list, sent back unchanged in the closing broadcast.
	 */
	private int index;
	/**
	 * Side length in pixels of each square thumbnail in the multi-image grid; see initView.
	 */
	private int imgWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		// Reads the item, index and mode from the Intent extras. getExtras() must be non-null and
		// must carry "showtime", because initView dereferences showDetail straight away.
		setContentView(R.layout.model_details);
		MyApplication.getInstance().addActivity(this);
		initTitlebar("详情", R.drawable.top_arrow, "", -1, "");
		showDetail = (ShowTimeBean) getIntent().getExtras().getSerializable(
				"showtime");
		index = getIntent().getExtras().getInt("index");
		exit = getIntent().getExtras().getString("exit");
		mContext = this;
		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		// Only this action reaches the receiver, which stays registered until onDestroy.
		intentFilter.addAction("publicshowtimedetails");
		receiver = new MyBroadcastReciver2();
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void initView() {
		mylayout = (RelativeLayout) findViewById(R.id.mylayout);
		mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
		textpost = (TextView) findViewById(R.id.textpost);
		float m = getResources().getDisplayMetrics().density;
		int h = (int) (65 * m + 0.5f);
		// Thumbnail side = (screen width minus 65dp, converted to pixels with rounding) / 3. For
		// example, width 1080 at density 3 gives h = 195 and imgWidth = (1080 − 195) / 3 = 295.
		imgWidth = (ScreenWidth - h) / 3;
		linAddImg = (LinearLayout) findViewById(R.id.linAddImg);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		linadd = (LinearLayout) findViewById(R.id.linadd);
		lin_first = (LinearLayout) findViewById(R.id.lin_first);
		Tvcan = (TextView) findViewById(R.id.Tvcan);
		Tvcomment = (TextView) findViewById(R.id.Tvcomment);
		Tvcan_top = (TextView) findViewById(R.id.Tvcan_top);
		Tvcomment_top = (TextView) findViewById(R.id.Tvcomment_top);
		Tvreview = (TextView) findViewById(R.id.Tvreview);
		v0 = findViewById(R.id.v1);
		v1 = findViewById(R.id.v2);
		v0_top = findViewById(R.id.v1_top);
		v1_top = findViewById(R.id.v2_top);
		ImageView mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		scro_view = (PullScrollView) findViewById(R.id.scro_view);
		scro_view.setScrollViewListener(this);
		scro_view.setHeader(mBackgroundImageView);
		LinShow = (LinearLayout) findViewById(R.id.LinShow);
		LinTitle = (LinearLayout) findViewById(R.id.LinTitle);
		Tvgood = (TextView) findViewById(R.id.Tvgood);
		mingren_logo = (CircleImageView) findViewById(R.id.mingren_logo);
		avatar_vip = (ImageView) findViewById(R.id.avatar_vip);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		tvDelete = (TextView) findViewById(R.id.tvDelete);
		// The delete handler keeps the same showDetail instance and later sends its show id and
		// author id.
		tvDelete.setOnClickListener(new MyDeleteModelDetailsOnClick(mContext,
				showDetail));
		tvLovation = (TextView) findViewById(R.id.tvLovation);
		lin_Location = (LinearLayout) findViewById(R.id.lin_Location);
		try {
			// A failing image load is only logged, so the rest of the header still fills in.
			ImageUntil.loadImage(this, showDetail.getUser_img(), mingren_logo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getIs_verify must be non-null. "1" shows the verified badge; any other value hides it
		// but keeps its space (INVISIBLE).
		if (showDetail.getIs_verify().equals("1")) {
			avatar_vip.setVisibility(View.VISIBLE);
		} else {
			avatar_vip.setVisibility(View.INVISIBLE);
		}
		// 显示地址
		try {
			// The location row is made visible only for a non-blank address. Any exception here is
			// logged, and the row keeps its layout default.
			boolean ishave = (showDetail.getAddress() != null);
			if (ishave
					& (showDetail.getAddress().trim().length() != 0)) {
				tvLovation.setText(showDetail.getAddress());
				lin_Location.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvUserName.setText(showDetail.getNick_name());
		tvTime.setText(showDetail.getTime());
		if (!StringUtils.isEmpty(showDetail.getTitle())) {
			tvInfo.setText(showDetail.getTitle());
		} else {
			tvInfo.setVisibility(View.GONE);
		}
		// imgList is passed to SetData, so the grid and every image click handler share this one
		// list.
		imgList.addAll(showDetail.getImglist());
		// Counts arrive as strings and are shown as-is. The closing broadcast later reads them
		// back from these views.
		Tvgood.setText(showDetail.getGood_count());
		Tvreview.setText(showDetail.getComment_count());
		Tvreview.setOnClickListener(new MyShowTCommentOnClick(mContext,
				showDetail, "1", index));
		mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(mContext,
				showDetail.getUser_id() + "", showDetail.getUser_type()));
		tvUserName.setOnClickListener(new MyModelPersonHomesOnClick(mContext,
				showDetail.getUser_id() + "", showDetail.getUser_type()));
		// Tvgood's tag carries the liked state, "1" or "0". MyShowTParseOnClick receives the view
		// itself, and both closing paths send the tag. Only the liked case changes the icon and
		// colour here; otherwise the layout defaults stay.
		if (showDetail.getIs_zan().equals("1")) {
			Drawable img_left = this.getResources().getDrawable(
					R.drawable.icon_good_on);
			img_left.setBounds(0, 0, img_left.getMinimumWidth(),
					img_left.getMinimumHeight());
			Tvgood.setCompoundDrawables(img_left, null, null, null);
			Tvgood.setTextColor(getResources().getColor(R.color.yellow_good));
			Tvgood.setTag("1");
		} else {
			Tvgood.setTag("0");
		}
		Tvgood.setOnClickListener(new MyShowTParseOnClick(mContext, Tvgood,
				showDetail.getShow_id()));
		// The delete action is offered only when the author id, as a string, equals the logged-in
		// user id.
		if (!(showDetail.getUser_id() + "").equals(SharePreferenceUtil.getUserId())) {
			tvDelete.setVisibility(View.GONE);
		}
		int sh = (int) (115 * m + 0.5f);
		// Gives the list area a minimum height of screen height minus 115dp minus toptitle.
		// toptitle is set only by the layout listener added in initData, so it may still be 0
		// here.
		linadd.setMinimumHeight(ScreenHight - sh - toptitle);
		SetData(imgList);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initData() {
		// The caches must exist before any request, because the response callbacks addAll into
		// them.
		goodListAll = new ArrayList<ShowTimeBean>();
		commentListAll = new ArrayList<CommentBean>();
		// Refreshes the like state and both counts from the server, independent of which tab
		// loads.
		HttpGetShowTimes();
		// exit must be non-null. In "public" mode the comment tab is selected and loaded;
		// otherwise the like tab (currIndex defaults to 0) loads.
		if (exit.equals("public")) {
			currIndex = 1;
			ForTop(1);
			ForOne(1);
			HttpGetCommentList();
		} else {
			HttpGetGoodList();
		}
		// Re-measures the content top on each global layout pass. onScrollChanged and
		// onWindowFocusChanged compute the pin line from toptitle.
		LinShow.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						(NowShowTimeDetailsActivity.this).getWindow()
								.getDecorView()
								.getWindowVisibleDisplayFrame(rect);
						android.view.Window window = (NowShowTimeDetailsActivity.this)
								.getWindow();
						toptitle = window.findViewById(
								Window.ID_ANDROID_CONTENT).getTop();
					}
				});
	}

	@Override
	protected void setListener() {
		// The inline headers pass type 0, so no scroll is restored. The pinned copies go through
		// MyOnClickListener2, which redraws cached rows with type 1 and scrolls back.
		Tvcan.setOnClickListener(new MyOnClickListener(0));
		Tvcomment.setOnClickListener(new MyOnClickListener(1));
		Tvcan_top.setOnClickListener(new MyOnClickListener2(0));
		Tvcomment_top.setOnClickListener(new MyOnClickListener2(1));
		// The retry text in the no-network layout is routed through onClick.
		textpost.setOnClickListener(this);
	}

	/**
	 * 菜单监听器 根据view中的id来区分不同的按钮
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 当没有网络的时候点击进入加载网络
		 */
		case R.id.textpost:
			// Retry always reloads the like list, whatever currIndex is.
			HttpGetGoodList();
			break;
		case R.id.imgLeft:// 左上角返回按钮
			// Hands the current like tag, like count and comment count for row index to the list
			// screen, then closes. onKeyDown sends an identical broadcast.
			Intent intent = new Intent();
			intent.setAction("publicshowtime");
			intent.putExtra("type", "2");
			intent.putExtra("index", index);
			intent.putExtra("isgood", Tvgood.getTag().toString());
			intent.putExtra("goodnum", Tvgood.getText().toString());
			intent.putExtra("discussnum", Tvreview.getText().toString());
			sendBroadcast(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置页卡数据
	 * 
	 * @param beanList
	 * @param type
	 */
	@SuppressLint("ResourceAsColor")
	public void SetPageCan(final List<ShowTimeBean> beanList, final int type) {
		// Appends one row per bean to linadd without clearing it, so a caller that wants a fresh
		// list must call removeAllViews first. With type 1 it scrolls to the larger of lefty and
		// standardY; e.g. lefty 0 and standardY 400 give 400.
		View[] view = new View[beanList.size()];
		for (int i = 0; i < beanList.size(); i++) {
			view[i] = inflater.inflate(R.layout.page_can, null);
			ShowTimeBean bean = beanList.get(i);
			TextView Tvname = (TextView) view[i].findViewById(R.id.Tvname);
			CircleImageView mingren_logo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);
			ImageView avatar_vip = (ImageView) view[i]
					.findViewById(R.id.avatar_vip);
			Tvname.setText(bean.getNick_name());
			ImageUntil.loadImage(this, bean.getUser_img(), mingren_logo);
			if (bean.getIs_verify().equals("1")) {
				avatar_vip.setVisibility(View.VISIBLE);
			} else {
				avatar_vip.setVisibility(View.INVISIBLE);
			}
			// Row ids are positions within this batch, so ids repeat across pages.
			view[i].setId(i);
			view[i].setOnClickListener(new MyModelPersonHomesOnClick(mContext,
					bean.getUser_id() + "", bean.getUser_type()));
			linadd.addView(view[i]);
			view[i] = null;
		}
		if (type == 1) {
			if (lefty > standardY) {
				ScrollToY(lefty);
			} else {
				ScrollToY(standardY);
			}
		}
	}

	/**
	 * 评论列表
	 * 
	 * @param modelBeans
	 * @param type
	 */
	@SuppressLint("ResourceAsColor")
	public void SetPageComments(final List<CommentBean> modelBeans,
			final int type) {
		// Appends one comment row per bean without clearing linadd. With type 1 it scrolls to the
		// larger of righty and standardY, the same rule SetPageCan uses for the like tab.
		View[] view = new View[modelBeans.size()];
		for (int i = 0; i < modelBeans.size(); i++) {
			final CommentBean bean = modelBeans.get(i);
			view[i] = inflater.inflate(R.layout.page_comment, null);
			TextView Tvinfo = (TextView) view[i].findViewById(R.id.Tvinfo);
			TextView Tvname = (TextView) view[i].findViewById(R.id.Tvname);
			TextView TvTime = (TextView) view[i].findViewById(R.id.TvTime);
			CircleImageView mingren_logo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);
			ImageView avatar_vip = (ImageView) view[i]
					.findViewById(R.id.avatar_vip);
			Tvname.setText(bean.getNick_name());
			Tvinfo.setText(bean.getContent());
			TvTime.setText(bean.getTime());
			ImageUntil.loadHeadImage(this, bean.getUser_img(), mingren_logo);
			mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(
					mContext, bean.getUser_id() + "", bean.getUser_type()));
			// A long press opens the copy dialog for this comment's text; returning false reports
			// the press as not consumed.
			view[i].setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					getLabel(bean.getContent());
					return false;
				}
			});
			if (bean.getIs_verify().equals("1")) {
				avatar_vip.setVisibility(View.VISIBLE);
			} else {
				// Unlike like rows, an unverified commenter's badge is GONE, so its space is
				// removed.
				avatar_vip.setVisibility(View.GONE);
			}
			view[i].setId(i);
			linadd.addView(view[i]);
			view[i] = null;
		}
		if (type == 1) {
			if (righty > standardY) {
				ScrollToY(righty);
			} else {
				ScrollToY(standardY);
			}
		}
	}

	/**
	 * 显示九宫格照片的容器
	 * 
	 * @param imageList
	 *            要显示的图片列表
	 * 
	 */
	public void SetData(List<ImgShowList> imageList) {
		// Fills linAddImg by image count: one image alone, four as a 2×2 grid, any other non-zero
		// count in rows of three. An empty list adds nothing.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
				imgWidth, imgWidth);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(parms);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams parms_onePic = null;
		// A single image is half the screen wide, with height scaled by its aspect ratio and
		// capped at two thirds of the screen width. Example: screen 1080, image 600×900 gives 540
		// × 900 / 600 = 810, capped to 720. If reading the size or dividing by the width throws,
		// the height falls back to 540.
		if (imageList.size() == 1) {
			int height = 0;
			try {
				int image_hi = imageList.get(0).getHeight();
				int image_wi = imageList.get(0).getWidth();
				height = (ScreenWidth / 2) * image_hi / image_wi;
			} catch (Exception e) {
				height = ScreenWidth / 2;
			}
			if (height > ScreenWidth * 2 / 3) {
				height = ScreenWidth * 2 / 3;
			}
			parms_onePic = new LinearLayout.LayoutParams(ScreenWidth / 2,
					height);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_START);
			imageView.setLayoutParams(parms_onePic);
			ImageUntil.loadImage(this, imageList.get(0).getUrl(), imageView);
			linAddImg.addView(imageView);
			imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext,
					imageList, 0));
		} else if (imageList.size() == 4) {
			for (int i = 0; i < imageList.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(parms2);
				// parms2 is one shared object, so this 5px top and right margin applies to every
				// thumbnail that uses it.
				parms2.setMargins(0, 5, 5, 0);
				ImageUntil.loadImage(this, imageList.get(i).getUrl(), imageView);
				imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext,
						imageList, i));
				layout.addView(imageView);
				// A row is added after every second image. With exactly four images both rows are
				// added here, so no trailing flush is needed.
				if ((i + 1) % 2 == 0) {
					// 每行两张
					linAddImg.addView(layout);
					layout = new LinearLayout(this);
					layout.setLayoutParams(parms);
					layout.setOrientation(LinearLayout.HORIZONTAL);
				}
			}
		} else if (imageList.size() != 0) {
			for (int i = 0; i < imageList.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(parms2);
				parms2.setMargins(0, 5, 5, 0);
				ImageUntil.loadImage(this, imageList.get(i).getUrl(), imageView);
				imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext,
						imageList, i));
				layout.addView(imageView);
				if ((i + 1) % 3 == 0) {
					// 每行三张
					linAddImg.addView(layout);
					layout = new LinearLayout(this);
					layout.setLayoutParams(parms);
					layout.setOrientation(LinearLayout.HORIZONTAL);
				}
				// When the count is not a multiple of three, the last partial row is added after
				// its final image. For example, 5 images give a row of 3 and then a row of 2, and
				// 2 images give a single row of 2.
				if (imageList.size() % 3 != 0) {
					if (i == imageList.size() - 1) {
						linAddImg.addView(layout);
					}
				}
			}
		}
	}

	/**
	 * Delays scrollTo by 100ms so rows just added can lay out first. Each call creates a Handler
	 * on the calling thread, so that thread needs a Looper.
	 */
	public void ScrollToY(final int Ty) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scro_view.scrollTo(0, Ty);
			}
		}, 100L);
	}

	/**
	 * Styles the pinned header. The chosen tab gets the main text colour and a visible underline;
	 * the other tab gets the light colour and an INVISIBLE underline. Values other than 0 and 1
	 * change nothing.
	 */
	public void ForTop(int tab) {
		if (tab == 0) {
			Tvcan_top.setTextColor(getResources().getColor(R.color.textcolor));
			Tvcomment_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			v0_top.setVisibility(View.VISIBLE);
			v1_top.setVisibility(View.INVISIBLE);
		}
		if (tab == 1) {
			Tvcan_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			Tvcomment_top.setTextColor(getResources().getColor(
					R.color.textcolor));
			v0_top.setVisibility(View.INVISIBLE);
			v1_top.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies the same styling to the inline header. Every shown caller pairs it with ForTop, so
	 * both headers agree.
	 */
	public void ForOne(int tab) {
		if (tab == 0) {
			Tvcan.setTextColor(getResources().getColor(R.color.textcolor));
			Tvcomment.setTextColor(getResources().getColor(
					R.color.light_text_color));
			v0.setVisibility(View.VISIBLE);
			v1.setVisibility(View.INVISIBLE);
		}
		if (tab == 1) {
			Tvcan.setTextColor(getResources().getColor(
					R.color.light_text_color));
			Tvcomment.setTextColor(getResources().getColor(R.color.textcolor));
			v0.setVisibility(View.INVISIBLE);
			v1.setVisibility(View.VISIBLE);
		}
	}

	/** 点击监听器 */
	private class MyOnClickListener implements View.OnClickListener {

		private int tab = 0;

		public MyOnClickListener(int i) {
			tab = i;
		}

		/**
		 * Hides the empty-state view, clears the rows, and redraws from the cache. If the cache is
		 * empty, it fetches the page held in that tab's counter, which is not reset here.
		 */
		public void onClick(View v) {
			currIndex = tab;
			ForTop(tab);
			ForOne(tab);
			lin_first.setVisibility(View.GONE);
			if (tab == 0) {
				linadd.removeAllViews();
				if (goodListAll == null || goodListAll.size() == 0) {
					HttpGetGoodList();
				} else {
					SetPageCan(goodListAll, 0);
				}
			}
			if (tab == 1) {
				linadd.removeAllViews();
				if (commentListAll == null || commentListAll.size() == 0) {
					HttpGetCommentList();
				} else {
					SetPageComments(commentListAll, 0);
				}
			}
		}
	}

	/** 点击监听器 */
	private class MyOnClickListener2 implements View.OnClickListener {

		private int tab = 0;

		public MyOnClickListener2(int i) {
			tab = i;
		}

		@Override
		public void onClick(View v) {
			// Same flow as MyOnClickListener, but cached rows are redrawn with type 1 to restore
			// the scroll offset. A network fetch still appends with type 0 and does not scroll.
			currIndex = tab;
			lin_first.setVisibility(View.GONE);
			ForTop(tab);
			ForOne(tab);
			if (tab == 0) {
				linadd.removeAllViews();
				if (goodListAll == null || goodListAll.size() == 0) {
					HttpGetGoodList();
				} else {
					SetPageCan(goodListAll, 1);
				}
			}
			if (tab == 1) {
				linadd.removeAllViews();
				if (commentListAll == null || commentListAll.size() == 0) {
					HttpGetCommentList();
				} else {
					SetPageComments(commentListAll, 1);
				}
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After 1.5s, advances the current tab's page counter and requests that page; the response
		// appends the rows. The footer spinner closes right after sending, before the response
		// arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currIndex == 0) {
					pageNo1++;
					HttpGetGoodList();
				} else {
					pageNo2++;
					HttpGetCommentList();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}

		}, 1500);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After 1s, drops the current tab's rows and cache, restarts at page 1 and fetches again.
		// The header is labelled with the current local time.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currIndex == 0) {
					linadd.removeAllViews();
					goodListAll.clear();
					pageNo1 = 1;
					HttpGetGoodList();
				} else {
					linadd.removeAllViews();
					commentListAll.clear();
					pageNo2 = 1;
					HttpGetCommentList();
				}
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);

			}
		}, 1000);

	}

	@Override
	protected void onDestroy() {
		try {
			// Unregistering throws if the receiver is not registered. The exception is only
			// logged, so super.onDestroy still runs.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// Back is consumed on key-down: the result broadcast is sent, the activity finishes, and
		// the default back handling never runs. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.setAction("publicshowtime");
			intent.putExtra("type", "2");
			intent.putExtra("index", index);
			intent.putExtra("isgood", Tvgood.getTag().toString());
			intent.putExtra("goodnum", Tvgood.getText().toString());
			intent.putExtra("discussnum", Tvreview.getText().toString());
			sendBroadcast(intent);
			finish();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**
	 * 注册的广播接收器
	 * 
	 */
	private class MyBroadcastReciver2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sent after the user comments or likes elsewhere. A comment adds one to the displayed
			// count and reloads comments from the first page. A like reloads the like list.
			if (intent.getAction().equals("publicshowtimedetails")) {
				// getExtras() and its "type" extra must be present, or this throws.
				if (intent.getExtras().getString("type").equals("discuss")) {
					linadd.removeAllViews();
					// Tvreview must hold an integer string, or parseInt throws. The count is
					// bumped locally, e.g. "7" becomes "8", without asking the server.
					int n = Integer.parseInt(Tvreview.getText().toString()) + 1;
					Tvreview.setText(n + "");
					commentListAll.clear();
					pageNo2 = 1;
					currIndex = 1;
					ForTop(1);
					ForOne(1);
					HttpGetCommentList();
				}
				// A like event reloads only the list; Tvgood's count and tag stay as they were.
				if (intent.getExtras().getString("type").equals("good")) {
					linadd.removeAllViews();
					currIndex = 0;
					goodListAll.clear();
					pageNo1 = 1;
					ForTop(0);
					ForOne(0);
					HttpGetGoodList();
				}
			}
		}
	}

	/**
	 * Asks for confirmation, then deletes the item on the server. As an inner class it can finish
	 * this activity on success.
	 */
	public class MyDeleteModelDetailsOnClick implements View.OnClickListener {
		private Context mContext;
		private ShowTimeBean bean;

		public MyDeleteModelDetailsOnClick(Context context, ShowTimeBean bean) {
			mContext = context;
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// Any exception while building the dialog is swallowed, and no dialog appears.
			try {
				final Dialog lDialog = new Dialog(mContext,
						R.style.MyDialogGrid2);
				lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				lDialog.setContentView(R.layout.logout_dialog);
				lDialog.setCanceledOnTouchOutside(true);
				lDialog.getWindow().setWindowAnimations(R.style.mystyle);
				((TextView) (lDialog.findViewById(R.id.dialog_title)))
						.setText("温馨提示");
				((TextView) (lDialog.findViewById(R.id.dialog_message)))
						.setText("确定要删除吗？");
				((Button) (lDialog.findViewById(R.id.ok))).setText("确定");
				((Button) (lDialog.findViewById(R.id.cancel)))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								lDialog.dismiss();
							}
						});
				((Button) (lDialog.findViewById(R.id.ok)))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								lDialog.dismiss();
								// The static flag is raised before the request, so it stays true
								// even if the server refuses the delete.
								setSX(true);
								HttpDoDelete(bean.getShow_id());
							}
						});
				lDialog.show();
			} catch (Exception e) {
			}
		}

		/**
		 * Posts show_id and the item's author id. Status "1" toasts the server's info text and
		 * closes this screen; any other status toasts the same text and stays. A JSON error is
		 * only logged.
		 */
		public void HttpDoDelete(int show_id) {
			try {
				RequestParams params = new RequestParams();
				params.put("show_id", show_id + "");
				params.put("user_id", bean.getUser_id() + "");
				HttpUtil.post("/ShowApi/delshow/", params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1="
										+ jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString()
											.equals("1")) {
										ToastUtil.ToastMsgLong(mContext, jsonObj
												.get("info").toString());
										finish();
									} else {
										ToastUtil.ToastMsgLong(mContext, jsonObj
												.get("info").toString());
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

	/**
	 * 获取动态详情
	 * 
	 */
	public void HttpGetShowTimes() {
		// Fetches the item's current state for the logged-in user and overwrites Tvgood's icon,
		// colour and tag, plus both counts, replacing the values initView took from the Intent.
		// Unlike initView, the not-liked case explicitly resets the icon and colour.
		Gson gson = new Gson();
		try {
			RequestParams params = new RequestParams();

			params.put("show_id", showDetail.getShow_id() + "");
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post("/ShowApi/showdetail/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									/** 服务器返回的数据 */
									JSONObject data = jsonObj
											.getJSONObject("data");
									/** 判断返回的数据是否为空 */
									if (!StringUtils.isEmptyJson(data
											.toString())) {
										/** 利用json将数据转为对象 */
										ShowTimeBean modelBeans = gson
												.fromJson(
														jsonObj.getString("data"),
														new TypeToken<ShowTimeBean>() {
														}.getType());
										// getIs_zan on the parsed bean must be non-null.
										if (modelBeans.getIs_zan().equals("1")) {
											Drawable img_left = NowShowTimeDetailsActivity.this
													.getResources()
													.getDrawable(
															R.drawable.icon_good_on);
											img_left.setBounds(
													0,
													0,
													img_left.getMinimumWidth(),
													img_left.getMinimumHeight());
											Tvgood.setCompoundDrawables(
													img_left, null, null, null);
											Tvgood.setTextColor(getResources()
													.getColor(
															R.color.yellow_good));
											Tvgood.setTag("1");
										} else {
											Drawable img_left = NowShowTimeDetailsActivity.this
													.getResources()
													.getDrawable(
															R.drawable.icon_good);
											img_left.setBounds(
													0,
													0,
													img_left.getMinimumWidth(),
													img_left.getMinimumHeight());
											Tvgood.setCompoundDrawables(
													img_left, null, null, null);
											Tvgood.setTextColor(getResources()
													.getColor(
															R.color.textcolor));
											Tvgood.setTag("0");
										}
										Tvgood.setText(modelBeans
												.getGood_count());
										Tvreview.setText(modelBeans
												.getComment_count());
									}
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

	/**
	 * 点赞列表
	 * 
	 */
	@SuppressLint("InflateParams")
	public void HttpGetGoodList() {
		// Checks connectivity before sending. Without an active network it shows the no-network
		// layout (mylayout) and a toast; with one it restores the main layout first.
		Gson gson = new Gson();
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				mylayout.setVisibility(View.GONE);
				mainlayout.setVisibility(View.VISIBLE);
				RequestParams params = new RequestParams();
				params.put("show_id", showDetail.getShow_id() + "");
				params.put("page_num", pageNo1 + "");
				params.put("page_line", "");
				HttpUtil.post("/ShowApi/goodlist/", params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("ShowApi_goodlist="
										+ jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString()
											.equals("1")) {
										lin_first.setVisibility(View.GONE);
										/** 服务器返回的数据 */
										JSONArray data = jsonObj
												.getJSONArray("data");
										/** 判断返回的数据是否为空 */
										if (!StringUtils.isEmptyJson(data
												.toString())) {
											/** 利用json将数据转为对象 */
											List<ShowTimeBean> modelBeans = gson
													.fromJson(
															jsonObj.getString("data"),
															new TypeToken<List<ShowTimeBean>>() {
															}.getType());
											// Each page goes into the cache and is drawn with type
											// 0, so rows from successive pages accumulate in
											// linadd.
											goodListAll.addAll(modelBeans);
											SetPageCan(modelBeans, 0);
										}
									} else {
										// A non-success status shows the empty-state view only on
										// page 1; on later pages the existing rows are left as
										// they are.
										if (pageNo1 == 1) {
											lin_first.setVisibility(View.VISIBLE);
										}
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
			} else {
				mylayout.setVisibility(View.VISIBLE);
				mainlayout.setVisibility(View.GONE);
				ToastUtil.ToastMsgShort(mContext, "没有网络,请检查一下哦");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 评论列表
	 * 
	 */
	public void HttpGetCommentList() {
		// Follows the same flow as HttpGetGoodList for comments, paged by pageNo2, but with no
		// connectivity check and no layout swap.
		Gson gson = new Gson();
		try {
			RequestParams params = new RequestParams();
			params.put("show_id", showDetail.getShow_id() + "");
			params.put("page_num", pageNo2 + "");
			params.put("page_line", "");
			HttpUtil.post("/ShowApi/commentlist/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									lin_first.setVisibility(View.GONE);
									/** 服务器返回的数据 */
									JSONArray data = jsonObj
											.getJSONArray("data");
									/** 判断返回的数据是否为空 */
									if (!StringUtils.isEmptyJson(data
											.toString())) {
										/** 利用json将数据转为对象 */
										List<CommentBean> modelBeans = gson
												.fromJson(
														jsonObj.getString("data"),
														new TypeToken<List<CommentBean>>() {
														}.getType());
										commentListAll.addAll(modelBeans);
										SetPageComments(modelBeans, 0);
									}
								} else {
									if (pageNo2 == 1) {
										lin_first.setVisibility(View.VISIBLE);
									}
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

	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y,
			int oldx, int oldy) {
		// The pin line is the content top plus 50dp; e.g. toptitle 75 at density 3 gives 75 + 150
		// = 225. When the inline like-tab header's screen y is at or above it, LinTitle shows.
		// Below it, LinTitle hides and both saved offsets reset. The active tab's offset is then
		// set to y, so only the other tab's offset stays at 0.
		int[] location = new int[2];
		Tvcan.getLocationOnScreen(location);
		int i = location[0];// 获取在屏幕上的绝对坐标
		int yy = location[1];
		DisplayMetrics mertics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mertics);
		int widthPixels = mertics.widthPixels;
		int heightPixels = mertics.heightPixels;
		float m = getResources().getDisplayMetrics().density;
		int h = (int) (50 * m + 0.5f);
		if (yy == toptitle + h) {
			rightyold = y;
			letfyold = y;
		}
		if (yy <= toptitle + h) {
			LinTitle.setVisibility(View.VISIBLE);
		} else {
			lefty = 0;
			righty = 0;
			LinTitle.setVisibility(View.GONE);
		}
		if (currIndex == 0) {
			lefty = y;
		} else {
			righty = y;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		int[] location = new int[2];
		Tvcan.getLocationOnScreen(location);
		int i = location[0];// 获取在屏幕上的绝对坐标
		int yy = location[1];
		// Runs only while standardY is 0. It sets standardY to the header's screen y minus 50dp
		// minus toptitle; e.g. 900 − 150 − 75 = 675. In "public" mode the view then scrolls there.
		// If the result is 0, the next focus change computes it again.
		if (standardY == 0) {
			float m = getResources().getDisplayMetrics().density;
			int h = (int) (50 * m + 0.5f);
			standardY = yy - h - toptitle;
			if (exit.equals("public")) {
				ScrollToY(standardY);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows a dialog five sixths wide and one sixth tall, both measured from screen width (1080
	 * gives 900 by 180). Tapping tvTitle copies the trimmed text and dismisses. Tapping tv_sure
	 * dismisses and also finishes this activity. Each call replaces the reference held in the
	 * dialog field.
	 */
	public void getLabel(final String content) {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.comment_onlong_fuzhi);
		dialog.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenWidth / 6 * 5, ScreenWidth / 6 * 1);
		LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
		lin.setLayoutParams(params);
		TextView view = (TextView) dialog.findViewById(R.id.tv_dis);
		TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(content.trim());
				ToastUtil.ToastMsgForever(mContext, "复制成功");
				dialog.dismiss();
			}
		});
	}

}
