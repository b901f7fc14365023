/*
 * Runs the home screen: a self-advancing banner carousel, a two-column waterfall of model cards
 * fetched page by page, filter dialogs, and chat and push setup for a logged-in user. Data comes
 * either from ACache, under keys made of the class name plus home_banner or home_modellist, or
 * from HttpUtil posts. Banner replies go through initViewPageData, and model replies go through
 * HttpGetModels into WaterFallImage, which alternates cards between the two columns. The filter
 * dialogs write shared fields (positionStyle, positionType, the item_*2 strings and falg_ok) that
 * HttpGetModels sends with every request, and each change calls HttpGet to restart at page 1.
 * Paging is driven from onScrollChanged, gated by footer_falg and the pageNo counter, which the
 * reply and failure handlers adjust, while loadContentView queues the push alias and, one second
 * later, the chat connection.
 */
package com.company.mokoo.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.company.mokoo.R;
import com.company.mokoo.adapter.ListViewPopWindowLeftAdapter;
import com.company.mokoo.adapter.ViewPagerAdapter;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.ImgBanner;
import com.company.mokoo.bean.ModelBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelCardDetailsOnClick;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.NetworkIsConnectionutil;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.GifImageView;
import com.company.mokoo.view.PullScrollView;
import com.company.mokoo.view.PullToRefreshScrollViewView;
import com.company.mokoo.view.SlidingMenu;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imkit.widget.provider.VoIPInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.notification.PushNotificationMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页（菜单）
 */
public class HomePageActivity extends BaseActivity implements
		PullToRefreshScrollViewView.OnHeaderRefreshListener,
		PullToRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.ScrollViewListener, PullScrollView.OnTurnListener,SlidingMenu.IsOpenListener {
	private String TAG = "HomePageActivity";
	private int[] widths = new int[] { 300, 400, 500 };
	private Button btn_toTop,btn_filtrate,btn_style,btn_type,btn_style_top,btn_type_top,btn_filtrate_top;
	private LinearLayout lin_above;
	/**
	 * Top of the window's content area in window pixels, recomputed on every layout pass by the
	 * listener in initData; onScrollChanged adds a 50dp title height to it to find where the
	 * filter bar slides under the title.
	 */
	int toptitle = 0;
	int standardY = 0;
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown exits only when the next
	 * press comes within 2000 ms of it.
	 */
	private long exitTime = 0;
	private LinearLayout linAdd; // 添加的一个NEWSLIST数据
	private LinearLayout lin_addImg_left; // 添加图片左列
	private LinearLayout lin_addImg_right; // 添加图片右列
	private PullToRefreshScrollViewView mPullToRefreshView;
	private LinearLayout LinTitle; // 首页标题
	private TextView pull_to_load_text; // 加载缓存条
	private ProgressBar pull_to_load_progress; // 刷新状态
	private List<ModelBean> moedelList; // 模特集合
	/**
	 * 1-based page sent as page_num. HttpGet and the header refresh reset it to 1, onScrollChanged
	 * raises it before each next-page request, and the failure handlers lower it again when it is
	 * above 1.
	 */
	private int pageNo = 1; // 模特页码
	private LinearLayout header_progress;
	
	//筛选条件
	private int item_sex_ok = -1,item_price_ok = -1,item_place_ok = -1,item_height_ok = -1;
	/**
	 * Picks made in the currently open filter dialog, -1 meaning none in this session. The *_ok
	 * fields above hold the confirmed picks and move only when btnSure copies a pending pick over;
	 * both are indices into a list whose entry 0 is the prepended 不限, so resource entry k sits at
	 * index k + 1.
	 */
	private int item_sex = -1,item_price = -1,item_place = -1,item_height = -1;
	/**
	 * Confirmed indices as strings, sent as sex, price, city and height. They stay null until a
	 * first confirm and are not cleared afterwards; choosing 不限 sends "0".
	 */
	private String item_sex2,item_price2,item_place2,item_height2;
	/**
	 * Which field the wheel dialog writes back to on confirm: 1 sex, 2 price, 3 place, 4 height.
	 */
	private int index; // 选择弹框的index
	/**
	 * Confirmed state of the company toggle, sent as is_company "1" when true; the open filter
	 * dialog edits a separate copy, falg.
	 */
	private boolean falg_ok = false; // 点击筛选
	/**
	 * Option list shared by the filter dialog and the wheel dialog. Each field click rebuilds it
	 * before opening the wheel, and the wheel's confirm handler reads it again, so the text
	 * written back comes from the same list the wheel showed.
	 */
	private List<String> arrList;
	/**
	 * Index currently under the wheel's selection; preset to the start position so confirming
	 * without scrolling keeps it.
	 */
	private int items; // 选择的item
	
	/**
	 * Gate for loading the next page on scroll: closed as soon as a load is started or the last
	 * page has arrived, and opened again by a full page, a header refresh or a failed later page.
	 */
	private boolean footer_falg = true; // 下滑加载
	private int itemLeftH = 0;
	private int itemRightH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.home_page);
		mContext = this;
		if (LoginActivity.isLogin()) {
			LoginActivity.setLogin(false);
			ToastUtil.ToastMsgShort(mContext, "登陆成功");
		}
		setAlias();
		mCache = ACache.get(mContext);
		MyApplication.getInstance().addActivity(this);
		mUnreadNumView = (TextView) findViewById(R.id.de_num);
		if (SharePreferenceUtil.getUserToken() != null) {
			
			// Chat setup waits 1000 ms and runs only when a user token is saved; with no token the
			// screen works without chat.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// The cached entry is cast to Boolean. When it is missing or false, a push
					// listener that returns false for every push is installed; when it is true,
					// none is set here.
					Boolean result =  (Boolean) mCache.getAsObject("CS_liaotian");
					if (result!=null) {
						if (result==false) {
							RongIM.setOnReceivePushMessageListener(new RongIMClient.OnReceivePushMessageListener() {
								public boolean onReceivePushMessage(
										PushNotificationMessage arg0) {
									// 消息通知栏，关闭
							
									return false;
								}
							});
							
						}

					}else{
						RongIM.setOnReceivePushMessageListener(new RongIMClient.OnReceivePushMessageListener() {
							public boolean onReceivePushMessage(
									PushNotificationMessage arg0) {
								// 消息通知栏，关闭
						
								return false;
							}
						});
					}
					// Connects with the saved token. On success it sets the private-chat input
					// extensions (image, camera, location, voice call), attaches user info to
					// messages, and puts the current user's name and avatar into the user info
					// cache, falling back to a fixed default avatar URL when no image is saved. A
					// connect error is ignored, and a bad token only shows a toast.
					RongIM.connect(SharePreferenceUtil.getUserToken(),
							new RongIMClient.ConnectCallback() {

								@Override
								public void onError(
										RongIMClient.ErrorCode arg0) {
								}

								@Override
								public void onSuccess(String userId) {
									// 默认的发照片、照相机、位置、语音电话扩展
									InputProvider.ExtendProvider[] provider = {
											new ImageInputProvider(
													RongContext.getInstance()),
											new CameraInputProvider(
													RongContext.getInstance()),
											new LocationInputProvider(
													RongContext.getInstance()),
											new VoIPInputProvider(
													RongContext.getInstance())};
									RongIM.getInstance()
											.resetInputExtensionProvider(
													Conversation.ConversationType.PRIVATE,
													provider);
									RongIM.getInstance()
											.setMessageAttachedUserInfo(true);
									if (SharePreferenceUtil.getUserImg() == null) {
										UserInfo suer = new UserInfo(
												SharePreferenceUtil.getUserId(),
												SharePreferenceUtil
														.getNickName(),
												Uri.parse("http://img.example//Public//default//head.png"));
										RongIM.getInstance().refreshUserInfoCache(
												suer);
									} else {
										UserInfo suer = new UserInfo(
												SharePreferenceUtil.getUserId(),
												SharePreferenceUtil
														.getNickName(),
												Uri.parse(SharePreferenceUtil
														.getUserImg()));
										RongIM.getInstance().refreshUserInfoCache(
												suer);
									}
									// 设置用户消息提供者，并且设置了我们发送和接受消息都设置用户信息
									RongIM.getInstance()
											.setMessageAttachedUserInfo(true);
									// For every received message the sender's info is looked up
									// with GetMemberInfoById and written into the user info cache;
									// the listener returns false for every message.
									RongIM.getInstance()
											.setOnReceiveMessageListener(
													new RongIMClient.OnReceiveMessageListener() {
														@Override
														public boolean onReceived(
																io.rong.imlib.model.Message message,int b) {
															message.getContent();
															UserInfo info = GetMemberInfoById(message
																	.getSenderUserId());
													
															RongIM.getInstance()
																	.refreshUserInfoCache(
																			info);
															// 此处拿到接受信息的人的头像。
															return false;
														}
													});
									// 为了显示头像
									RongIM.setUserInfoProvider(
											new RongIM.UserInfoProvider() {
										
												// The same lookup answers the library's requests for
												// a user's info, and the result is also written into
												// the cache before being returned.
												@Override
												public UserInfo getUserInfo(String userid) {
													UserInfo info = GetMemberInfoById(userid);
													RongIM.getInstance().refreshUserInfoCache(info);
													return info;
												}
											}, false);
									

								}

								@Override
								public void onTokenIncorrect() {
									ToastUtil.ToastMsgShort(mContext,
											"token Incorrect");
								}
							});
				}
			}, 1000);
		}
	}

	@Override
	protected void initView() {
		initTitlebar2(R.drawable.home_logo, R.drawable.top_sidebar, "", -1, "");
		GetMenu(1);
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		mMenu.SlidingListener(this);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mIntroTv = (TextView) findViewById(R.id.tv_intro);
		mDotLayout = (LinearLayout) findViewById(R.id.dot_layout);
		linAdd = (LinearLayout) findViewById(R.id.linAdd);
		lin_addImg_left = (LinearLayout) findViewById(R.id.lin_addImg_left);
		lin_addImg_right = (LinearLayout) findViewById(R.id.lin_addImg_right);
		mPullToRefreshView = (PullToRefreshScrollViewView) findViewById(R.id.pull_to_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		ImageView mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		scro_view = (PullScrollView) findViewById(R.id.scro_view);
		scro_view.setScrollViewListener(this);
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		LinTitle = (LinearLayout) findViewById(R.id.LinTitle);
		btn_toTop = (Button) findViewById(R.id.btn_toTop);
		btn_toTop.setVisibility(View.GONE);
		
		btn_style = (Button) findViewById(R.id.btn_style);
		btn_type = (Button) findViewById(R.id.btn_type);
		btn_filtrate = (Button) findViewById(R.id.btn_filtrate);
		btn_style_top = (Button) findViewById(R.id.btn_style_top);
		btn_type_top = (Button) findViewById(R.id.btn_type_top);
		btn_filtrate_top = (Button) findViewById(R.id.btn_filtrate_top);
		lin_above = (LinearLayout) findViewById(R.id.lin_above);
		pull_to_load_text = (TextView) findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar) findViewById(R.id.pull_to_load_progress);
		header_progress = (LinearLayout) findViewById(R.id.header_progress_resh);
	}

	private List<ImgBanner> firstBeans;

	@Override
	protected void initData() {
		moedelList = new ArrayList<ModelBean>();
		try {
			if (mCache.getAsJSONObject("HomePageActivityhome_banner") == null) {
				HttpGetImgBanner();
			} else {
				// If parsing the cached banner throws, the outer catch drops the error and the
				// model list below is not scheduled either.
				firstBeans = gson.fromJson(mCache
						.getAsJSONObject("HomePageActivityhome_banner").getString(
								"data"), new TypeToken<List<ImgBanner>>() {
				}.getType());

				initViewPageData(firstBeans);
			}
			if (mCache.getAsJSONObject("HomePageActivityhome_modellist") == null) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						HttpGetModels(1);
					}
				}, 500);
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							List<ModelBean> modelBeans = gson
									.fromJson(
											mCache.getAsJSONObject(
													"HomePageActivityhome_modellist")
													.getString("data"),
											new TypeToken<List<ModelBean>>() {
											}.getType());
							// The cached object is the whole page-1 reply stored by HttpGetModels,
							// so its data array is read the same way as a live reply.
							WaterFallImage(modelBeans);
							// drawn from the cache with no request, so no answer would hide the loading row
							header_progress.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 100);
			}
		} catch (Exception e) {
		}

		// Runs on every layout pass and keeps toptitle equal to the content view's top edge, which
		// onScrollChanged compares against btn_style's screen position.
		mMenu.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(
								rect);
						Window win = getWindow();
						toptitle = win.findViewById(Window.ID_ANDROID_CONTENT)
								.getTop();
					}
				});

		// After the finger lifts, this polls the scroll offset: a message posted every 5 ms
		// compares scrollY with the last read and reposts while it still changes, stopping once
		// two reads match. Returning false leaves the touch to the scroll view.
		scro_view.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			// Used as the message's what value, so this handler's own messages can be recognised.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						if (lastY != scroller.getScrollY()) {
							// 当滚动的最后一次Y等于滚动的Y时，便认为滚动停止了
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, scroller),
									5);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				int scrollY = (int) event.getRawY();
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN: // 按下
					break;

				case MotionEvent.ACTION_MOVE: // 移动
					break;

				case MotionEvent.ACTION_UP: // 抬起
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void setListener() {
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 阻止父控件拦截轮播图的滑动
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the pager itself still handle the swipe.
				return false;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) { 
				// Both user swipes and the timer's setCurrentItem land here, so the dots follow
				// either.
				updateIntroAndDot();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		// The *_top buttons are copies of the filter bar inside LinTitle, which onScrollChanged
		// shows once the bar has scrolled under the title; each copy opens the same dialog as its
		// twin.
		btn_toTop.setOnClickListener(this);
		btn_style.setOnClickListener(this);
		btn_type.setOnClickListener(this);
		btn_filtrate.setOnClickListener(this);
		btn_style_top.setOnClickListener(this);
		btn_type_top.setOnClickListener(this);
		btn_filtrate_top.setOnClickListener(this);
		// lin_above is shown only while the sliding menu is open (see setListener(Boolean)); a tap
		// on it closes the menu.
		lin_above.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toTop:
			ScrollToY(0);
			break;
		case R.id.lin_above:
			mMenu.toggle();
			break;
		case R.id.btn_style:
			getLabelForStyle();
			break;
		case R.id.btn_type:
			getLabelForType();
			break;
		case R.id.btn_filtrate:
			getLabelForFiltrate();
			break;
		case R.id.btn_style_top:
			getLabelForStyle();
			break;
		case R.id.btn_type_top:
			getLabelForType();
			break;
		case R.id.btn_filtrate_top:
			getLabelForFiltrate();
			break;
		case R.id.imgLeft:
			mMenu.toggle();
			break;
		}
	}

	/**
	 * 无固定图片高度
	 */
	public void WaterFallImage(List<ModelBean> moedebeans) {
		final View[] view = new View[moedebeans.size()];
		for (int i = 0; i < moedebeans.size(); i++) {
			view[i] = inflater.inflate(R.layout.inflate_image, null);
			ModelBean model = moedebeans.get(i);
			int w = model.getWidth();
			int h = model.getHeight();
			float m = getResources().getDisplayMetrics().density;
			int ws = (int) (10 * m + 0.5f);
			// Example: ScreenWidth 1080 at density 3 gives ws = (int)(30 + 0.5) = 30 and picw =
			// 525; a 600 x 800 image then gets pich = 525 * 800 / 600 = 700.
			int picw = (ScreenWidth - ws) / 2;
			int pich = 100;
			// Integer division; a width of 0 throws ArithmeticException, which is caught so pich
			// keeps its default of 100.
			try {
				pich = picw * h / w;
			} catch (Exception e) {
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, pich);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, pich);
			view[i].setLayoutParams(params);
			view[i].setPadding(0, 0, 0, 5);
			GifImageView imageT = (GifImageView) view[i]
					.findViewById(R.id.imageBg);
			TextView Tvname = (TextView) view[i].findViewById(R.id.Tvname);
			TextView TvCity = (TextView) view[i].findViewById(R.id.TvCity);
			ImageView mingren_logo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);
			ImageView avatar_vip = (ImageView) view[i]
					.findViewById(R.id.avatar_vip);
			ImageView imgLocation = (ImageView) view[i]
					.findViewById(R.id.imglocation);
			imageT.setUrl(model.getModel_img());
			imageT.setImageHeight(pich);
			imageT.setImageWidth(picw);
			imageT.setLayoutParams(params2);
			imageT.setGifImageViewWidth(picw);
			imageT.setGifImageViewHeight(pich);
			ImageUntil.loadCardImage(this, model.getModel_img(), imageT);
			ImageUntil.loadHeadImage(this, model.getUser_img(), mingren_logo);
			Tvname.setText(model.getNick_name());
			TvCity.setText(model.getCity());
			mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(
					HomePageActivity.this, model.getUser_id() + "",
					model.getUser_type()));
			// Only the string "1" shows the verified badge; other values hide it with INVISIBLE,
			// which keeps its space in the layout.
			if (model.getIs_verify().equals("1")) {
				avatar_vip.setVisibility(View.VISIBLE);
			} else {
				avatar_vip.setVisibility(View.INVISIBLE);
			}
			// Ids run 0..n-1 within each batch, so cards from different pages share ids.
			view[i].setId(i);
			view[i].setOnClickListener(new MyModelCardDetailsOnClick(mContext,
					model.getCard_id(), model.getUser_id() + "", model
							.getUser_type()));
			if (i % 2 == 0) {
				lin_addImg_left.addView(view[i]);
			} else {
				lin_addImg_right.addView(view[i]);
			}
			ScaleAnimation myAnimation3 = new ScaleAnimation(0.8f, 1.3f, 0.8f,
					1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			myAnimation3.setDuration(2000);
			myAnimation3.setRepeatMode(Animation.REVERSE);
			myAnimation3.setRepeatCount(Animation.INFINITE);

		}
		ImageLoader.getInstance().clearMemoryCache();

	}

	private ViewPager mViewPager; // 轮播图
	private TextView mIntroTv; // 轮播图文字
	private LinearLayout mDotLayout;
	private ViewPagerAdapter mViewPagerAdapter; // 轮播图适配器
	/**
	 * Drives the carousel, one page forward per message. The position only grows;
	 * updateIntroAndDot maps it back to a banner index.
	 */
	private Handler mMyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1); // 更换item
			mMyHandler.sendEmptyMessageDelayed(0, 3000);
		}

	};

	PullScrollView scro_view;

	/**
	 * 初始化数据
	 * 
	 */
	private void initViewPageData(List<ImgBanner> firstBeans) {
		// 添加圆点进度
		initDots();
		// initDots reads the field firstBeans, not this parameter; both callers assign the field
		// just before calling, so the dot count matches the adapter's list.
		mViewPagerAdapter = new ViewPagerAdapter(firstBeans, this);
		mViewPager.setAdapter(mViewPagerAdapter);
		// Start position 100; with 3 banners updateIntroAndDot lights dot 100 % 3 = 1, the second
		// one.
		mViewPager.setCurrentItem(100);
		// This starts the auto-advance loop. Each message moves one page forward and reschedules
		// itself 3000 ms later, so the loop runs until the handler's queue is cleared (onDestroy).
		mMyHandler.sendEmptyMessageDelayed(0, 3000);
		updateIntroAndDot();
	}

	/**
	 * 添加圆点进度
	 */
	private void initDots() {
		// Adds one 15 x 15 px dot per banner with 5 px left and 10 px right margins; the selector
		// drawable shows the enabled dot as current. Dots are appended and never removed here.
		for (int i = 0; i < firstBeans.size(); i++) {
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.leftMargin = 5;

			params.rightMargin = 10;
			view.setLayoutParams(params);

			// 背景图片
			view.setBackgroundResource(R.drawable.selector_dot);

			mDotLayout.addView(view);
		}
	}

	/**
	 * 圆点进度 改变
	 */
	private void updateIntroAndDot() {
		// Maps the ever-growing pager position onto a banner index and enables only that dot; for
		// example, position 104 with 3 banners enables dot 2, the third. An empty banner list
		// would make the modulo throw ArithmeticException; the network path reaches here only with
		// a non-empty list.
		int currentPage = mViewPager.getCurrentItem() % firstBeans.size();
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			mDotLayout.getChildAt(i).setEnabled(i == currentPage);
		}
	}

	public void ScrollToY(final int Ty) {
		// Scrolls the page to Ty 100 ms later on the main thread, through a Handler made for this
		// call.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				scro_view.scrollTo(0, Ty);
			}
		}, 100);
	}

	// 获取模特信息
	protected void HttpGet() {
		// Restarts the list with the current filters. Mode 0 makes the page-1 reply replace the
		// columns without touching the cached list, so filtered results are not stored as the home
		// list.
		pageNo = 1;
		HttpGetModels(0);
	}

	public void getLabelForStyle() {
		// Shows the style picker. The dialog and its adapter are built once and reused, so the
		// highlighted choice survives between openings, while the listeners are set again on each
		// call. A pick stores position + 1 as a string in positionStyle (the first entry gives
		// "1"), and 全部 clears it to "" and restores the 风格 label. Either way, both copies of the
		// button are relabelled and the list reloads from page 1.
		final List<String> arrListStyle = Arrays.asList(
				getResources().getStringArray(R.array.model_style));
		if (dialog == null) {
			// 首次显示先创建，
			dialog = new Dialog(mContext, R.style.MyDialogGrid);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.person_info_pic_dialog);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setWindowAnimations(R.style.mystyle);
			imgDismiss = (ImageView) dialog.findViewById(R.id.imgDismiss);
			gridview = (GridView) dialog.findViewById(R.id.gridview);
			tvAll = (TextView) dialog.findViewById(R.id.tvAll);
			groupAreaAdapter = new ListViewPopWindowLeftAdapter(mContext,
					arrListStyle);
			gridview.setAdapter(groupAreaAdapter);
		}
		dialog.show();
		// tvAll is drawn in the active colour only when no entry is selected.
		if (groupAreaAdapter.getSelectedPosition() == -1) {
			tvAll.setTextColor(getResources().getColor(R.color.textcolor));
		} else {
			tvAll.setTextColor(getResources().getColor(R.color.grey_bg_color));
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				groupAreaAdapter.setSelectedPosition(position);
				groupAreaAdapter.notifyDataSetChanged();
				int n = position + 1;
				positionStyle = n + "";
				tvAll.setTextColor(getResources().getColor(
						R.color.grey_bg_color));
				dialog.dismiss();
				btn_style_top.setText(arrListStyle.get(position));
				btn_style.setText(arrListStyle.get(position));
				HttpGet();
			}
		});
		tvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positionStyle = "";
				groupAreaAdapter.setSelectedPosition(-1);
				groupAreaAdapter.notifyDataSetChanged();
				tvAll.setTextColor(getResources().getColor(R.color.textcolor));
				dialog.dismiss();
				btn_style_top.setText("风格");
				btn_style.setText("风格");
				HttpGet();
			}
		});
		imgDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// An empty click listener makes lin_dig clickable, so taps on it are consumed rather than
		// passed on.
		LinearLayout lin_dig = (LinearLayout) dialog
				.findViewById(R.id.lin_dig);

		lin_dig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * 显示类型
	 */
	public void getLabelForType() {
		// Follows the same pattern as getLabelForStyle with its own dialog, adapter and views,
		// writing position + 1 to positionType and falling back to the 类型 label.
		final List<String> arrListType = Arrays.asList(getResources()
				.getStringArray(R.array.job_type));

		if (dialog_type == null) {
			// 首次显示先创建，
			dialog_type = new Dialog(mContext, R.style.MyDialogGrid);
			dialog_type.setCanceledOnTouchOutside(true);
			dialog_type.setContentView(R.layout.person_info_pic_dialog);
			dialog_type.getWindow().setGravity(Gravity.CENTER);
			dialog_type.getWindow().setWindowAnimations(R.style.mystyle);
			imgDismissType = (ImageView) dialog_type
					.findViewById(R.id.imgDismiss);
			gridviewType = (GridView) dialog_type.findViewById(R.id.gridview);
			tvAllType = (TextView) dialog_type.findViewById(R.id.tvAll);
			groupTypeAdapter = new ListViewPopWindowLeftAdapter(mContext,
					arrListType);
			gridviewType.setAdapter(groupTypeAdapter);
		}
		dialog_type.show();
		if (groupTypeAdapter.getSelectedPosition() == -1) {
			tvAllType.setTextColor(getResources().getColor(R.color.textcolor));
		} else {
			tvAllType.setTextColor(getResources().getColor(
					R.color.grey_bg_color));
		}
		gridviewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				groupTypeAdapter.setSelectedPosition(position);
				groupTypeAdapter.notifyDataSetChanged();
				int n = position + 1;
				positionType = n + "";
				tvAllType.setTextColor(getResources().getColor(
						R.color.grey_bg_color));
				dialog_type.dismiss();
				btn_type_top.setText(arrListType.get(position));
				btn_type.setText(arrListType.get(position));
				HttpGet();
			}
		});
		tvAllType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positionType = "";
				groupTypeAdapter.setSelectedPosition(-1);
				groupTypeAdapter.notifyDataSetChanged();
				tvAllType.setTextColor(getResources().getColor(R.color.textcolor));
				dialog_type.dismiss();
				btn_type_top.setText("类型");
				btn_type.setText("类型");
				HttpGet();
			}
		});
		imgDismissType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_type.dismiss();
			}
		});
		LinearLayout lin_dig = (LinearLayout) dialog_type
				.findViewById(R.id.lin_dig);


		lin_dig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}
	
	/**
	 * 筛选
	 */
	public void getLabelForFiltrate() {
		// Unlike the other two pickers, this dialog is built anew on every call. It first restores
		// the confirmed picks into the four fields, storing each index as the field's tag, then
		// copies falg_ok into the editable falg and drops pending picks. Tapping a field opens the
		// wheel dialog at the field's tag. btnSure promotes pending picks to confirmed, refreshes
		// the request strings and reloads from page 1, while imgDismiss discards them.
		dialog_filtrate= new Dialog(mContext, R.style.MyDialogGrid);
		dialog_filtrate.setCanceledOnTouchOutside(true);
		dialog_filtrate.setContentView(R.layout.dialog_filtrate);
		dialog_filtrate.getWindow().setGravity(Gravity.CENTER);
		dialog_filtrate.getWindow().setWindowAnimations(R.style.mystyle);
		imgDismiss = (ImageView) dialog_filtrate
				.findViewById(R.id.imgDismiss);
		btnSure = (Button) dialog_filtrate
				.findViewById(R.id.btnSure);
		btnRadio = (ImageView) dialog_filtrate
				.findViewById(R.id.btnRadio);
		edtSex = (EditText) dialog_filtrate
				.findViewById(R.id.edtSex);
		edtPrice = (EditText) dialog_filtrate
				.findViewById(R.id.edtPrice);
		edtPlace = (EditText) dialog_filtrate
				.findViewById(R.id.edtPlace);
		edtHeight = (EditText) dialog_filtrate
				.findViewById(R.id.edtHeight);
		ForTextChange(edtSex);
		ForTextChange(edtPrice);
		ForTextChange(edtPlace);
		ForTextChange(edtHeight);
		// The text comes from a rebuilt list with 不限 at index 0, so the confirmed index points
		// straight at it; for example, a confirmed 2 shows the second entry of R.array.sex.
		if (item_sex_ok!=-1) {
			arrList = new ArrayList<String>();
			arrList.add("不限");
			arrList.addAll(Arrays.asList(getResources()
					.getStringArray(R.array.sex)));
			edtSex.setText(arrList.get(item_sex_ok));
			edtSex.setTag(item_sex_ok);
		}
		if (item_price_ok!=-1) {
			arrList = new ArrayList<String>();
			arrList.add("不限");
			arrList.addAll(Arrays.asList(getResources()
					.getStringArray(R.array.model_price)));
			edtPrice.setText(arrList.get(item_price_ok));
			edtPrice.setTag(item_price_ok);
		}
		if (item_place_ok!=-1) {
			arrList = new ArrayList<String>();
			arrList.add("不限");
			arrList.addAll(Arrays.asList(getResources()
					.getStringArray(R.array.model_place)));
			edtPlace.setText(arrList.get(item_place_ok));
			edtPlace.setTag(item_place_ok);
		}
		if (item_height_ok!=-1) {
			arrList = new ArrayList<String>();
			arrList.add("不限");
			arrList.addAll(Arrays.asList(getResources()
					.getStringArray(R.array.model_height)));
			edtHeight.setText(arrList.get(item_height_ok));
			edtHeight.setTag(item_height_ok);
		}
		// falg is the dialog's working copy of the toggle; btnRadio flips it, and only btnSure
		// copies it back.
		falg = falg_ok;
		// picks not confirmed when the dialog was last closed (by its button or a touch outside) are dropped
		item_sex = item_price = item_place = item_height = -1;
		if (falg_ok) {
			btnRadio.setBackgroundResource(R.drawable.refine_circle_on);
		}else {
			btnRadio.setBackgroundResource(R.drawable.refine_circle_off);
		}
		dialog_filtrate.show();
		edtSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = 1;
				arrList = new ArrayList<String>();
				arrList.add("不限");
				arrList.addAll(Arrays.asList(getResources()
						.getStringArray(R.array.sex)));
				// Opens the wheel at the index kept in the tag, or at 不限 when the field has not
				// been set.
				getLoginMemberInfo((edtSex.getTag() == null)
						? 0
						: Integer.parseInt(edtSex.getTag().toString()));
			}
		});
		edtPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = 2;
				arrList = new ArrayList<String>();
				arrList.add("不限");
				arrList.addAll(Arrays.asList(getResources()
						.getStringArray(R.array.model_price)));
				getLoginMemberInfo((edtPrice.getTag() == null)
						? 0
						: Integer.parseInt(edtPrice.getTag().toString()));
			}
		});
		edtPlace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = 3;
				arrList = new ArrayList<String>();
				arrList.add("不限");
				arrList.addAll(Arrays.asList(getResources()
						.getStringArray(R.array.model_place)));
				getLoginMemberInfo((edtPlace.getTag() == null)
						? 0
						: Integer.parseInt(edtPlace.getTag().toString()));
			}
		});
		edtHeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = 4;
				arrList = new ArrayList<String>();
				arrList.add("不限");
				arrList.addAll(Arrays.asList(getResources()
						.getStringArray(R.array.model_height)));
				getLoginMemberInfo((edtHeight.getTag() == null)
						? 0
						: Integer.parseInt(edtHeight.getTag().toString()));
			}
		});
		btnRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (falg) {
					falg = false;
					btnRadio.setBackgroundResource(R.drawable.refine_circle_off);
				} else {
					falg = true;
					btnRadio.setBackgroundResource(R.drawable.refine_circle_on);
				}
			}
		});
		imgDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_filtrate.dismiss();
				item_sex = -1;
				item_price = -1;
				item_place = -1;
				item_height = -1;
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only fields picked in this session overwrite the confirmed values; a confirmed
				// pick can be changed to 不限 (index 0) but not back to -1.
				if (item_sex!=-1) {
					item_sex_ok = item_sex;
				}
				if (item_price!=-1) {
					item_price_ok = item_price;
				}
				if (item_place!=-1) {
					item_place_ok = item_place;
				}
				if (item_height!=-1) {
					item_height_ok = item_height;
				}
				// The toggle state in falg is copied only on confirm; it is sent as is_company.
				falg_ok = falg;
				// Example: confirming the second price entry makes item_price_ok 2 and item_price2
				// "2".
				if (item_sex_ok!=-1) {
					item_sex2 = item_sex_ok+"";
				}
				if (item_price_ok!=-1) {
					item_price2 =item_price_ok+"";
				}
				if (item_place_ok!=-1) {
					item_place2=item_place_ok+"";
				}
				if (item_height_ok!=-1) {
					item_height2=item_height_ok +"";
				}
				HttpGet();
				dialog_filtrate.dismiss();
			}
		});
		LinearLayout lin_dig = (LinearLayout) dialog_filtrate
				.findViewById(R.id.lin_dig);


		lin_dig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}
	private Dialog dialog_reg;
	/**
	 * 显示选项对话框
	 */
	public void getLoginMemberInfo(int itemSelect) {
		// Shows a wheel of arrList in a new dialog, starting at itemSelect (clamped to 0 when
		// negative). items follows the wheel as it scrolls. imgSure writes it into the pending
		// field named by index, along with its text and tag, while imgDismiss leaves everything as
		// it was. index and arrList are read when imgSure is tapped, so they must still describe
		// the field that opened this dialog.
		dialog_reg = new Dialog(mContext,R.style.MyDialogGrid);
		dialog_reg.setCanceledOnTouchOutside(true);
		dialog_reg.setContentView(R.layout.login_dialog_memberinfo);
		LinearLayout linadd = (LinearLayout) dialog_reg.findViewById(R.id.linadd);
		ImageView imgDismiss = (ImageView) dialog_reg.findViewById(R.id.imgDismiss);
		ImageView imgSure = (ImageView) dialog_reg.findViewById(R.id.imgSure);
		dialog_reg.show();
		imgDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
			}
		});
		imgSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_reg.dismiss();
				switch (index) {
				case 1:
					item_sex  = items;
					edtSex.setText(arrList.get(items));
					edtSex.setTag(items);
					break;
				case 2:
					item_price  = items;
					edtPrice.setText(arrList.get(items));
					edtPrice.setTag(items);
					break;
				case 3:
					item_place  = items;
					edtPlace.setText(arrList.get(items));
					edtPlace.setTag(items);
					break;
				case 4:
					item_height  = items;
					edtHeight.setText(arrList.get(items));
					edtHeight.setTag(items);
					break;

				default:
					break;
				}

			}
		});
		LinearLayout lin_dig = (LinearLayout) dialog_reg.findViewById(R.id.lin_dig);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LoopView loopView = new LoopView(this);
		// 设置不循环
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				Log.d("debug", "Item " + item);
				items = item;
			}
		});
		loopView.setArrayList(arrList);
		// 设置初始位置
		if (itemSelect<0) {
			itemSelect = 0;
		}
		loopView.setPosition(itemSelect);
		// Without this, confirming an unscrolled wheel would write whatever items held from the
		// previous wheel.
		items = itemSelect;
		loopView.setTextSize(20);
		linadd.addView(loopView,layoutParams);
		lin_dig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	@Override
	public void onFooterRefresh(PullToRefreshScrollViewView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 10);
	}

	// 刷新模特列表
	@Override
	public void onHeaderRefresh(PullToRefreshScrollViewView view) {
		// After 1000 ms, with a connection, reopens paging and reloads page 1 in mode 1, so the
		// reply replaces the columns and is cached; the filters stay as they are. Without a
		// connection it shows a message dialog. Either way the header closes, labelled with the
		// current time.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				if (NetworkIsConnectionutil.isConnect(mContext)) {
					footer_falg = true;
					pageNo = 1;
					HttpGetModels(1);
				} else {
					showNetMessageDialog(mContext, getString(R.string.connect_failure_msg),
							"温馨提示");
				}
				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 1000);
	}

	@Override
	public void onTurn() {

	}

	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y,
			int oldx, int oldy) {
		// Runs on every scroll step. It shows btn_toTop past twice the screen height, pins the
		// filter bar copy once btn_style reaches the title, and starts the next page when the
		// footer text comes near the bottom.
		int[] location = new int[2];
		btn_style.getLocationOnScreen(location);
		int xx = location[0];
		int yy = location[1];
		DisplayMetrics mertics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mertics);
		int widthPixels = mertics.widthPixels;
		int ScreenHight = mertics.heightPixels;
		float m = getResources().getDisplayMetrics().density;
		// 50dp in pixels, the title height; at density 3 this is (int)(150.5) = 150.
		int h = (int) (50 * m + 0.5f);
		// Example: on a 1920 px tall screen the button appears once y passes 3840.
		if (ScreenHight * 2 < y) {
			btn_toTop.setVisibility(View.VISIBLE);
		} else {
			btn_toTop.setVisibility(View.GONE);
		}
		// Exact equality, so standardY is set only on a scroll step that lands precisely on the
		// threshold.
		if (yy == toptitle + h) {
			standardY = y;
		}
		// With toptitle 75 and h 150, the pinned copy shows as soon as btn_style's top is at
		// screen y 225 or above.
		if (yy <= toptitle + h) {
			LinTitle.setVisibility(View.VISIBLE);
		} else {
			LinTitle.setVisibility(View.GONE);
		}

		// 底部信息上滑
		pull_to_load_text.getLocationOnScreen(location);
		int yyw = location[1];
		// The footer counts as near when its top is less than 300 px below the screen's bottom
		// edge. Closing the gate first keeps the many scroll events that follow from starting more
		// loads until a reply or failure reopens it.
		if(yyw < ScreenHight+300&&footer_falg){
			footer_falg = false;
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// The page number is bumped before the request. An empty response leaves
					// pageNo advanced and paging stopped; a failed one steps it back.
					pageNo++;
					HttpGetModels(1);
				}
			}, 1);
		}

	}

	// 点击两次退出应用程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press at t = 0 shows the toast; another at 1500 ms finishes and ends the process
		// with System.exit, while one at 2500 ms only shows the toast again. Returning true keeps
		// the default back handling from running.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出模咖",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setListener(Boolean isOpen) {
		if (isOpen) {
			lin_above.setVisibility(View.VISIBLE);
		} else {
			lin_above.setVisibility(View.GONE);
		}
	}

	// 获取轮播图信息
	public void HttpGetImgBanner() {
		// Posts with no parameters. Status "1" with a non-empty data array parses the banners,
		// replaces the cached reply and builds the carousel. An empty array changes nothing, any
		// other status shows the server's info text, and a JSON error is only logged.
		try {
			RequestParams params = new RequestParams();
			HttpUtil.post("/HomeApi/banner/", params,
					new MyAsyncHttpResponseHandler() {
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									if (!StringUtils.isEmptyJson(jsonObj
											.getJSONArray("data").toString())) {
										firstBeans = gson
												.fromJson(
														jsonObj.getString("data"),
														new TypeToken<List<ImgBanner>>() {
														}.getType());
										mCache.remove("HomePageActivityhome_banner");
										mCache.put("HomePageActivityhome_banner",
												jsonObj);
										initViewPageData(firstBeans);
									}
								} else {
									ToastUtil.ToastMsgLong(mContext, jsonObj
											.get("info").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取模特信息
	public void HttpGetModels(final int mode) {
		// Requests pageNo with every current filter; a local Gson shadows the inherited gson
		// field. On status 1 with data, page 1 in mode 1 clears the list and both columns and
		// caches the reply, page 1 in mode 0 clears without caching, and later pages append; the
		// gate then reopens only for a full page of 6. Empty data or another status clears page 1,
		// closes the gate, and shows the finished footer and a toast. pageNo is read when the
		// reply arrives, not when the request leaves.
		final Gson gson = new Gson();
		try {
			// Both branches use 6, and the last-page check below compares against the same 6.
			int page_line = 6;
			if (pageNo==1) {
				page_line=6;
			}else {
				page_line=6;
			}
			RequestParams params = new RequestParams();
			params.put("style", positionStyle);
			params.put("work_type", positionType);
			params.put("sex", item_sex2);
			params.put("price", item_price2);
			params.put("city", item_place2);
			params.put("height", item_height2);
			// is_company is "1" only when the company toggle was confirmed on, otherwise empty.
			params.put("is_company", falg_ok ? "1" : "");
			params.put("page_num", pageNo + "");
			params.put("page_line", page_line + "");
			System.out.println("positionStyle="+positionStyle);
			System.out.println("positionType="+positionType);
			System.out.println("item_sex2="+item_sex2);
			System.out.println("item_price2="+item_price2);
			System.out.println("item_place2="+item_place2);
			System.out.println("pageNo="+pageNo);
			HttpUtil.post("/HomeApi/modellist/", params,
					new MyAsyncHttpResponseHandler() {
						public void onMySuccess(JSONObject jsonObj) {
							// Any parsed reply hides the header loading row, whatever its status.
							header_progress.setVisibility(View.GONE);
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									if (!StringUtils.isEmptyJson(jsonObj
											.getJSONArray("data").toString())) {
										List<ModelBean> modelBeans = gson
												.fromJson(
														jsonObj.getString("data"),
														new TypeToken<List<ModelBean>>() {
														}.getType());
										if (pageNo == 1 && mode == 1) {
											moedelList.clear();
											lin_addImg_left.removeAllViews();
											lin_addImg_right.removeAllViews();
											mCache.remove("HomePageActivityhome_modellist");
											mCache.put(
													"HomePageActivityhome_modellist",
													jsonObj);
										}
										if (pageNo == 1 && mode == 0) {
											moedelList.clear();
											lin_addImg_left.removeAllViews();
											lin_addImg_right.removeAllViews();
										}
										moedelList.addAll(modelBeans);
										WaterFallImage(modelBeans);
										// Example: page 3 returning 4 models appends them, closes
										// the gate and shows the finished text; returning 6 keeps
										// the gate open for page 4.
										if (modelBeans.size() < 6) {
											footer_falg = false;
											pull_to_load_text
													.setText(HomePageActivity.this
															.getResources()
															.getString(
																	R.string.pull_to_refresh_footer_finish));
											pull_to_load_progress
													.setVisibility(View.GONE);
										} else {
											footer_falg = true;
											pull_to_load_progress
													.setVisibility(View.VISIBLE);
										}

									} else {
										if (pageNo == 1) {
											moedelList.clear();
											lin_addImg_left.removeAllViews();
											lin_addImg_right.removeAllViews();
										}
										footer_falg = false;
										pull_to_load_text
												.setText(HomePageActivity.this
														.getResources()
														.getString(
																R.string.pull_to_refresh_footer_finish));
										ToastUtil.ToastMsgForever(mContext,
												"没有更多数据");
										pull_to_load_progress
												.setVisibility(View.GONE);
									}
								} else {
									if (pageNo == 1) {
										moedelList.clear();
										lin_addImg_left.removeAllViews();
										lin_addImg_right.removeAllViews();
									}
									footer_falg = false;
									pull_to_load_text
											.setText(HomePageActivity.this
													.getResources()
													.getString(
															R.string.pull_to_refresh_footer_finish));
									ToastUtil.ToastMsgForever(mContext,
											"没有更多数据");
									pull_to_load_progress
											.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// an answer that does not parse: the page is asked again at the next scroll
								if (pageNo > 1) {
									pageNo--;
									footer_falg = true;
								}
							}
						};

						@Override
						public void onFailure(Throwable error, String content) {
							// A failed later page steps pageNo back and reopens the gate, so the
							// same page is asked again on the next scroll; a failed page 1 changes
							// nothing in this handler.
							if (pageNo > 1) {
								pageNo--;
								footer_falg = true;
							}
							super.onFailure(error, content);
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

	// 判断imageview是否有图片
	public static boolean GetreleaseImageViewResouce(ImageView imageView) {
		// True only for a BitmapDrawable whose bitmap exists and is not yet recycled; null views,
		// other drawable types and thrown exceptions give false.
		if (imageView == null)
			return false;
		try {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 清理图片
	public static void releaseImageViewResouce(ImageView imageView) {
		// Recycles the bitmap behind a BitmapDrawable; the drawable stays set on the view, and
		// other drawable types are left alone.
		if (imageView == null)
			return;
		try {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Before the activity goes, a background thread walks every card in both columns, finds
		// its imageBg view and recycles its bitmap when it still holds a live one. Every child of
		// the columns must be a card from WaterFallImage for the cast to GifImageView to hold.
		new Thread(new Runnable() {

			@Override
			public void run() {
				GifImageView blogPic_last;
				for (int i = 0; i < lin_addImg_left.getChildCount(); i++) {
					blogPic_last = (GifImageView) lin_addImg_left.getChildAt(i)
							.findViewById(R.id.imageBg);
					if (GetreleaseImageViewResouce(blogPic_last)) {
						releaseImageViewResouce(blogPic_last);
					}
				}
				for (int i = 0; i < lin_addImg_right.getChildCount(); i++) {
					blogPic_last = (GifImageView) lin_addImg_right.getChildAt(i)
							.findViewById(R.id.imageBg);
					if (GetreleaseImageViewResouce(blogPic_last)) {
						releaseImageViewResouce(blogPic_last);
					}
				}
			}
		}).start();

		// the banner's self-rescheduling turn ends with the page
		mMyHandler.removeMessages(0);
		super.onDestroy();
	}
	/**
	 * The what value for alias messages on mHandler, distinct from the carousel handler's 0.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * 设置设备标签，别名。此处将设备的user_id作为设备的别名
	 */
	private void setAlias() {
		// Queues the JPush alias for the saved user id. Nothing is sent without an id, or when
		// login_ok is already "1", which the callback stores after a success, so a set alias is
		// not sent again.
		String user_id = SharePreferenceUtil.getUserId();
		String login_ok = SharePreferenceUtil.getLogin_ok();
		if (TextUtils.isEmpty(user_id)) {
			return;
		}
		if ("1".equals(login_ok)) {
			return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, user_id));
	}
	/**
	 * 设置别名回调接口。
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 records success in login_ok, and 6002 requeues the same alias after 60 s on
			// mHandler; any other code is only logged, with no retry.
			switch (code) {
			case 0:
				String logs = "Set tag and alias success";
				Log.i(TAG, logs);
				SharePreferenceUtil.setLogin_ok("1");
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};
	/**
	 * Runs JPush alias requests on the main thread, both the first one from setAlias and the 60 s
	 * retries. As an instance field it is built at construction, before loadContentView calls
	 * setAlias.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// 调用 JPush 接口来设置别名。
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
}
