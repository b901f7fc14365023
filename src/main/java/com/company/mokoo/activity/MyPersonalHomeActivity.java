/*
 * Shows a user's personal page with three tabs that share one container, lin_data: a paged list of
 * show posts, a model profile panel, and a two-column wall of model cards. A tab click sets
 * currIndex, clears lin_data and redraws it from the in-memory lists (showTimeList, modelInfos,
 * cardList), or fetches them by HTTP when they are empty. With no active network, each fetch falls
 * back to the JSON last saved in the "mokoo_cache" preferences. Scroll callbacks pin a second tab
 * bar and request the next post page as the footer nears, while a broadcast receiver and flags
 * read in onResume let other screens trigger reloads or patch like counts in place. A picked or
 * shot photo becomes either a new post or, after cropping, an avatar upload, chosen by CamType.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.bean.Dict;
import com.company.mokoo.bean.ImgShowList;
import com.company.mokoo.bean.ModelInfo;
import com.company.mokoo.bean.ShowTimeBean;
import com.company.mokoo.calender.CalenderActivity;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelCardDetailsOnClick;
import com.company.mokoo.onclick.MyModelDetailsOnClick;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.onclick.MyShowTCommentOnClick;
import com.company.mokoo.onclick.MyShowTParseOnClick;
import com.company.mokoo.onclick.MyShowTimeImgOnClick;
import com.company.mokoo.photoselect.model.PhotoModel;
import com.company.mokoo.photoselect.util.CommonUtils;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.FileUtils;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.PhotoUtils;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.PullScrollView;
import com.company.mokoo.view.PullToImgRefreshScrollViewView;
import com.company.mokoo.view.WaitingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both pull-to-refresh views report header and footer events here, and PullScrollView reports
 * turns and scroll changes; only onScrollChanged and onHeaderRefresh do any work.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MyPersonalHomeActivity extends BaseActivity implements
		PullToImgRefreshScrollViewView.OnHeaderRefreshListener,
		PullToImgRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.OnTurnListener,
		PullScrollView.ScrollViewListener {

	private ImageView Imgsex;
	/**
	 * Selected tab: 0 show posts, 1 model info, 2 model cards. Tvbottom clicks, the network
	 * callbacks and the receiver read it to decide what may be drawn into lin_data.
	 */
	private int currIndex = 0;
	/**
	 * Screen y of the top of the window's content area, recomputed on every layout pass;
	 * onScrollChanged compares text1's screen y against it to show or hide LinTitle.
	 */
	private int toptitle;
	private PullScrollView scro_view;
	private ImageView mBackgroundImageView;
	private PullToImgRefreshScrollViewView mPullToRefreshView;
	private TextView text1, text2, text3, tv_focuse, tv_fans;
	private TextView text1_top, text2_top, text3_top;
	private LinearLayout LinTitle, lin_back, lin_data, lin_first,lin_fans,lin_fws;
	private TextView topic_create_membername, pull_to_load_text, tvNOthing;
	private LinearLayout calender_btn_layout, Lin_Boottom, lin_addImg_left,
			lin_addImg_right;
	private TextView Tvbottom;
	private View v1, v2, v3, v1_top, v2_top, v3_top, view_modelInfo;
	private CircleImageView icon_member;
	private RelativeLayout parent_layout;
	/**
	 * imgWidth is the side of each square thumbnail in a multi-image post. standardY is the
	 * distance from the content top to the tab row, measured once in onWindowFocusChanged and used
	 * as the scroll target of the pinned tabs.
	 */
	private int imgWidth, standardY;
	private int[] widths = { 300, 400, 500 };
	private ProgressBar pull_to_load_progress;
	/**
	 * The latest page parsed from a show-list response; each successful load replaces it.
	 */
	private List<ShowTimeBean> modelBeans;
	private String id;

	private ArrayList<String> listFriendsp = null;
	private List<Dict> dataList = null, dataList2 = null;
	/**
	 * Every show post loaded so far across pages, so returning to tab 0 can redraw without a
	 * request; it is cleared whenever page 1 is loaded again.
	 */
	private List<ShowTimeBean> showTimeList;
	/**
	 * Model cards from the last successful card response; tab 2 draws from it when it is not
	 * empty.
	 */
	private List<ModelInfo> cardList;
	/**
	 * footer_falg1 allows onScrollChanged to request the next show page. footer_falg2 and
	 * footer_falg3 are only ever set to false, by the info and card requests.
	 */
	private boolean footer_falg1 = true, footer_falg2 = false,
			footer_falg3 = false;
	/**
	 * Current show page, starting at 1. It is raised before each footer load and lowered again
	 * when that load fails, so a failed page is asked for again.
	 */
	private int pageNo1 = 1;
	/**
	 * Scroll direction latch: each flag is re-armed only by the opposite direction, so a run of
	 * scroll events in one direction flips the state once.
	 */
	private boolean falgyup = true, falgydown = true;
	/**
	 * Profile from the last info response; tab 1 redraws from it and Tvbottom on tab 1 hands it to
	 * the edit screen.
	 */
	private ModelInfo modelInfos= null;
	/**
	 * True when a gallery pick belongs to the avatar flow and must be cropped first; false when
	 * the pick feeds a new post.
	 */
	private boolean falg=true;
	/**
	 * Verification badge inside the profile panel; only ForModelInfo assigns it, and its tag holds
	 * the raw is_verify code.
	 */
	TextView tvRenzheng;
	WaitingBar waitingBar1;
	/**
	 * Receives the "publicshowtime" broadcasts; registered in loadContentView and unregistered in
	 * onDestroy.
	 */
	private MyBroadcastReciver myBroadcastReciver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void loadContentView() {
		// The profile owner's id comes from the launching intent's "id" extra, and every request
		// on the page sends it as user_id. The receiver is registered here, before initData runs,
		// so broadcasts can arrive before the lists exist. "isrz" is reset to "-1" so that
		// onResume reacts only to a "2" written after this screen opened.
		setContentView(R.layout.moedl_person_homes);
		mContext = this;
		id = getIntent().getStringExtra("id");
		mCache = ACache.get(mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("publicshowtime");
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver,
				intentFilter);
		SharePreferenceUtil.setParam("isrz", "-1");
	}

	@Override
	protected void initView() {
		// Hands the background image to PullScrollView as its header and wires two tab rows: the
		// in-content text1..text3 with underlines v1..v3, and the pinned copies
		// text1_top..text3_top with v1_top..v3_top.
		scro_view = (PullScrollView) findViewById(R.id.scro_view);
		mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		scro_view.setScrollViewListener(this);
		mPullToRefreshView = (PullToImgRefreshScrollViewView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);

		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);

		text1_top = (TextView) findViewById(R.id.text1_top);
		text2_top = (TextView) findViewById(R.id.text2_top);
		text3_top = (TextView) findViewById(R.id.text3_top);

		v1_top = findViewById(R.id.v1_top);
		v2_top = findViewById(R.id.v2_top);
		v3_top = findViewById(R.id.v3_top);

		parent_layout = (RelativeLayout) findViewById(R.id.parent_layout);
		LinTitle = (LinearLayout) findViewById(R.id.LinTitle);
		lin_back = (LinearLayout) findViewById(R.id.lin_back);

		lin_data = (LinearLayout) findViewById(R.id.lin_data);
		lin_fans = (LinearLayout) findViewById(R.id.lin_fans);
		lin_fws = (LinearLayout) findViewById(R.id.lin_fws);
		Lin_Boottom = (LinearLayout) findViewById(R.id.Lin_Boottom);
		Tvbottom = (TextView) findViewById(R.id.Tvbottom);
		calender_btn_layout = (LinearLayout) findViewById(R.id.calender_btn_layout);
		pull_to_load_text = (TextView) findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar) findViewById(R.id.pull_to_load_progress);
		icon_member = (CircleImageView) findViewById(R.id.icon_member);
		topic_create_membername = (TextView) findViewById(R.id.topic_create_membername);
		tv_focuse = (TextView) findViewById(R.id.tv_focuse);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		lin_first = (LinearLayout) findViewById(R.id.lin_first);
		tvNOthing = (TextView) findViewById(R.id.tvNOthing);
		Imgsex = (ImageView) findViewById(R.id.Imgsex);
		waitingBar1 = (WaitingBar) findViewById(R.id.waitingBar1);

	}

	@Override
	protected void initData() {
		// Opens the loading indicator that HttpGetShowTimes closes in onFinish, or right away when
		// offline.
		OpenLoading();
		cardList = new ArrayList<ModelInfo>();
		showTimeList = new ArrayList<ShowTimeBean>();
		// 屏幕自适应
		final float m = getResources().getDisplayMetrics().density;
		// Thumbnails leave 65 dp of horizontal space and split the rest in three. With density 2
		// and ScreenWidth 1080, h = (int)(130 + 0.5) = 130 and imgWidth = (1080 - 130) / 3 = 316.
		int h = (int) (65 * m + 0.5f);
		imgWidth = (ScreenWidth - h) / 3;
		int sh = (int) (90 * m + 0.5f);
		// lin_data is never shorter than ScreenHight minus 90 dp; at density 2 on a 1920 px screen
		// that is 1920 - 180 = 1740 px.
		lin_data.setMinimumHeight(ScreenHight - sh);
		// This listener fires on every layout pass rather than once, so toptitle follows later
		// changes to where the content view starts in the window.
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(
								rect);
						Window window = getWindow();
						toptitle = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
					}
				});
		listFriendsp = new ArrayList<String>();
		dataList = new ArrayList<Dict>();
		dataList2 = new ArrayList<Dict>();

		// Only the show list and the header info load at start; tab 1 and tab 2 data is fetched
		// the first time those tabs open.
		HttpGetShowTimes();
		HttpDoGetInfo();

	}

	@Override
	protected void setListener() {
		// Each label's listener carries its tab number. The second argument is 1 for the pinned
		// copies, which also scroll the page back to standardY before switching.
		text1.setOnClickListener(new MyOnClickListener(0, 0));
		text2.setOnClickListener(new MyOnClickListener(1, 0));
		text3.setOnClickListener(new MyOnClickListener(2, 0));

		text1_top.setOnClickListener(new MyOnClickListener(0, 1));
		text2_top.setOnClickListener(new MyOnClickListener(1, 1));
		text3_top.setOnClickListener(new MyOnClickListener(2, 1));

		lin_back.setOnClickListener(this);
		Tvbottom.setOnClickListener(this);
		calender_btn_layout.setOnClickListener(this);
		icon_member.setOnClickListener(this);
		lin_fans.setOnClickListener(this);
		lin_fws.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handles the header and bottom-bar clicks; the tab labels have their own
		// MyOnClickListener.
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.icon_member:
			// CamType 0 with falg true sends the chosen picture through cropping first, and
			// showImages then uploads it as the avatar.
			CamType=0;
			falg=true;
			showActionSheet();
			break;
		case R.id.calender_btn_layout:
			startActivity(CalenderActivity.class);
			break;
			
		case R.id.lin_fws:
			Bundle bd2=new Bundle();
			bd2.putString("id", id);
			startActivity(MyFocussActivity.class, bd2);
			break;
			
		case R.id.lin_fans:
			Bundle bd=new Bundle();
			bd.putString("id", id);
			startActivity(MyFansActivity.class, bd);
			break;

		// The bottom button's action depends on the current tab: a new post on tab 0, editing the
		// profile on tab 1, making a model card on tab 2.
		case R.id.Tvbottom:
			switch (currIndex) {
			case 0:
				// CamType 1 with falg false skips cropping, and showImages hands the picture to
				// PublicShowTimeActivity as a one-photo post.
				CamType=1;
				falg=false;
				showActionSheet();
				break;
			case 1:
				Intent mIntent = new Intent(mContext,
						EditModelInfoActivity.class);
				Bundle bundle = new Bundle();
				// modelInfos stays null until an info request has succeeded, and it is passed as
				// it is.
				bundle.putSerializable("info", modelInfos);
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
				break;
			case 2:
				startActivity(MakeModelCardActivity.class);
				break;
			}
			break;
		}
	}

	// 加载数据
	public void SetData(List<ShowTimeBean> userList) {
		// 设置list数据
		int size = userList.size();

		// One row is built per post and appended to lin_data without clearing, so page 2 and later
		// stack under earlier rows. Each row's position is taken as lin_data.getChildCount()
		// before the row is added. After a full page 1 of 10 rows, the first post of page 2 gets
		// 10, the index the detail and comment screens later send back in a type "2" broadcast.
		View[] view = new View[size];
		for (int i = 0; i < size; i++) {
			view[i] = inflater.inflate(R.layout.listview_item_showtime, null);
			LinearLayout linAddImg = (LinearLayout) view[i]
					.findViewById(R.id.linAddImg);
			// parms sizes each row of thumbnails. parms2 is one imgWidth square params object
			// shared by every thumbnail in the post, so the margin set inside the loops applies to
			// all of them.
			LayoutParams parms = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LayoutParams parms2 = new LayoutParams(imgWidth,
					imgWidth);
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(parms);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			// The image count picks the layout: one picture is shown large, four make a 2 by 2
			// grid, and any other nonzero count fills rows of three; zero adds no images.
			List<ImgShowList> imageList = userList.get(i).getImglist();
			int n = imageList.size();
			CircleImageView mingren_logo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);
			ImageView avatar_vip = (ImageView) view[i]
					.findViewById(R.id.avatar_vip);
			TextView tvUserName = (TextView) view[i]
					.findViewById(R.id.tvUserName);
			TextView tvTime = (TextView) view[i].findViewById(R.id.tvTime);
			TextView tvInfo = (TextView) view[i].findViewById(R.id.tvInfo);
			TextView Tvgood = (TextView) view[i].findViewById(R.id.Tvgood);
			TextView Tvreview = (TextView) view[i].findViewById(R.id.Tvreview);
			TextView tvDelete = (TextView) view[i].findViewById(R.id.tvDelete);
			TextView tvLovation = (TextView) view[i]
					.findViewById(R.id.tvLovation);
			LinearLayout lin_Location = (LinearLayout) view[i]
					.findViewById(R.id.lin_Location);

			// 加载头像
			ImageUntil.loadHeadImage(this, userList.get(i).getUser_img(),
					mingren_logo);
			// A null is_verify throws inside the try, so the badge keeps its inflated visibility
			// and the row still builds.
			try {
				if (userList.get(i).getIs_verify().equals("1")) {
					avatar_vip.setVisibility(View.VISIBLE);
				} else {
					avatar_vip.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvTime.setText(userList.get(i).getTime());
			tvUserName.setText(userList.get(i).getNick_name());
			// A null title passes the first test, because "".equals(null) is false, and fails the
			// null check, so both null and empty hide tvInfo.
			if (!"".equals(userList.get(i).getTitle())
					&& userList.get(i).getTitle() != null) {
				tvInfo.setText(userList.get(i).getTitle());
				tvInfo.setVisibility(View.VISIBLE);
			} else {
				tvInfo.setVisibility(View.GONE);
			}
			Tvgood.setText(userList.get(i).getGood_count());
			Tvreview.setText(userList.get(i).getComment_count());
			// The location row is shown only for an address that is not blank after trimming;
			// otherwise it keeps its inflated visibility.
			if (userList.get(i).getAddress() != null
					&& userList.get(i).getAddress().trim().length() != 0) {
				lin_Location.setVisibility(View.VISIBLE);
				tvLovation.setText(userList.get(i).getAddress());
			}
			// Like state is recorded twice, in the highlighted icon and yellow text and in the tag
			// "1" or "0", which the like button's listener can read back.
			if ("1".equals(userList.get(i).getIs_zan())) {
				Resources res = getResources();
				Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
				img_left.setBounds(0, 0, img_left.getMinimumWidth(),
						img_left.getMinimumHeight());
				Tvgood.setCompoundDrawables(img_left, null, null, null);
				Tvgood.setTextColor(getResources().getColor(R.color.yellow_good));
				Tvgood.setTag("1");
			} else {
				Tvgood.setTag("0");
			}
			// 判断是否显示删除按钮
			if (!(userList.get(i).getUser_id() + "").equals(SharePreferenceUtil
					.getUserId())) {
				// Delete stays visible only on posts whose user_id equals the logged-in user's id.
				// Its listener receives the row view and lin_data so the row can be removed once
				// the server confirms.
				tvDelete.setVisibility(View.GONE);
			}
			// OnClick
			tvDelete.setOnClickListener(new MyDeleteModelDetailsOnClick(
					mContext, userList.get(i), view[i], lin_data));
			// The like, comment, avatar and name listeners are bound to this post's own ids, so a
			// later reorder of lin_data does not change what they act on.
			Tvgood.setOnClickListener(new MyShowTParseOnClick(mContext, Tvgood,
					userList.get(i).getShow_id()));
			Tvreview.setOnClickListener(new MyShowTCommentOnClick(mContext,
					userList.get(i), "0", lin_data.getChildCount()));
			mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(
					mContext, userList.get(i).getUser_id() + "", userList.get(i).getUser_type()));
			tvUserName.setOnClickListener(new MyModelPersonHomesOnClick(
					mContext, userList.get(i).getUser_id() + "", userList.get(i).getUser_type()));

			// A single picture is half the screen wide, and its height follows the picture's
			// aspect ratio, capped at two thirds of the screen width. With ScreenWidth 1080 and an
			// 800 by 1200 picture, 540 * 1200 / 800 = 810 is capped to 720. A missing size or a
			// width of 0 throws, and the view falls back to a 540 square.
			if (n == 1) {
				int height;
				try {
					int height1 = imageList.get(0).getHeight();
					height = (ScreenWidth / 2) * height1
							/ imageList.get(0).getWidth();
				} catch (Exception e) {
					height = (ScreenWidth / 2);
				}
				if (height > ((ScreenWidth * 2) / 3)) {
					height = ((ScreenWidth * 2) / 3);
				}
				LayoutParams parms_onePic = new LayoutParams(
						ScreenWidth / 2, height);
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ScaleType.FIT_START);
				imageView.setLayoutParams(parms_onePic);
				ImageUntil.loadImage(this, imageList.get(0).getUrl(), imageView);
				imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext,
						imageList, 0));
				linAddImg.addView(imageView);
			} else if (n == 4) {
				// With four pictures a row is closed after every second image, at j = 1 and j = 3,
				// so two full rows of two are added and nothing is left over.
				for (int j = 0; j < n; j++) {
					final ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setLayoutParams(parms2);
					parms2.setMargins(0, 5, 5, 0);
					ImageUntil.loadImage(this, imageList.get(j).getUrl(),
							imageView);
					imageView.setOnClickListener(new MyShowTimeImgOnClick(
							mContext, imageList, j));
					layout.addView(imageView);
					if ((j + 1) % 2 == 0) {
						linAddImg.addView(layout);
						layout = new LinearLayout(this);
						layout.setLayoutParams(parms);
						layout.setOrientation(LinearLayout.HORIZONTAL);
					}
				}
			} else if (n != 0) {
				// Other counts close a row after every third image, and a partial last row is
				// added when the count is not a multiple of three. For n = 5, rows are added at j
				// = 2 and at j = 4 (holding two images); for n = 6, only at j = 2 and j = 5.
				for (int j = 0; j < n; j++) {
					final ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setLayoutParams(parms2);
					parms2.setMargins(0, 5, 5, 0);
					ImageUntil.loadImage(this, imageList.get(j).getUrl(),
							imageView);
					imageView.setOnClickListener(new MyShowTimeImgOnClick(
							mContext, imageList, j));
					layout.addView(imageView);
					if ((j + 1) % 3 == 0) {
						linAddImg.addView(layout);
						layout = new LinearLayout(this);
						layout.setLayoutParams(parms);
						layout.setOrientation(LinearLayout.HORIZONTAL);
					}

					if ((n % 3 != 0) && (j == (n - 1))) {
						linAddImg.addView(layout);
					}
				}
			}
			// View ids restart at 0 on every call, so they are unique only within one page.
			view[i].setId(i);
			// Tapping anywhere on the row opens the post's details, with the same position that
			// was given to the comment button.
			view[i].setOnClickListener(new MyModelDetailsOnClick(this,
					userList.get(i), lin_data.getChildCount()));
			lin_data.addView(view[i]);
			view[i] = null;
		}
	}

	// 加载模特卡
	public void WaterFallImage(List<ModelInfo> modelcards) {
		// Cards alternate between two columns, even indexes on the left and odd on the right. Each
		// card is one column wide, with a height from its stored width and height. With density 3
		// and ScreenWidth 1080, ws = 30 and picw = 525, so a 600 by 900 card gets 900 * 525 / 600
		// = 787. A non-numeric size throws NumberFormatException, and a width of "0" divides by
		// zero.
		final float m = getResources().getDisplayMetrics().density;
		for (int i = 0; i < modelcards.size(); i++) {

			ModelInfo model=modelcards.get(i);
			// 设置模特卡尺寸
			String w = model.getWidth();
			String h = model.getHeight();

			int ws = (int) (10 * m + 0.5f);
			int picw = (ScreenWidth - ws) / 2;

			int pich = Integer.parseInt(h) * picw / Integer.parseInt(w);
			// The card fills its column's width at the computed height, and FIT_XY stretches the
			// image to exactly that box.
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, pich);
			// 加载模特卡
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			imageView.setPadding(0, 0, 0, 5);
			ImageUntil.loadCardImage(this,
					modelcards.get(i).getImg_url(), imageView);
			
			imageView.setId(i);
			// A card click opens its details with the card id, the logged-in user's id and the
			// literal "2".
			imageView.setOnClickListener(new MyModelCardDetailsOnClick(this,
					model.getCard_id(),
					SharePreferenceUtil.getUserId(),"2"));
			// 加载LinearLayout
			if (i % 2 == 0)
				lin_addImg_left.addView(imageView);
			else
				lin_addImg_right.addView(imageView);
		}
	}

	// 加载模特信息
	@SuppressLint("NewApi")
	private void ForModelInfo(ModelInfo modelBeans) {
		// Each call inflates a new panel and appends it to lin_data, so a caller must clear
		// lin_data first or two panels appear.
		view_modelInfo = inflater.inflate(R.layout.model_person_home_info2,
				null);

		LinearLayout linTypeAdd = (LinearLayout) view_modelInfo
				.findViewById(R.id.linTypeAdd);
		// Kept in a field because onResume later rewrites this badge when a certification request
		// was sent.
		tvRenzheng = (TextView) view_modelInfo
				.findViewById(R.id.tvRenzheng);
		TextView fujiaxx = (TextView) view_modelInfo.findViewById(R.id.fujiaxx);
		TextView tvName = (TextView) view_modelInfo.findViewById(R.id.tvName);

		TextView tvSign = (TextView) view_modelInfo.findViewById(R.id.tvSign);

		TextView tvHeight = (TextView) view_modelInfo
				.findViewById(R.id.tvHeight);
		TextView tvWeight = (TextView) view_modelInfo
				.findViewById(R.id.tvWeight);
		TextView tvThreeSize = (TextView) view_modelInfo
				.findViewById(R.id.tvThreeSize);
		TextView tvShoe = (TextView) view_modelInfo.findViewById(R.id.tvShoe);

		TextView tvStyle = (TextView) view_modelInfo.findViewById(R.id.tvStyle);
		TextView tvWork_type = (TextView) view_modelInfo
				.findViewById(R.id.tvWork_type);
		TextView tvCountry = (TextView) view_modelInfo
				.findViewById(R.id.tvCountry);
		TextView tvAdress = (TextView) view_modelInfo
				.findViewById(R.id.tvAdress);
		TextView tvHair = (TextView) view_modelInfo.findViewById(R.id.tvHair);

		TextView tvColor = (TextView) view_modelInfo.findViewById(R.id.tvColor);

		TextView tvEye = (TextView) view_modelInfo.findViewById(R.id.tvEye);

		TextView tvShoulder = (TextView) view_modelInfo
				.findViewById(R.id.tvShoulder);
		TextView tvLegs = (TextView) view_modelInfo.findViewById(R.id.tvLegs);

		TextView tvLanguage = (TextView) view_modelInfo
				.findViewById(R.id.tvLanguage);

		TextView tvPrice = (TextView) view_modelInfo.findViewById(R.id.tvPrice);

		TextView tvCompany = (TextView) view_modelInfo
				.findViewById(R.id.tvCompany);
		// The company line is set in the bundled asset font, loaded again on each call.
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/fzlxjt.ttf");
		tvCompany.setTypeface(typeface);
		
		// is_verify codes: "0" not verified, "1" verified with the highlighted style, "2" under
		// review, "3" rejected. Any other value leaves the badge as inflated with no tag, and a
		// null value throws here.
		if (modelBeans.getIs_verify().equals("0")) {
			tvRenzheng.setTag("0");
			tvRenzheng.setText("未认证");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));	
		} else if (modelBeans.getIs_verify().equals("1")) {
			tvRenzheng.setTag("1");
			tvRenzheng.setText("已认证");
			tvRenzheng.setTextColor(getResources().getColor(R.color.yellow_good));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_o));	
		} else if (modelBeans.getIs_verify().equals("2")) {
			tvRenzheng.setTag("2");
			tvRenzheng.setText("审核中");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));	
		} else if (modelBeans.getIs_verify().equals("3")) {
			tvRenzheng.setTag("3");
			tvRenzheng.setText("认证拒绝");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));	
		}
		
		// The badge passes its current tag as "isrz", so the certification screen receives the
		// state drawn here or set later by onResume.
		tvRenzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
					Bundle  bd=new Bundle();
					bd.putString("isrz", tvRenzheng.getTag().toString());
					startActivity(CertificationActivity.class, bd);
				 			
			}
		});

		// 设置数据
		if (modelBeans.getNick_name() != null) {
			// The nickname is also copied into the page header; a null nickname leaves both texts
			// as they were.
			tvName.setText(modelBeans.getNick_name());
			topic_create_membername.setText(modelBeans.getNick_name());
		}
		tvSign.setText(modelBeans.getSign());
		// Height and weight are skipped both when null and when the value is the literal text
		// "null".
		if (modelBeans.getHeight() != null
				&& !modelBeans.getHeight().equals("null"))
			tvHeight.setText(modelBeans.getHeight() + " cm");
		if (modelBeans.getWeight() != null
				&& !modelBeans.getWeight().equals("null"))
			tvWeight.setText(modelBeans.getWeight() + " kg");
		
		tvThreeSize.setText(modelBeans.getThree_size());
		if (!StringUtils.isEmpty(modelBeans.getShoe_size()))
			tvShoe.setText(modelBeans.getShoe_size() + "码");
		// A trailing slash is trimmed, so "A/B/" becomes "A/B"; a null name goes through the else
		// branch and clears the text.
		if(modelBeans.getStyle_name() != null && modelBeans.getStyle_name().endsWith("/")){
			tvStyle.setText(modelBeans.getStyle_name().substring(0, modelBeans.getStyle_name().length()-1));
		}else {
			tvStyle.setText(modelBeans.getStyle_name());
		}
		if(modelBeans.getWork_type_name() != null && modelBeans.getWork_type_name().endsWith("/")){
			tvWork_type.setText(modelBeans.getWork_type_name().substring(0, modelBeans.getWork_type_name().length()-1));
		}else {
			tvWork_type.setText(modelBeans.getWork_type_name());
		}
		tvCountry.setText(modelBeans.getCountry_name());
		tvAdress.setText(modelBeans.getAddress_name());
		// Hair, colour, eye, shoulder and legs hide their own TextView when empty; the enclosing
		// rows are hidden again further down.
		if (!StringUtils.isEmpty(modelBeans.getHair_name()))
			tvHair.setText(modelBeans.getHair_name());
		else
			tvHair.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(modelBeans.getColor_name()))
			tvColor.setText(modelBeans.getColor_name());
		else
			tvColor.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(modelBeans.getEye_name()))
			tvEye.setText(modelBeans.getEye_name());
		else
			tvEye.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(modelBeans.getShoulder()))
			tvShoulder.setText(modelBeans.getShoulder() + "cm");
		else
			tvShoulder.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(modelBeans.getLegs()))
			tvLegs.setText(modelBeans.getLegs() + "cm");
		else
			tvLegs.setVisibility(View.GONE);
		tvLanguage.setText(modelBeans.getLanguage_name());
		tvPrice.setText(modelBeans.getPrice_name());
		tvCompany.setText(modelBeans.getCompany());

		// Each experience entry adds one row. Its numeric type is 1-based into the model_jingli
		// string array, so type "1" shows entry 0. A type of 0 or beyond the array's length
		// throws, and the panel is then never added. Only the first row shows Img_lb.
		if (modelBeans.getJingli() != null) {
			View[] viewtype = new View[modelBeans.getJingli().size()];
			for (int i = 0; i < modelBeans.getJingli().size(); i++) {
				viewtype[i] = inflater.inflate(
						R.layout.inflate_moedl_lin_type_show, null);
				List<String> arrList = Arrays.asList(mContext.getResources()
						.getStringArray(R.array.model_jingli));
				TextView tvjingli = (TextView) viewtype[i]
						.findViewById(R.id.tvjingli);
				TextView tvjlInfo = (TextView) viewtype[i]
						.findViewById(R.id.tvjlInfo);
				ImageView Img_lb = (ImageView) viewtype[i]
						.findViewById(R.id.Img_lb);
				if (i == 0) {
					Img_lb.setVisibility(View.VISIBLE);
				}
				ModelInfo moJl = modelBeans.getJingli().get(i);
				int n = Integer.parseInt(moJl.getType()) - 1;
				tvjingli.setText(arrList.get(n));
				tvjlInfo.setText(moJl.getDesc());
				linTypeAdd.addView(viewtype[i]);
			}
		}
		LinearLayout layout1 = (LinearLayout) view_modelInfo
				.findViewById(R.id.linlayout1);
		LinearLayout layout2 = (LinearLayout) view_modelInfo
				.findViewById(R.id.linlayout2);
		LinearLayout layout3 = (LinearLayout) view_modelInfo
				.findViewById(R.id.linlayout3);
		LinearLayout layout4 = (LinearLayout) view_modelInfo
				.findViewById(R.id.linlayout4);
		LinearLayout layout5 = (LinearLayout) view_modelInfo
				.findViewById(R.id.linlayout5);
		LinearLayout layout6 = (LinearLayout) view_modelInfo
				.findViewById(R.id.linlayout6);

		RelativeLayout relayout1 = (RelativeLayout) view_modelInfo
				.findViewById(R.id.relayout1);
		RelativeLayout relayout2 = (RelativeLayout) view_modelInfo
				.findViewById(R.id.relayout2);
		RelativeLayout relayout3 = (RelativeLayout) view_modelInfo
				.findViewById(R.id.relayout3);
		RelativeLayout relayout4 = (RelativeLayout) view_modelInfo
				.findViewById(R.id.relayout4);
		RelativeLayout relayout5 = (RelativeLayout) view_modelInfo
				.findViewById(R.id.relayout5);

		// Every optional group is hidden when its field is empty or null: style, work type,
		// address, the five physical measures, language, price and company each control their own
		// row.
		if ("".equals(modelBeans.getStyle_name())
				|| modelBeans.getStyle_name() == null) {

			layout5.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getWork_type_name())
				|| modelBeans.getWork_type_name() == null) {

			layout6.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getAddress_name())
				|| modelBeans.getAddress_name() == null) {

			layout3.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getHair_name())
				|| modelBeans.getHair_name() == null) {

			relayout1.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getColor_name())
				|| modelBeans.getColor_name() == null) {

			relayout2.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getEye_name())
				|| modelBeans.getEye_name() == null) {

			relayout3.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getShoulder())
				|| modelBeans.getShoulder() == null) {

			relayout4.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getLegs()) || modelBeans.getLegs() == null) {

			relayout5.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getLanguage_name())
				|| modelBeans.getLanguage_name() == null) {

			layout4.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getPrice_name())
				|| modelBeans.getPrice_name() == null) {

			layout2.setVisibility(View.GONE);

		}
		if ("".equals(modelBeans.getCompany())
				|| modelBeans.getCompany() == null) {

			layout1.setVisibility(View.GONE);

		}

		// Because && binds tighter than ||, this reads as "any of legs, shoulder, eye, colour or
		// hair is present", and only then is the extra-info heading fujiaxx shown.
		if (!"".equals(modelBeans.getLegs()) && modelBeans.getLegs() != null
				|| !"".equals(modelBeans.getShoulder())
				&& modelBeans.getShoulder() != null
				|| !"".equals(modelBeans.getEye_name())
				&& modelBeans.getEye_name() != null
				|| !"".equals(modelBeans.getColor_name())
				&& modelBeans.getColor_name() != null
				|| !"".equals(modelBeans.getHair_name())
				&& modelBeans.getHair_name() != null) {

			fujiaxx.setVisibility(View.VISIBLE);

		} else {
			fujiaxx.setVisibility(View.GONE);
		}

		lin_data.addView(view_modelInfo);
	}

	// 顶部文字
	public void ForTop(int tab) {
		// The chosen tab is highlighted in both tab rows: its label gets textcolor and its
		// underline is shown, while the other two get light_text_color and INVISIBLE underlines,
		// which keep their space. A value outside 0 to 2 changes nothing.
		if (tab == 0) {
			text1.setTextColor(getResources().getColor(R.color.textcolor));
			text2.setTextColor(getResources()
					.getColor(R.color.light_text_color));
			text3.setTextColor(getResources()
					.getColor(R.color.light_text_color));

			text1_top.setTextColor(getResources().getColor(R.color.textcolor));
			text2_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			text3_top.setTextColor(getResources().getColor(
					R.color.light_text_color));

			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);
			v3.setVisibility(View.INVISIBLE);

			v1_top.setVisibility(View.VISIBLE);
			v2_top.setVisibility(View.INVISIBLE);
			v3_top.setVisibility(View.INVISIBLE);
		}
		if (tab == 1) {
			text1.setTextColor(getResources()
					.getColor(R.color.light_text_color));
			text2.setTextColor(getResources().getColor(R.color.textcolor));
			text3.setTextColor(getResources()
					.getColor(R.color.light_text_color));

			text1_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			text2_top.setTextColor(getResources().getColor(R.color.textcolor));
			text3_top.setTextColor(getResources().getColor(
					R.color.light_text_color));

			v1.setVisibility(View.INVISIBLE);
			v2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.INVISIBLE);

			v1_top.setVisibility(View.INVISIBLE);
			v2_top.setVisibility(View.VISIBLE);
			v3_top.setVisibility(View.INVISIBLE);
		}
		if (tab == 2) {
			text1.setTextColor(getResources()
					.getColor(R.color.light_text_color));
			text2.setTextColor(getResources()
					.getColor(R.color.light_text_color));
			text3.setTextColor(getResources().getColor(R.color.textcolor));

			text1_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			text2_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			text3_top.setTextColor(getResources().getColor(R.color.textcolor));

			v1.setVisibility(View.INVISIBLE);
			v2.setVisibility(View.INVISIBLE);
			v3.setVisibility(View.VISIBLE);

			v1_top.setVisibility(View.INVISIBLE);
			v2_top.setVisibility(View.INVISIBLE);
			v3_top.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Request codes: 0 is a gallery pick, 1 a camera shot, and 2 and 3 are results that carry a
	 * "path" extra.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:// 相册选择回调
			// The file path of the picked image is read from the MediaStore DATA column of the
			// returned content Uri, and only when external storage is available.
			if (data != null && resultCode == RESULT_OK) {
				if (data.getData() != null) {
					if (!FileUtils.isSdcardExist()) {
						ToastUtil.ToastMsgShort(this, "SD卡不可用,请检查");
						return;
					}
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// 获得用户选择的图片路径所在列的索引值
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							// cursor.getCount() > 0 and moveToFirst are checked before the read,
							// so an empty cursor adds nothing.
							String path = cursor.getString(column_index);
							// With falg true the path is sent to cropping, and the cropped result
							// comes back later with code 2; otherwise the path goes straight to
							// showImages.
							if (path != null && falg==true) {
								PhotoUtils.cropPhoto(this, this, path);
							}else {
								showImages(path);
							}
						}
					}
				}
			}
			break;
		case 1:// 拍照回调
			// The camera result uses the path recorded when the shot was started, since this
			// intent carries no path.
			if (resultCode == RESULT_OK) {
				if (mCameraImagePath != null) {
					 showImages(mCameraImagePath);
				}
			}
			// The path is cleared whatever the result, so a later cancelled shot cannot reuse an
			// old file.
			mCameraImagePath = null;
			break;
		case 2:// 裁剪后回调
			
			 // The "path" extra is read only on RESULT_OK, so a cancelled crop does nothing.
			 if (resultCode == RESULT_OK) {
				 String path = data.getStringExtra("path");
				 if (path != null) {
					showImages(path);
				 }
			 }
			break;
		case 3:
			 if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("path");
				if (path != null) {
					showImages(path);
				}
			 }
			break;
		}
	}
	/**
	 * CamType picks the target. For CamType 1, fp is wrapped in one checked PhotoModel and
	 * PublicShowTimeActivity is opened to post it. Otherwise fp becomes the avatar: a bitmap from
	 * getSmallBitmap(fp, 400, 400) is scaled for display and the file itself is uploaded.
	 */
	public void showImages(String fp){
		if (fp != null && CamType == 1) {
			ArrayList<PhotoModel> selected =new ArrayList<PhotoModel>();
			PhotoModel pm = new PhotoModel();
			pm.setChecked(true);
			pm.setOriginalPath(fp);
			selected.add(pm);
			Bundle bundle=new Bundle();
			bundle.putSerializable("photos", selected);
			CommonUtils.launchActivity(this, PublicShowTimeActivity.class, bundle );
		} else {
			// A bitmap that cannot be decoded ends the call, before anything is shown or uploaded.
			Bitmap bp = ImageUntil.getSmallBitmap(fp, 400, 400);
			if (bp == null) return;
			int width = bp.getWidth();
			int height = bp.getHeight();
			
			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			
			int newWidth = 540;
			int newHeight = 620;
			// 计算缩放率，新尺寸除原始尺寸
			float scaleWidth =(float) newWidth / width;
			// Each axis is scaled separately to 540 by 620, so the aspect ratio is not kept. A 400
			// by 300 bitmap gets 540 / 400 = 1.35 and 620 / 300 ≈ 2.07.
			float scaleHeight = (float)newHeight / height;
			
			// 缩放图片动作
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newbm = Bitmap.createBitmap(bp, 0, 0, width, height,
			matrix, true);
			if (bp != null) {
				icon_member.setImageBitmap(newbm);
				// The upload sends the file at fp, not the scaled bitmap shown in icon_member.
				File file = new File(fp);
				HttpDoPublic(file);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// standardY is measured only while it is still 0, normally at the first focus change, when
		// text1 has a screen position. It is text1's screen y minus toptitle: text1 at y 900 with
		// toptitle 75 gives 825. If the difference is 0, it is measured again at the next focus
		// change.
		if (standardY == 0) {
			int[] location = new int[2];
			text1.getLocationOnScreen(location);
			int i1 = location[0]; // view的左上角相对于屏幕的X轴坐标
			int yy = location[1]; // view的左上角相对于屏幕的Y轴坐标

			final float m = getResources().getDisplayMetrics().density;
			int i = (int) (400 * m + 0.5f);

			standardY =  (yy - toptitle);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onScrollChanged(PullScrollView who, int l, int t, int oldl,
			int oldt) {
		// Runs on every scroll step. The local ScreenHight hides the field and holds the live
		// display height.
		int[] location = new int[2];
		text1.getLocationOnScreen(location);
		int i1 = location[0]; // view的左上角相对于屏幕的X轴坐标
		int yy = location[1]; // view的左上角相对于屏幕的Y轴坐标

		// 取得屏幕的宽度和高度
		DisplayMetrics mertics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mertics);
		int widthPixels = mertics.widthPixels;
		int ScreenHight = mertics.heightPixels;
		// LinTitle is shown once text1's top has scrolled up to toptitle or above, and hidden
		// again when text1 comes back down below it.
		if (yy <= toptitle) {
			LinTitle.setVisibility(View.VISIBLE);
		} else {
			LinTitle.setVisibility(View.GONE);
		}
		int[] location2 = new int[2];
		pull_to_load_text.getLocationOnScreen(location2);
		int yyw = location2[1]; // view的左上角相对于屏幕的Y轴坐标
		

		// The next page is requested once the footer text is within two screen heights, so loading
		// starts before the user reaches the end. Clearing footer_falg1 first blocks repeated
		// requests while this one is in flight. The response sets it back to true only for a full
		// page of 10, or when the request fails.
		if (yyw < (ScreenHight * 2) && footer_falg1 == true && currIndex == 0) {
			// Example: on a 1920 px screen, a footer at y 3000 is below 3840, so page pageNo1 + 1
			// is requested at once rather than when the footer comes into view.
			footer_falg1 = false;
			// The page increment and the request are posted with a 1 ms delay, so they run after
			// this scroll callback has returned.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					pageNo1++;
					HttpGetShowTimes();

				}
			}, 1);

		}

		// 上滑
		if ((t - oldt > 0) && falgyup) {
			// Only the first upward step after a downward run flips the flags, and the same holds
			// the other way round.
			falgyup = false;
			falgydown = true;
		} else {
			// 下滑
			if (falgydown && (t - oldt < 0)) {
				falgyup = true;
				falgydown = false;
			}
		}
	}
	
	/**
	 * The scroll is posted with a 100 ms delay, so when a tab click calls it, it runs after that
	 * click has rebuilt lin_data.
	 */
	public void ScrollToY(final int Ty){
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scro_view.scrollTo(0, Ty);
			}
		}, 100);
	}

	/**
	 * Intentionally left empty: paging is driven from onScrollChanged instead.
	 */
	@Override
	public void onFooterRefresh(PullToImgRefreshScrollViewView view) {

	}

	/**
	 * No data is reloaded here; after 10 ms the header is closed with the current time as its
	 * label.
	 */
	@Override
	public void onHeaderRefresh(PullToImgRefreshScrollViewView view) {
		// 下拉刷新
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 10);
	}

	/**
	 * Intentionally left empty.
	 */
	@Override
	public void onTurn() {
	}

	/**
	 * Shared by both slide methods; each call replaces them.
	 */
	private Animation translateAnimation;
	private AnimationSet myAnimation_Scale;
	/**
	 * Moves Lin_Boottom down by its own height over 1000 ms after a 100 ms start offset; fillAfter
	 * keeps it at the end position, and the listener's methods are empty.
	 */
	@SuppressLint("NewApi")
	public void ForAnimationUp() {
		// 动画集合
		translateAnimation = new TranslateAnimation(0, 0, 0, Lin_Boottom.getHeight());

		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);
		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		myAnimation_Scale.setRepeatCount(1);
		myAnimation_Scale.setFillAfter(true);
		Lin_Boottom.startAnimation(myAnimation_Scale);
		myAnimation_Scale.setAnimationListener(new AnimationListener() {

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

	/**
	 * The reverse slide: Lin_Boottom starts offset by its own height and returns to its place,
	 * with the same timing and fill as ForAnimationUp.
	 */
	@SuppressLint("NewApi")
	public void ForAnimationDown() {
		// 动画集合
		translateAnimation = new TranslateAnimation(0, 0, Lin_Boottom.getHeight(), 0);
		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);
		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		myAnimation_Scale.setRepeatCount(1);
		myAnimation_Scale.setFillAfter(true);
		Lin_Boottom.startAnimation(myAnimation_Scale);
		myAnimation_Scale.setAnimationListener(new AnimationListener() {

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

	// 网络请求秀场列表
	public void HttpGetShowTimes() {
		// Requests page pageNo1 of the profile owner's posts. Online, page 1 resets showTimeList
		// and, on tab 0, lin_data, while later pages append. Offline, only page 1 can be served,
		// from the copy saved in preferences. Every exception raised while sending, or during the
		// offline path, is caught and only printed.
		final Gson gson = new Gson();
		try {
			// 判断当前网络
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				RequestParams params = new RequestParams();
				// user_id is the profile owner and current_user_id the logged-in viewer; page_num
				// is sent as text.
				params.put("user_id", id);
				params.put("current_user_id", SharePreferenceUtil.getUserId());
				params.put("page_num", pageNo1 + "");
				params.put("page_line", "");
				HttpUtil.post("/ShowApi/usershowlist/", params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1=" + jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString()
											.equals("1")) {
										JSONArray jsonarry = jsonObj
												.getJSONArray("data");
							
										// Replies of 100 characters or fewer are not saved, so a
										// short reply leaves the earlier saved list in place for
										// offline use.
										if (jsonObj.toString().length() > 100) {
											// 存储数据
											SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putString("mypersonshowtimes",
													jsonObj.getString("data"));
												editor.commit();
										}
										// Empty data skips to the end-of-list branch below.
										if (!StringUtils
												.isEmptyJson(jsonObj
														.getJSONArray("data")
														.toString())) {
											lin_first.setVisibility(View.GONE);
											modelBeans = gson
													.fromJson(
															jsonObj.getString("data"),
															new TypeToken<List<ShowTimeBean>>() {
															}.getType());
											// 设置数据
											if (pageNo1 == 1) {
												showTimeList.clear();
												// 清空
												if (currIndex == 0) lin_data.removeAllViews();
												// Page 1 also replaces the ACache entry under its
												// key with the whole response object.
												mCache.remove("MyPersonalHomeActivityShowApi_showlist1");
												mCache.put(
														"MyPersonalHomeActivityShowApi_showlist1",
														jsonObj);
												
												}
												showTimeList.addAll(modelBeans);

												// A page with fewer than 10 posts ends paging. Seven
												// posts on page 3 end the list; exactly 10 keep it
												// open, so the next request may come back empty and
												// end it in the branch below.
												if (modelBeans.size() < 10) {
													footer_falg1 = false;
													pull_to_load_text
															.setText(getResources()
																	.getString(
																			R.string.pull_to_refresh_footer_finish));
													pull_to_load_progress
															.setVisibility(View.GONE);
												} else {
													footer_falg1 = true;
													pull_to_load_progress
															.setVisibility(View.VISIBLE);
												}

												// Only the new page is rendered. Earlier rows are
												// already in lin_data. Under another tab the page is
												// only kept in showTimeList.
												if (currIndex == 0) SetData(modelBeans);
											

										} else {
											// With empty data the placeholder is shown only on
											// page 1, when nothing was loaded at all; on later
											// pages the footer just marks the end.
											if (pageNo1 == 1) {
												lin_first
														.setVisibility(View.VISIBLE);
											}
											footer_falg1 = false;
											pull_to_load_text
													.setText(getResources()
															.getString(
																	R.string.pull_to_refresh_footer_finish));
											pull_to_load_progress
													.setVisibility(View.GONE);
										}
									} else {
										// A status other than "1" shows the placeholder with the
										// no-posts text and stops paging, whatever page was asked
										// for.
										lin_first.setVisibility(View.VISIBLE);
										tvNOthing
												.setText("木有留下脚印...\n好友来了会踩空哦！");
										footer_falg1 = false;
										pull_to_load_text
												.setText(getResources()
														.getString(
																R.string.pull_to_refresh_footer_finish));
										pull_to_load_progress
												.setVisibility(View.GONE);
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
									// an answer that does not parse: the page is asked again at the next scroll
									if (pageNo1 > 1) {
										pageNo1--;
										footer_falg1 = true;
									}
								}
							}

							// Page 1 failures are not stepped back or re-armed, so only footer
							// loads are retried on the next scroll.
							@Override
							public void onFailure(Throwable error, String content) {
								if (pageNo1 > 1) {
									pageNo1--;
									footer_falg1 = true;
								}
								super.onFailure(error, content);
							}

							// onFinish runs after both success and failure and closes the loading
							// indicator opened in initData.
							@Override
							public void onFinish() {
								CloseLoading();
								super.onFinish();
							}
						});
			} else {
				// No active network: the loading indicator is closed at once because no request is
				// sent.
				CloseLoading();
				SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
				// The offline fallback re-renders the single saved page as page 1; a later page
				// ends the list.
				String jsonstr = sharedPreferences.getString("mypersonshowtimes", "");
				// Only page 1 uses the saved copy; any later page, or an empty saved value, ends
				// the list.
				if (pageNo1 == 1 && !StringUtils.isEmptyJson(jsonstr)) {
					lin_first.setVisibility(View.GONE);
					modelBeans = gson
							.fromJson(
									jsonstr,
									new TypeToken<List<ShowTimeBean>>() {
									}.getType());
					// 设置数据
					if (pageNo1 == 1) {
						// Unlike the online path, this clears lin_data and draws the posts
						// whatever the current tab.
						showTimeList.clear();
						// 清空
						lin_data.removeAllViews();
						mCache.remove("MyPersonalHomeActivityShowApi_showlist1");
						mCache.put(
								"MyPersonalHomeActivityShowApi_showlist1",
								jsonstr);
						
						}
						showTimeList.addAll(modelBeans);

						if (modelBeans.size() < 10) {
							footer_falg1 = false;
							pull_to_load_text
									.setText(getResources()
											.getString(
													R.string.pull_to_refresh_footer_finish));
							pull_to_load_progress
									.setVisibility(View.GONE);
						} else {
							footer_falg1 = true;
							pull_to_load_progress
									.setVisibility(View.VISIBLE);
						}

						SetData(modelBeans);
					

				} else {
					if (pageNo1 == 1) {
						lin_first
								.setVisibility(View.VISIBLE);
					}
					footer_falg1 = false;
					pull_to_load_text
							.setText(getResources()
									.getString(
											R.string.pull_to_refresh_footer_finish));
					pull_to_load_progress
							.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取用户信息
	public void HttpDoGetInfo() {
		// Fills the header shared by all tabs: the nickname with a sex icon at its right end, the
		// verified badge, the follow and fan counts and the avatar. The avatar URL is also saved
		// with setUserImg, which onResume passes to RongIM. Offline, the same fields come from
		// "userInfouserInfo".
		try {
			// 判断当前网络
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				RequestParams params = new RequestParams();
				params.put("user_id", id);
				params.put("current_user_id", SharePreferenceUtil.getUserId());
				HttpUtil.post(
						"/UserApi/userInfo/",
						params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1="
										+ jsonObj.toString());
								try {
									if (jsonObj.getString("status")
											.toString().equals("1")) {
										// Same rule as the show list: only replies longer than 100
										// characters replace the saved copy.
										if (jsonObj.toString().length() > 100) {
											// 存储数据
											SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putString("userInfouserInfo",
													jsonObj.getString("data"));
												editor.commit();
										}
										if (!StringUtils
												.isEmptyJson(jsonObj
														.getJSONObject("data")
														.toString())) {

											ModelInfo modelBeans = gson
													.fromJson(
															jsonObj.getString("data"),
															new TypeToken<ModelInfo>() {
															}.getType());
											try {
												topic_create_membername
														.setText(modelBeans
																.getNick_name());
												// Sex "1" gets the male icon and anything else the
												// female one. A null sex throws and is caught, so
												// the name is already set but no icon is drawn.
												if (modelBeans.getSex()
														.equals("1")) {
													Drawable img_left = mContext
															.getResources()
															.getDrawable(
																	R.drawable.sex_male);
													img_left.setBounds(
															0,
															0,
															img_left.getMinimumWidth(),
															img_left.getMinimumHeight());
													topic_create_membername
															.setCompoundDrawables(
																	null,
																	null,
																	img_left,
																	null);
												} else {
													Drawable img_left = mContext
															.getResources()
															.getDrawable(
																	R.drawable.sex_female);
													img_left.setBounds(
															0,
															0,
															img_left.getMinimumWidth(),
															img_left.getMinimumHeight());
													topic_create_membername
															.setCompoundDrawables(
																	null,
																	null,
																	img_left,
																	null);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											// avatar_vip is looked up through the whole activity
											// view tree rather than a row.
											ImageView avatar_vip = (ImageView) findViewById(R.id.avatar_vip);
											if("1".equals(modelBeans.getIs_verify())){
												avatar_vip.setVisibility(View.VISIBLE);
											}else {
												avatar_vip.setVisibility(View.GONE);
											}
											tv_focuse.setText(modelBeans
													.getFollow_count());
											tv_fans.setText(modelBeans
													.getFans_count());
											ImageUntil.loadHeadImage(mContext,
													modelBeans.getUser_img(),
													icon_member);
											SharePreferenceUtil
													.setUserImg(modelBeans
															.getUser_img());
										}
									} else {
										// A status other than "1" only shows the server's "info"
										// text; the header keeps what it had.
										ToastUtil.ToastMsgLong(mContext,
												jsonObj.get("info").toString());
										}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			} else {
			SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
			String jsonstr = sharedPreferences.getString("userInfouserInfo", "");
			if (!StringUtils
					.isEmptyJson(jsonstr)) {

				ModelInfo modelBeans = gson.fromJson(jsonstr,new TypeToken<ModelInfo>() {
													}.getType());
				try {
					topic_create_membername.setText(modelBeans.getNick_name());
					if (modelBeans.getSex().equals("1")) {
						Drawable img_left = mContext.getResources().getDrawable(R.drawable.sex_male);
						img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
						topic_create_membername.setCompoundDrawables(null, null,img_left, null);
						} else {
							Drawable img_left = mContext.getResources().getDrawable(R.drawable.sex_female);
							img_left.setBounds(0,0,img_left.getMinimumWidth(),img_left.getMinimumHeight());
							topic_create_membername.setCompoundDrawables(null, null,img_left, null);
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ImageView avatar_vip = (ImageView) findViewById(R.id.avatar_vip);
					if ("1".equals(modelBeans.getIs_verify())) {
						avatar_vip.setVisibility(View.VISIBLE);
					} else {
						avatar_vip.setVisibility(View.GONE);
						}
					tv_focuse.setText(modelBeans.getFollow_count());
					tv_fans.setText(modelBeans.getFans_count());
					ImageUntil.loadHeadImage(mContext,modelBeans.getUser_img(),icon_member);
					SharePreferenceUtil.setUserImg(modelBeans.getUser_img());
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取模特信息
	public void HttpDoGetModelInfo() {
		// Loads the profile for tab 1; unlike the other requests it sends only user_id. Offline,
		// the saved "modeluserInfo" copy is used.
		try {
			// 判断当前网络
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				RequestParams params = new RequestParams();
				params.put("user_id", id);
				HttpUtil.post("/UserApi/modeluserInfo/", params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("userInfouserInfo="
										+ jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString()
											.equals("1")) {
										if (jsonObj.toString().length() > 100) {
											SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putString("modeluserInfo",
													jsonObj.getString("data"));
											editor.commit();
										}
										if (!StringUtils
												.isEmptyJson(jsonObj
														.getJSONObject("data")
														.toString())) {
											// 显示模特信息
											lin_first.setVisibility(View.GONE);
											ModelInfo modelBeans = gson
													.fromJson(
															jsonObj.getString("data"),
															new TypeToken<ModelInfo>() {
															}.getType());
											// modelInfos is stored whatever the tab, but the panel
											// is drawn only on tab 1, so a reply that arrives
											// after the user moved to another tab is not appended
											// to that tab's container.
											modelInfos = modelBeans;
											// 设置数据
											if (currIndex == 1) ForModelInfo(modelBeans);
											pull_to_load_text
													.setText(getResources()
															.getString(
																	R.string.pull_to_refresh_footer_finish));
											pull_to_load_progress
													.setVisibility(View.GONE);
										}

									} else {
										// A status other than "1" shows the placeholder and the
										// finished footer.
										lin_first.setVisibility(View.VISIBLE);
										footer_falg2 = false;
										pull_to_load_text
												.setText(getResources()
														.getString(
																R.string.pull_to_refresh_footer_finish));
										pull_to_load_progress
												.setVisibility(View.GONE);
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			} else {
				// The offline copy is drawn straight away, without checking currIndex.
				SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
				String jsonstr = sharedPreferences.getString("modeluserInfo", "");
				if (!StringUtils.isEmptyJson(jsonstr)) {
					lin_first.setVisibility(View.GONE);
					ModelInfo modelBeans = gson.fromJson(
													jsonstr,
													new TypeToken<ModelInfo>() {}.getType());
												modelInfos = modelBeans;
												// 设置数据
												ForModelInfo(modelBeans);
												pull_to_load_text.setText(getResources().getString(
																R.string.pull_to_refresh_footer_finish));
												pull_to_load_progress.setVisibility(View.GONE);
						}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取模特卡列表
	public void HttpDoGetModelCards() {
		// Replaces cardList and draws every card into the two columns. WaterFallImage uses
		// lin_addImg_left and lin_addImg_right, which are assigned when tab 2 is opened, so that
		// layout must already exist. Offline, the saved "modelcardlist" copy is used the same way.
		try {
			// 判断当前网络
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				RequestParams params = new RequestParams();
				params.put("user_id", id);
				HttpUtil.post("/UserApi/modelcardlist/",params,new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("ShowApi_modelcardlist="
										+ jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString().equals("1")) {
										if (jsonObj.toString().length() > 100) {
											SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putString("modelcardlist",
													jsonObj.getString("data"));
											editor.commit();
										}
										if (!StringUtils
												.isEmptyJson(jsonObj
														.getJSONArray("data")
														.toString())) {
											// 显示模特卡片
											List<ModelInfo> modelBeans = gson
													.fromJson(
															jsonObj.getString("data"),
															new TypeToken<List<ModelInfo>>() {
															}.getType());
											// The list is replaced rather than appended, since the
											// card request has no pages.
											cardList.clear();
											cardList.addAll(modelBeans);
											WaterFallImage(modelBeans);
											lin_first.setVisibility(View.GONE);
											pull_to_load_text
													.setText(getResources()
															.getString(
																	R.string.pull_to_refresh_footer_finish));
											pull_to_load_progress
													.setVisibility(View.GONE);
										} else {
											lin_first.setVisibility(View.VISIBLE);
											footer_falg3 = false;
											pull_to_load_text
													.setText(getResources()
															.getString(
																	R.string.pull_to_refresh_footer_finish));
											pull_to_load_progress
													.setVisibility(View.GONE);
										}
									} else {
										// A status other than "1" shows the placeholder with the
										// no-cards text.
										lin_first.setVisibility(View.VISIBLE);
										tvNOthing
												.setText("脸都不露，没法混饭吃了哦!");
										footer_falg3 = false;
										pull_to_load_text
												.setText(getResources()
														.getString(
																R.string.pull_to_refresh_footer_finish));
										pull_to_load_progress
												.setVisibility(View.GONE);
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			} else {
				SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache",Context.MODE_PRIVATE);
				String	jsonstr = sharedPreferences.getString("modelcardlist", "");
				if (!StringUtils
						.isEmptyJson(jsonstr)) {
					// 显示模特卡片
					List<ModelInfo> modelBeans = gson
							.fromJson(
									jsonstr,
									new TypeToken<List<ModelInfo>>() {
									}.getType());
					cardList.clear();
					cardList.addAll(modelBeans);
					WaterFallImage(modelBeans);
					lin_first.setVisibility(View.GONE);
					pull_to_load_text
							.setText(getResources()
									.getString(
											R.string.pull_to_refresh_footer_finish));
					pull_to_load_progress
							.setVisibility(View.GONE);
				} else {
					lin_first.setVisibility(View.VISIBLE);
					footer_falg3 = false;
					pull_to_load_text
							.setText(getResources()
									.getString(
											R.string.pull_to_refresh_footer_finish));
					pull_to_load_progress
							.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//更换头像
	public void HttpDoPublic(File file) {
		// Uploads the file as user_img for the logged-in user, which is not necessarily the page's
		// id. The public loading overlay opened here is closed in onFinish after success or
		// failure.
		OpenPublicLoading();
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("user_img", file);
			HttpUtil.post("/UserApi/uploadUserImg/",
					params, new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1=" + jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString()
											.equals("1")) {
										ToastUtil.ToastMsgLong(mContext,
												jsonObj.get("info").toString());
										CloseLoading();
									} else {
										ToastUtil.ToastMsgLong(mContext,
												jsonObj.get("info").toString());
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

							@Override
							public void onFinish() {
								ClosePublicLoading();
								super.onFinish();
							}
						});
			} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		
		// Another screen raises this flag when the show list changed. The list is cleared and
		// reloaded from page 1, and the flag is reset first so the reload happens once.
		if (NowShowTimeDetailsActivity.isSX()) {
			NowShowTimeDetailsActivity.setSX(false);
			if (currIndex == 0) lin_data.removeAllViews();
			// A list of exactly one post is emptied here; longer lists are kept until the page 1
			// response clears them.
			if (showTimeList.size() == 1) {
				showTimeList.clear();
			}
			pageNo1 = 1;
			HttpGetShowTimes();
		}
		
		// An "isrz" of "2" puts the badge into the same under-review state ForModelInfo draws for
		// code "2", without a request. The flag is reset first so this happens once.
		if (SharePreferenceUtil.getParam("isrz", "").equals("2")) {
			SharePreferenceUtil.setParam("isrz", "-1");
			tvRenzheng.setTag("2");
			tvRenzheng.setText("审核中");
			tvRenzheng
					.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(
					R.drawable.realname_g));
		}

		// An "editmodel" of "2" clears lin_data whatever the tab and reloads the profile; the flag
		// is reset first so the reload happens once.
		if (SharePreferenceUtil.getParam("editmodel", "").equals("2")) {
			SharePreferenceUtil.setParam("editmodel", "-1");
			lin_data.removeAllViews();
			HttpDoGetModelInfo();
		}
		
		// Refreshes RongIM's cached info for the logged-in user with the current nickname and
		// avatar, using a fixed default avatar URI when no avatar was saved.
		if (SharePreferenceUtil.getUserImg() == null) {
			UserInfo suer = new UserInfo(SharePreferenceUtil.getUserId(),
					SharePreferenceUtil.getNickName(), Uri
							.parse("http://avatar.example//Public//default//head.png"));
			RongIM.getInstance().refreshUserInfoCache(suer);
		} else {
			UserInfo suer = new UserInfo(SharePreferenceUtil.getUserId(),
					SharePreferenceUtil.getNickName(), Uri
							.parse(SharePreferenceUtil.getUserImg()));
			RongIM.getInstance().refreshUserInfoCache(suer);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistering is wrapped so that an error, such as a receiver that is not registered,
		// does not stop the rest of teardown.
		try {
			unregisterReceiver(
					myBroadcastReciver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Every broadcast uses the action "publicshowtime" and is told apart by its "type" extra: "1"
	 * post published, "3" photo upload running, "4" card upload running, "5" card published, "2"
	 * like and comment counts changed for one row. getExtras() is called without a null check, so
	 * each such broadcast must carry extras.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 秀场发布完成回调
			if ("publicshowtime".equals(action)
					&& "1".equals(intent.getExtras().getString("type"))) {
				// After a post is published the bar is hidden, the label is reset and the show
				// list is reloaded from page 1; rows are cleared only when tab 0 is showing.
				waitingBar1.setVisibility(View.GONE);
				Tvbottom.setText("上传照片");
				lin_first.setVisibility(View.GONE);
				if (currIndex == 0) lin_data.removeAllViews();
				pageNo1 = 1;
				showTimeList.clear();
				HttpGetShowTimes();
			}
			// 秀场图片上传中
			if ("publicshowtime".equals(action)
					&& "3".equals(intent.getExtras().getString("type"))) {
				Tvbottom.setText("图片正在上传");
				waitingBar1.setVisibility(View.VISIBLE);
			}

			if ("publicshowtime".equals(action)
					&& "4".equals(intent.getExtras().getString("type"))) {
				Tvbottom.setText("模特卡正在上传");
				waitingBar1.setVisibility(View.VISIBLE);
			}

			if ("publicshowtime".equals(action)
					&& "5".equals(intent.getExtras().getString("type"))) {
				// After a card is published both columns are emptied and the card list is fetched
				// again.
				Tvbottom.setText("制作模特卡");
				waitingBar1.setVisibility(View.GONE);
				lin_addImg_left.removeAllViews();
				lin_addImg_right.removeAllViews();
				HttpDoGetModelCards();
			}

			if ("publicshowtime".equals(action)
					&& "2".equals(intent.getExtras().getString("type"))) {

				// isgood is "1" for liked; the counts arrive as strings and are shown unchanged.
				String isgood = intent.getExtras().getString("isgood");
				String goodnum = intent.getExtras().getString("goodnum");
				String discussnum = intent.getExtras().getString("discussnum");
				// index is the row's position in lin_data, fixed when the row was built. It is
				// valid only while tab 0's rows fill lin_data in their original order; tab 1's
				// info panel has no row to update.
				int index = intent.getExtras().getInt("index");
				switch (currIndex) {
				case 0:
					// The tab 0 branch has no null check, so index must point at an existing show
					// row in lin_data.
					final View view_t = lin_data.getChildAt(index);
					final TextView tv_good = (TextView) view_t
							.findViewById(R.id.Tvgood);
					final TextView tv_dis = (TextView) view_t
							.findViewById(R.id.Tvreview);
					tv_good.setText(goodnum);
					tv_dis.setText(discussnum);
					if ("1".equals(isgood)) {
						Resources res = getResources();
						Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
						img_left.setBounds(0, 0, img_left.getMinimumWidth(),img_left.getMinimumHeight());
						tv_good.setCompoundDrawables(img_left, null, null, null);
						tv_good.setTag("1");
						tv_good.setTextColor(getResources().getColor(
								R.color.yellow_good));
					} else {
						Resources res = getResources();
						Drawable img_left = res.getDrawable(R.drawable.icon_good);
						img_left.setBounds(0, 0, img_left.getMinimumWidth(),img_left.getMinimumHeight());
						tv_good.setCompoundDrawables(img_left, null, null,null);
						tv_good.setTextColor(getResources().getColor(R.color.textcolor));
						tv_good.setTag("0");
					}
					break;
				case 1:
					final View view_t2 = lin_data.getChildAt(index);
					// the info tab holds no show rows, so no counts to update there
					if (view_t2 == null || view_t2.findViewById(R.id.Tvgood) == null) break;
					final TextView tv_good2 = (TextView) view_t2.findViewById(R.id.Tvgood);
					final TextView tv_dis2 = (TextView) view_t2.findViewById(R.id.Tvreview);
					tv_good2.setText(goodnum);
					tv_dis2.setText(discussnum);
					if ("1".equals(isgood)) {
						Resources res = getResources();
						Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
						img_left.setBounds(0, 0, img_left.getMinimumWidth(),
								img_left.getMinimumHeight());
						tv_good2.setCompoundDrawables(img_left, null, null,
								null);
						tv_good2.setTextColor(getResources().getColor(
								R.color.yellow_good));
						tv_good2.setTag("1");
					} else {
						Resources res = getResources();
						Drawable img_left = res.getDrawable(R.drawable.icon_good);
						img_left.setBounds(0, 0, img_left.getMinimumWidth(),
								img_left.getMinimumHeight());
						tv_good2.setCompoundDrawables(img_left, null, null,
								null);
						tv_good2.setTextColor(getResources().getColor(R.color.textcolor));
						tv_good2.setTag("0");
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * One instance per show row, holding the post, its row view and the container to remove it
	 * from.
	 */
	public class MyDeleteModelDetailsOnClick implements View.OnClickListener {
		private Context mContext;
		private ShowTimeBean bean;
		private View itemView;
		LinearLayout lin;

		public MyDeleteModelDetailsOnClick(Context context, ShowTimeBean bean,
				View itemView, LinearLayout lin) {
			mContext = context;
			this.bean = bean;
			this.itemView = itemView;
			this.lin = lin;
		}

		@Override
		public void onClick(View v) {
			// A confirmation dialog is built from the logout_dialog layout. Any exception while
			// building it is swallowed, and then no dialog appears.
			try {
				final Dialog lDialog = new Dialog(mContext,
						R.style.MyDialogGrid2);
				lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				lDialog.setContentView(R.layout.logout_dialog);
				lDialog.setCanceledOnTouchOutside(true);
				lDialog.getWindow().setWindowAnimations(R.style.mystyle); // 添加动画
				((TextView) lDialog.findViewById(R.id.dialog_title))
						.setText("温馨提示");
				((TextView) lDialog.findViewById(R.id.dialog_message))
						.setText("确定要删除吗？");
				((Button) lDialog.findViewById(R.id.ok)).setText("确定");
				((Button) lDialog.findViewById(R.id.cancel))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								lDialog.dismiss();
							}
						});
				((Button) lDialog.findViewById(R.id.ok))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								lDialog.dismiss();
								// 执行删除操作
								HttpDoDelete(bean.getShow_id());
							}
						});
				lDialog.show();
			} catch (Exception e) {
			}
		}

		// 删除操作
		public void HttpDoDelete(int show_id) {
			// Sends the post's show_id and its owner's user_id.
			try {
				RequestParams params = new RequestParams();
				params.put("show_id", show_id + "");
				params.put("user_id", bean.getUser_id() + "");
				HttpUtil.post(
						"/ShowApi/delshow/",
						params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1="
										+ jsonObj.toString());
								try {
									if (jsonObj.getString("status")
											.toString().equals("1")) {
										ToastUtil.ToastMsgLong(mContext,
												jsonObj.get("info").toString());
										// The row shrinks to its centre over 1000 ms; fillAfter
										// keeps it collapsed until onAnimationEnd removes it.
										ScaleAnimation myAnimation3 = new ScaleAnimation(
												1.0f, 0.0f, 1.0f, 0.0f,
												Animation.RELATIVE_TO_SELF,
												0.5f,
												Animation.RELATIVE_TO_SELF,
												0.5f);
										myAnimation3.setDuration(1000);
										myAnimation3.setFillAfter(true);
										myAnimation3.setFillBefore(false);

										itemView.startAnimation(myAnimation3);

										myAnimation3
												.setAnimationListener(new AnimationListener() {
													@Override
													public void onAnimationStart(
															Animation animation) {

													}

													@Override
													public void onAnimationRepeat(
															Animation animation) {

													}

													@Override
													public void onAnimationEnd(
															Animation animation) {
														// 动画完后移除该view
														lin.removeView(itemView);
														// After removal page 1 is loaded again, which on tab
														// 0 rebuilds every row, so the positions held by the
														// remaining rows' listeners match lin_data again.
														if (showTimeList.size() == 1) {
															showTimeList.clear();
														}
														pageNo1 = 1;
														HttpGetShowTimes();

													}
												});
									} else {
										ToastUtil.ToastMsgLong(mContext,
												jsonObj.get("info").toString());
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
	 * Tab switch listener: tab is 0, 1 or 2, and types is 1 for the pinned copy of the tab row.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int tab = 0;
		private int types = 0;

		public MyOnClickListener(int tab, int type) {
			this.tab = tab;
			this.types = type;
		}

		@Override
		public void onClick(View v) {

			// The pinned row first scrolls the page so the in-content tab row sits at the top.
			if (types == 1) {
				ScrollToY(standardY);
			}
			// currIndex is set before the redraw, so callbacks that check it see the new tab.
			currIndex = tab;
			ForTop(tab);
			if (tab == 0) {
				lin_first.setVisibility(View.GONE);
				Tvbottom.setText("上传照片");
				lin_data.removeAllViews();
				// Posts already loaded are redrawn from memory; an empty list triggers a request
				// for page pageNo1.
				if (showTimeList != null && showTimeList.size() != 0) {
					SetData(showTimeList);
				} else
					HttpGetShowTimes();
			}
			if (tab == 1) {
				lin_first.setVisibility(View.GONE);
				Tvbottom.setText("编辑资料");
				lin_data.removeAllViews();
				// A profile already loaded is redrawn from memory; otherwise it is fetched, and
				// the reply draws it because currIndex is now 1.
				if (modelInfos != null) {
					ForModelInfo(modelInfos);
				} else
					HttpDoGetModelInfo();
			}
			if (tab == 2) {
				lin_first.setVisibility(View.GONE);
				Tvbottom.setText("制作模特卡");
				lin_data.removeAllViews();
				// Each visit inflates fresh columns and replaces the column fields, so later card
				// callbacks draw into the columns now on screen.
				View view = inflater.inflate(R.layout.inflate_moedl_lin, null);
				// 两个集合模特卡
				lin_addImg_left = (LinearLayout) view
						.findViewById(R.id.lin_addImg_left);
				lin_addImg_right = (LinearLayout) view
						.findViewById(R.id.lin_addImg_right);
				lin_data.addView(view);
				if (cardList != null && cardList.size() != 0) {
					WaterFallImage(cardList);
				} else
					HttpDoGetModelCards();
				}
		}
	}

}
