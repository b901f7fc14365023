/*
 * Displays another user's profile page: a header with avatar, name, follow state and
 * follower/following counts, plus two tabs that render into the lin_data container. Tab 0 is a
 * paged feed of the user's show posts, and tab 1 is an info card. initData needs the views bound
 * by initView. It starts the feed and profile requests, and the callbacks render the feed only
 * while currIndex is 0 and the card only while it is 1. Scrolling pins a copy of the tab bar and
 * requests the next page. A broadcast receiver refreshes the like and comment counts of one row,
 * located by its child index in lin_data.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.Dict;
import com.company.mokoo.bean.ImgShowList;
import com.company.mokoo.bean.ModelInfo;
import com.company.mokoo.bean.ShowTimeBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelDetailsOnClick;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.onclick.MyOnFocussOnClick;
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
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.PullScrollView;
import com.company.mokoo.view.PullToImgRefreshScrollViewView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页,用户不是模特的时候
 */
public class LookPersonalHomeNotModelActivity extends BaseActivity implements
		PullToImgRefreshScrollViewView.OnHeaderRefreshListener,
		PullToImgRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.OnTurnListener, PullScrollView.ScrollViewListener {
	/**
	 * Outer pull scroll view. Its header is the background image, and it reports scrolling to
	 * onScrollChanged, which drives the pinned tab bar and paging.
	 */
	private PullScrollView scro_view;
	private PullToImgRefreshScrollViewView mPullToRefreshView;
	private LinearLayout lin_data;// 基本资料
 
	private TextView text1;// 导航顶部资料
	private TextView text2;
	private TextView text1_top;// 导航置顶资料
	private TextView text2_top;
	private View v1;
	private View v2;
	private View v1_top;
	private View v2_top;
	/**
	 * 0 means the feed tab and 1 means the info tab. Network callbacks and the broadcast receiver
	 * check this to decide whether lin_data currently holds feed rows or the info card.
	 */
	private int currIndex = 0;// 当前页卡编号
	private TextView Tvbottom;
	private int[] widths = new int[] { 300, 400, 500 };
	
	/**
	 * Gate for feed paging. The next page is requested only while this is true, so a request in
	 * flight or a finished list blocks further loads.
	 */
	private boolean footer_falg1 = true;
	private boolean footer_falg2 = false;
	private boolean footer_falg3 = false;

	/**
	 * One-based page number sent as page_num. It is incremented before each next-page request and
	 * decremented back when that request fails.
	 */
	private int pageNo1 = 1;


	private TextView tv_fans;// 粉丝数
	private TextView tv_focuse;// 关注数

	private ImageView mBackgroundImageView;
	private ProgressBar pull_to_load_progress;
	private TextView pull_to_load_text;

	private CircleImageView icon_member;
	private View view_modelInfo;
	private TextView topic_create_membername;
	/**
	 * Top of the window's content area in window coordinates, refreshed on every layout pass.
	 * onScrollChanged compares text1's screen y with it to decide when to show the pinned title
	 * bar.
	 */
	private int toptitle;
	/**
	 * Scroll offset used by the pinned tab copies to bring the in-content tab row back into view.
	 * Zero means it has not been measured yet.
	 */
	private int standardY;
	private ArrayList<String> imageList;
	 
	private LinearLayout lin_addImg_left;
	private LinearLayout lin_addImg_right;
	private TextView TvAddfocuss;
	/**
	 * Side length in pixels of each square thumbnail in a multi-image post, computed in initData.
	 */
	private int imgWidth;
	private LinearLayout lin_first;

	private LinearLayout LinTitle;// 顶部标题
	
	private TextView tvRenzheng;// 认证
	private ImageView Imgsex;
	private boolean falgyup = true;
	private boolean falgydown = true;
	private LinearLayout lin_back;// 返回
	private RelativeLayout composerButtonsShowHideButton;
	private boolean areButtonsShowing;
	private RelativeLayout composerButtonsWrapper;
	private ImageView composerButtonsShowHideButtonIcon;
	private AnimationSet myAnimation_Scale;
	private Animation translateAnimation;
	private AlphaAnimation myAnimation_Alpha;
	private LinearLayout lin_Addfocuss;
	private LinearLayout lin_Chat;
	/**
	 * User id of the profile being shown, read from the intent. It is sent with every request and
	 * passed on to the follow, fans and chat screens.
	 */
	private String id;
	private TextView tvNOthing;
	private RelativeLayout parent_layout;

	/**
	 * Every feed page loaded so far, in order. Switching back to tab 0 re-renders the whole list
	 * from here instead of refetching.
	 */
	private List<ShowTimeBean> showTimeList;//秀场
	 
	private List<Dict> dataList;
	private List<ModelInfo> cardList;// 模卡
	private List<Dict> dataList2;
	/**
	 * Result of the model-info request. It stays null until a non-empty success, and tab 1 reuses
	 * it when set.
	 */
	private ModelInfo modelInfos=null;
	private LinearLayout lin_fans;
	private LinearLayout lin_fws;
	/**
	 * Nick name from the profile request. ForModelInfo(null) shows it when the model-info request
	 * returns nothing.
	 */
	private String name="";
	private MyBroadcastReciver myBroadcastReciver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.looknotmoedl_person_homes);
		mContext = this;
		MyApplication.getInstance().addActivity(this);
		id=getIntent().getStringExtra("id");
		mCache=ACache.get(mContext);
		// The receiver listens for "publicshowtime" broadcasts so rows update after a like or
		// comment elsewhere. It is unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("publicshowtime");
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, intentFilter);// 注册广播
	}

	@Override
	protected void initView() {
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
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
 
		text1_top = (TextView) findViewById(R.id.text1_top);
		text2_top = (TextView) findViewById(R.id.text2_top);
		v1_top = findViewById(R.id.v1_top);
		v2_top = findViewById(R.id.v2_top);
		parent_layout = (RelativeLayout) findViewById(R.id.parent_layout);

		lin_Addfocuss = (LinearLayout) findViewById(R.id.lin_Addfocuss);
		lin_Chat = (LinearLayout) findViewById(R.id.lin_Chat);
		 LinTitle = (LinearLayout) findViewById(R.id.LinTitle);
		lin_back=(LinearLayout)findViewById(R.id.lin_back);
		lin_data = (LinearLayout) findViewById(R.id.lin_data);
		 
		lin_fws=(LinearLayout)findViewById(R.id.lin_fws);
		lin_fans=(LinearLayout)findViewById(R.id.lin_fans);
		
 		TvAddfocuss = (TextView) findViewById(R.id.TvAddfocuss);
		pull_to_load_text = (TextView) findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar) findViewById(R.id.pull_to_load_progress);

		icon_member = (CircleImageView) findViewById(R.id.icon_member);
		topic_create_membername = (TextView) findViewById(R.id.topic_create_membername);

		tv_focuse = (TextView) findViewById(R.id.tv_focuse);
		tv_fans = (TextView) findViewById(R.id.tv_fans);

 		lin_first = (LinearLayout) findViewById(R.id.lin_first);
		Imgsex = (ImageView) findViewById(R.id.Imgsex);

 		tvNOthing = (TextView) findViewById(R.id.tvNOthing);
	}

	@Override
	protected void initData() {
		OpenLoading();

		cardList= new ArrayList<ModelInfo>();
		showTimeList= new ArrayList<ShowTimeBean>();
		
        // Three thumbnails fill the width minus 65dp of padding. For example, with density 2 and
        // ScreenWidth 1080, h = 130 and imgWidth = (1080 - 130) / 3 = 316.
        float m = getResources().getDisplayMetrics().density;
        int h= (int) (65 * m + 0.5f);
		imgWidth = (ScreenWidth - h) / 3;
 		// The content area is kept at least the screen height minus 90dp. For example, density 2
 		// and ScreenHight 1920 give 1920 - 180 = 1740 pixels even when lin_data has few children.
 		int sh= (int) (90 * m + 0.5f);
		lin_data.setMinimumHeight(ScreenHight - sh);

		// Only toptitle is used from this listener. It updates on each global layout, so it
		// follows changes such as the status bar or the keyboard.
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(rect);
						Window window = getWindow();
						toptitle = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

					}
				});
		imageList = new ArrayList<String>();

		dataList = new ArrayList<Dict>();
		dataList2 = new ArrayList<Dict>();

		// Both requests run concurrently. currIndex starts at 0, so the first feed page is
		// rendered and the header is filled independently.
		HttpGetShowTimes();
		HttpDoGetInfo();
	}


	@Override
	protected void setListener() {
 

		// The second argument says which bar copy was tapped. With 1 (the pinned copy) the
		// listener first scrolls back to standardY.
		text1.setOnClickListener(new MyOnClickListener(0, 0));
		text2.setOnClickListener(new MyOnClickListener(1, 0));

		text1_top.setOnClickListener(new MyOnClickListener(0, 1));
		text2_top.setOnClickListener(new MyOnClickListener(1, 1));
		
		lin_back.setOnClickListener(this);
		lin_Chat.setOnClickListener(this);
		// Follow and unfollow are handled by the listener, which is given the label, the container
		// and the fans count view so it can update them.
		lin_Addfocuss.setOnClickListener(new MyOnFocussOnClick(mContext, id,  TvAddfocuss, lin_Addfocuss,tv_fans));
		lin_fans.setOnClickListener(this);
		lin_fws.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;

		case R.id.lin_fws:
			Bundle bd2=new Bundle();
			bd2.putString("id",id);
			this.startActivity(MyFocussActivity.class,bd2);
			break;
		case R.id.lin_fans:
			Bundle bd=new Bundle();
			bd.putString("id",id);
			this.startActivity(MyFansActivity.class,bd);
			break;
		case R.id.lin_Chat:
			
			// A null stored user id is treated as not logged in, so the login screen opens instead
			// of a chat. The chat title is whatever topic_create_membername shows at tap time.
			if(SharePreferenceUtil.getUserId()!=null){
				RongIM.getInstance().startPrivateChat(mContext,
						id,
						topic_create_membername.getText()
								.toString());
			}else{
 				mContext.startActivity(new Intent(mContext,LoginActivity.class));
			}
			break;
		
		case R.id.Tvbottom:
			// The bottom button acts per tab. Tab 0 opens the photo picker with CamType 1, tab 1
			// opens the editor with modelInfos (null if not yet loaded), and 2 opens the model
			// card maker.
			switch (currIndex) {
			case 0:
				CamType=1;
				showActionSheet();
				break;
			case 1:

				Intent mIntent = new Intent(mContext,
						EditNotModelInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", modelInfos);
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
				break;
			case 2:
 
 				startActivity(MakeModelCardActivity.class);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 
	 * 前往加载动态秀场
	 * 
	 * */

	public void SetData(List<ShowTimeBean> data) {


		// Appends one inflated row per bean to lin_data without clearing it, so callers clear
		// first when replacing. Thumbnails are laid out by count: one image alone, four as a 2x2
		// grid, and any other non-zero count in rows of three.
		View[] view = new View[data.size()];
 		for (int i = 0; i < data.size(); i++) {
			view[i] = inflater.inflate(R.layout.listview_item_showtime, null);
			LinearLayout linAddImg = (LinearLayout) view[i]
					.findViewById(R.id.linAddImg);
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT); 
			LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
					imgWidth, imgWidth);
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(parms);
			layout.setOrientation(LinearLayout.HORIZONTAL);
 			// This local list shadows the imageList field. It holds this post's images, which are
 			// also passed to the image viewer with their positions.
 			List<ImgShowList> imageList = data.get(i).getImglist();
			int n = imageList.size();
			CircleImageView mingren_logo = (CircleImageView) view[i]
					.findViewById(R.id.mingren_logo);
			ImageView avatar_vip = (ImageView) view[i]
					.findViewById(R.id.avatar_vip);
			TextView tvUserName = (TextView) view[i]
					.findViewById(R.id.tvUserName);
			TextView tvLovation = (TextView) view[i]
					.findViewById(R.id.tvLovation);
			LinearLayout lin_Location = (LinearLayout) view[i]
					.findViewById(R.id.lin_Location);
			TextView tvTime = (TextView) view[i].findViewById(R.id.tvTime);
			TextView tvInfo = (TextView) view[i].findViewById(R.id.tvInfo);
			
			
			TextView Tvgood = (TextView) view[i].findViewById(R.id.Tvgood);
			TextView Tvreview = (TextView) view[i]
					.findViewById(R.id.Tvreview);
			TextView tvDelete = (TextView) view[i]
					.findViewById(R.id.tvDelete);

			if (data.get(i).getAddress() != null
					&& data.get(i).getAddress().trim().length() != 0) {
				 
				tvLovation.setText(data.get(i).getAddress());
				lin_Location.setVisibility(View.VISIBLE);
			}

			ImageUntil.loadHeadImage(LookPersonalHomeNotModelActivity.this,
					data.get(i).getUser_img(), mingren_logo);
			
			try {
				if (data.get(i).getIs_verify().equals("1")) {
					avatar_vip.setVisibility(View.VISIBLE);
				} else {
					avatar_vip.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

 
			tvUserName.setText(data.get(i).getNick_name());
			tvTime.setText(data.get(i).getTime());
			tvInfo.setText(data.get(i).getTitle());
			Tvgood.setText(data.get(i).getGood_count());
			Tvreview.setText(data.get(i).getComment_count());
			// The tag records the like state on the view. The receiver rewrites the tag, icon and
			// colour the same way when a like changes elsewhere.
			if (data.get(i).getIs_zan().equals("1")) {// 已点赞
				Resources res = getResources();
				Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
				img_left.setBounds(0, 0, img_left.getMinimumWidth(),
						img_left.getMinimumHeight());
				Tvgood.setCompoundDrawables(img_left, null, null, null);
				Tvgood.setTextColor(getResources().getColor(
						R.color.yellow_good));
				Tvgood.setTag("1");
			} else {// 未点赞
				Tvgood.setTag("0");
 			}

			// user_id is concatenated with "" so it compares as a String. When the stored user id
			// is null, the delete button is always hidden.
			if (!(data.get(i).getUser_id() + "").equals(SharePreferenceUtil
					.getUserId())) {
				tvDelete.setVisibility(View.GONE);// 不是当前登入用户的动态就不显示删除按钮
			}
			Tvgood.setOnClickListener(new MyShowTParseOnClick(mContext, Tvgood,
					data.get(i).getShow_id()));

			// The child count before this row is added is the row's index in lin_data. The
			// receiver later locates the row with getChildAt on the index carried by the
			// broadcast.
			Tvreview.setOnClickListener(new MyShowTCommentOnClick(mContext,
					data.get(i), "0", lin_data.getChildCount()));

			
			mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(
					mContext, data.get(i).getUser_id() + "", data.get(i)
							.getUser_type()));

			tvUserName.setOnClickListener(new MyModelPersonHomesOnClick(
					mContext, data.get(i).getUser_id() + "", data.get(i)
							.getUser_type()));
			// A single image is half the screen wide, with its height scaled by the image's aspect
			// and capped at two thirds of the screen width. For example, with ScreenWidth 1080 and
			// an 800x1200 image: 540 * 1200 / 800 = 810, which exceeds 720, so height = 720.
			if (n == 1) {// 当图片唯一
				int height;
				try {

					int height1 = imageList.get(0).getHeight();
					height = ((ScreenWidth / 2 * height1) / imageList.get(0)
							.getWidth());
				} catch (Exception e) {
					// Any exception while scaling falls back to a square of half the screen width.
					// This includes a zero image width, which makes the integer division throw.
					height = ScreenWidth / 2;
				}
				if (height > ScreenWidth * 2 / 3) {
					height = ScreenWidth * 2 / 3;
				}
				LinearLayout.LayoutParams parms_onePic = new LinearLayout.LayoutParams(
						ScreenWidth / 2, height);
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				imageView.setLayoutParams(parms_onePic);
				ImageUntil.loadImage(LookPersonalHomeNotModelActivity.this,
						imageList.get(0).getUrl(), imageView);

				imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext,
						imageList, 0));
				linAddImg.addView(imageView);// 为条目新的主体view添加一个子view

			} else if (n == 4) {// 当图片是4张时
				// Four images form two rows of two. A row is added to linAddImg after every second
				// image and a fresh horizontal row is started.
				for (int j = 0; j < n; j++) {
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(parms2);
					// All thumbnails share the same parms2 object, so these margins apply to every
					// thumbnail of the row, including ones already added.
					parms2.setMargins(0, 5, 5, 0);
					ImageUntil.loadImage(LookPersonalHomeNotModelActivity.this,
							imageList.get(j).getUrl(), imageView);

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
				for (int j = 0; j < n; j++) {
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(parms2);
					parms2.setMargins(0, 5, 5, 0);
					ImageUntil.loadImage(LookPersonalHomeNotModelActivity.this,
							imageList.get(j).getUrl(), imageView);

					imageView.setOnClickListener(new MyShowTimeImgOnClick(
							mContext, imageList, j));
					layout.addView(imageView);
					if ((j + 1) % 3 == 0) {
						linAddImg.addView(layout);
						layout = new LinearLayout(this);
						layout.setLayoutParams(parms);
						layout.setOrientation(LinearLayout.HORIZONTAL);
					}
					// A last row that is not full is flushed after the final image. For example, n
					// = 5 adds a full row after j = 2 and a row of two after j = 4. When n is a
					// multiple of 3, the last row was already added in the loop and the new empty
					// layout is dropped.
					if (n % 3 != 0) {
						if (j == n - 1) {
							linAddImg.addView(layout);
						}

					}

				}
			}
			// The id is the position within this page only, not within lin_data.
			view[i].setId(i);
			// Tapping the row opens its details with the same lin_data index used by the comment
			// listener.
			view[i].setOnClickListener(new MyModelDetailsOnClick(LookPersonalHomeNotModelActivity.this, data.get(i),lin_data.getChildCount()));
			lin_data.addView(view[i]);
			view[i] = null;
		}

	}

	@SuppressLint("NewApi")
	private void ForModelInfo(ModelInfo modelBeans) {
		view_modelInfo = inflater.inflate(R.layout.notmodel_person_home_info,
				null);
		if(modelBeans == null){
			Button btnApplyModel = (Button) view_modelInfo
					.findViewById(R.id.btnApplyModel);
			TextView tvName = (TextView) view_modelInfo.findViewById(R.id.tvName);
			tvName.setText(name);
			btnApplyModel.setVisibility(View.GONE);
		}else{
			LinearLayout layout = (LinearLayout) view_modelInfo
					.findViewById(R.id.linTypeAdd);

			tvRenzheng = (TextView) view_modelInfo.findViewById(R.id.tvRenzheng);// 认证
			TextView tvName = (TextView) view_modelInfo.findViewById(R.id.tvName);// 名字
			TextView tvSign = (TextView) view_modelInfo.findViewById(R.id.tvSign);// 签名
			TextView tvAddress = (TextView) view_modelInfo.findViewById(R.id.tvAddress);// 地点
			Button btnApplyModel = (Button) view_modelInfo.findViewById(R.id.btnApplyModel);// 申请
			btnApplyModel.setVisibility(View.GONE);
			
			// is_verify "0" to "3" each set a tag, label, colour and background. Any other value
			// leaves the layout's defaults.
			if (modelBeans.getIs_verify().equals("0")) {// 未认证
				tvRenzheng.setTag("0");
				tvRenzheng.setText("未认证");
				tvRenzheng.setTextColor(getResources().getColor(
						R.color.light_text_color));
				tvRenzheng.setBackground(getResources().getDrawable(
						R.drawable.realname_g));

			} else if (modelBeans.getIs_verify().equals("1")) {// 有认证
				tvRenzheng.setTag("1");
				tvRenzheng.setText("已认证");
				tvRenzheng.setTextColor(getResources().getColor(
						R.color.yellow_good));
				tvRenzheng.setBackground(getResources().getDrawable(
						R.drawable.realname_o));

			} else if (modelBeans.getIs_verify().equals("2")) {// 正在审核
				tvRenzheng.setTag("2");
				tvRenzheng.setText("审核中");
				tvRenzheng.setTextColor(getResources().getColor(
						R.color.light_text_color));
				tvRenzheng.setBackground(getResources().getDrawable(
						R.drawable.realname_g));

			} else if (modelBeans.getIs_verify().equals("3")) {// 认证被拒绝
				tvRenzheng.setTag("3");
				tvRenzheng.setText("认证拒绝");
				tvRenzheng.setTextColor(getResources().getColor(
						R.color.light_text_color));
				tvRenzheng.setBackground(getResources().getDrawable(
						R.drawable.realname_g));

			}
			// A null nick name in the bean falls back to the cached modelInfos.
			if (modelBeans.getNick_name() != null) {
				tvName.setText(modelBeans.getNick_name());
			} else {
				tvName.setText(modelInfos.getNick_name());
			}
			if (!StringUtils.isEmpty(modelBeans.getSign())) {
				tvSign.setText(modelBeans.getSign());
			} 
			tvAddress.setText(modelBeans.getAddress());
		}
		 
		
 
		
		lin_data.addView(view_modelInfo);
	}
 

	/**
	 * 导航置顶和底部
	 * */
	public void ForTop(int i) {

		if (i == 0) {// 当居第一
			text1.setTextColor(getResources().getColor(R.color.textcolor));
			text2.setTextColor(getResources().getColor(R.color.light_text_color));

			text1_top.setTextColor(getResources().getColor(R.color.textcolor));
			text2_top.setTextColor(getResources().getColor(R.color.light_text_color)); 

			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);
 
			v1_top.setVisibility(View.VISIBLE);
			v2_top.setVisibility(View.INVISIBLE);
 		}
		if (i == 1) {// 当居第2
			text1.setTextColor(getResources().getColor(R.color.light_text_color));
			text2.setTextColor(getResources().getColor(R.color.textcolor));

			text1_top.setTextColor(getResources().getColor(R.color.light_text_color));
			text2_top.setTextColor(getResources().getColor(R.color.textcolor));
 
			v1.setVisibility(View.INVISIBLE);
			v2.setVisibility(View.VISIBLE);
 			v1_top.setVisibility(View.INVISIBLE);
			v2_top.setVisibility(View.VISIBLE);
 		}

	}
 
	
	

	/**
	 * 导航点击事件
	 * */
	private class MyOnClickListener implements View.OnClickListener {

		private int tabIndex = 0;
		private int types = 0;// 0:导航顶部点击,1:导航置顶点击(需先滚动到导航位置)

		public MyOnClickListener(int tabIndex, int type) {
			this.tabIndex = tabIndex;
			types = type;
		}

		@Override
		public void onClick(View v) {

			// Tapping the pinned copy first scrolls so the in-content tab row returns to its
			// measured position.
			if (types == 1) {
				ScrollToY(standardY);
			}
			currIndex = tabIndex;

			ForTop(tabIndex);

			if (tabIndex == 0) {// 当为秀场时
 				lin_first.setVisibility(View.GONE);
				lin_data.removeAllViews();
 
				// Cached feed rows are re-rendered from showTimeList. Otherwise a request is made
				// with the current pageNo1.
				if (showTimeList != null && showTimeList.size() != 0) {// 已有秀场数据时直接显示

 
					SetData(showTimeList);
				} else {
					HttpGetShowTimes();
				}

 			}
			if (tabIndex == 1) {
 				lin_first.setVisibility(View.GONE);
				lin_data.removeAllViews();
 
				// The info card comes from the cached modelInfos when present. Otherwise
				// HttpDoGetModelInfo renders it when the response arrives, if tab 1 is still
				// selected.
				if (modelInfos!=null) {// 认证表单

					ForModelInfo(modelInfos);
				} else {
					HttpDoGetModelInfo();
				}

			}
		}
	}

	/**
	 * 获取相机返回的照片回调方法
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (mCameraImagePath != null) {
					showImages(mCameraImagePath);
				}
			}
			// The camera path is cleared even on cancel, so a later result cannot reuse a stale
			// file.
			mCameraImagePath = null;
			break;
		case 0:

			if (data != null && resultCode == RESULT_OK) {
				if (data.getData() == null) {
					return;
				} else {

					// 从相册中选择图片
					if (!FileUtils.isSdcardExist()) {
						ToastUtil.ToastMsgShort(this, "SD卡不可用,请检查");
						return;
					}
					Uri uri = data.getData();

					String[] proj = { "_data" };
					// managedQuery leaves the cursor's lifecycle to the activity, so it is not
					// closed here.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor == null) {
						return;
					}
					int column_index = cursor
							.getColumnIndexOrThrow("_data");
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						String path = cursor.getString(column_index);
						showImages(path);
					}

				}
			}
			break;
		case 2:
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
		default:
			break;
		}
	}

	/**
	 * Wraps the path in a single checked PhotoModel and opens PublicShowTimeActivity with it under
	 * "photos". A null path does nothing.
	 */
	public void showImages(String fp) {
		if (fp != null) {
			ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();

			PhotoModel pm = new PhotoModel();
			pm.setChecked(true);
			pm.setOriginalPath(fp);
			selected.add(pm);
			Bundle bundle = new Bundle();
			bundle.putSerializable("photos", selected);
			CommonUtils.launchActivity(this, PublicShowTimeActivity.class,
					bundle);

		} 
	}

	/**
	 * 获取导航头部的位置
	 * */

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Measured once, at the first focus change after layout. For example, text1 at screen y
		// 900 with toptitle 75 gives standardY = 825.
		if (standardY == 0) {
			int[] location = new int[2];
			text1.getLocationOnScreen(location);

			int i = location[0];// 获取列表的x坐标
			int yy = location[1];// 获取列表的y坐标

			float m = getResources().getDisplayMetrics().density;
			int i1=(int) (400 * m + 0.5f);
 			// If the global layout listener has not run yet, toptitle is still 0 and standardY is
 			// the raw screen y.
 			standardY = yy - toptitle;

		}

		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * 滑动监听导航置顶
	 * */
	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y,
			int oldx, int oldy) {
		// Runs on every scroll. It toggles the pinned title bar by text1's screen position, then
		// checks whether the footer is close enough to load another feed page.
		int[] location = new int[2];
		text1.getLocationOnScreen(location);

		int i1 = location[0];// 获取列表的x坐标
		int yy = location[1];// 获取列表的y坐标

		DisplayMetrics mertics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mertics);
		int widthPixels = mertics.widthPixels;
		int ScreenHight = mertics.heightPixels;

 
		 
		// Once text1 scrolls up to or above the content top, LinTitle is shown in its place.
		if (yy > toptitle) {
			LinTitle.setVisibility(View.GONE);
		} else {
 			LinTitle.setVisibility(View.VISIBLE);
 		}
 
		int[] location2 = new int[2];
		pull_to_load_text.getLocationOnScreen(location2);
		int yyw = location2[1];
		
		// Loading starts well before the footer is visible, while its screen y is under twice the
		// screen height. For example, with a 1920-pixel screen, that is any y below 3840.
		if (yyw < ScreenHight * 2) {
			switch (currIndex) {
			case 0:// 当为秀场
				// footer_falg1 allows only one pending page request. It is cleared here and set
				// back to true only when a full page arrives or the request fails, so scroll events
				// fired while a request is in flight do not load the same page twice.
				if (footer_falg1) {
					footer_falg1 = false;
					// The increment and request are posted with a 1 ms delay, so they run after
					// the current scroll callback returns.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// 加载更多数据
							pageNo1++;
							HttpGetShowTimes();
						}
					}, 1);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 管理页面距离top的头部
	 * */
	
	public void ScrollToY(final int Ty){
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				  scro_view.scrollTo(0, Ty);
			}
		}, 100);

	}
	@Override
	public void onFooterRefresh(PullToImgRefreshScrollViewView view) {
 
	}

	/**
	 * Pull-down does not reload data. It only ends the refresh after 10 ms and labels it with the
	 * current time.
	 */
	@Override
	public void onHeaderRefresh(PullToImgRefreshScrollViewView view) {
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

	@Override
	public void onTurn() {
	}
 

	/**
	 * 下滑动画
	 * */
	@SuppressLint("NewApi")
	public void ForAnimationUp() {

		translateAnimation = new TranslateAnimation(0, 0, 0,
				Tvbottom.getHeight());

		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);

		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		myAnimation_Scale.setRepeatCount(1);

		myAnimation_Scale.setFillAfter(true);

		Tvbottom.startAnimation(myAnimation_Scale);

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

	}

	/**
	 * 上移动画
	 * */
	@SuppressLint("NewApi")
	public void ForAnimationDown() {

		translateAnimation = new TranslateAnimation(0, 0, Tvbottom.getHeight(),
				0);

		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);

		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		myAnimation_Scale.setRepeatCount(1);

		myAnimation_Scale.setFillAfter(true);

		Tvbottom.startAnimation(myAnimation_Scale);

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

	}

	/**
	 * 获取秀场信息
	 */

	public void HttpGetShowTimes() {
		final Gson gson = new Gson();
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", id);
			params.put("current_user_id", SharePreferenceUtil.getUserId());
			params.put("page_num", pageNo1 + "");
			params.put("page_line", "");
			HttpUtil.post("/ShowApi/usershowlist/", params, new MyAsyncHttpResponseHandler(){
				@Override
				public void onMySuccess(JSONObject jsonObj) { 
					System.out.println("arg1=" + jsonObj.toString());
					try {
						if (jsonObj.getString("status").toString().equals("1")) {
							// data 必须是数组,否则抛出 JSONException
							jsonObj.getJSONArray("data");
							boolean infodata = !StringUtils
									.isEmptyJson(jsonObj.getString("data")
											.toString());

							if (infodata) {
								List<ShowTimeBean> modelBeans = gson
										.fromJson(
												jsonObj.getString("data").toString(),
												new TypeToken<List<ShowTimeBean>>() {
												}.getType());

								// Page 1 replaces everything: the list is cleared, the rows are
								// removed if the feed is shown, and the raw JSON of the first page
								// is cached under a fixed key.
								if (pageNo1 == 1) {
									showTimeList.clear();
									if (currIndex == 0) lin_data.removeAllViews();
 									mCache.remove("MyPersonalHomeActivityShowApi_showlist1");
									mCache.put(
											"MyPersonalHomeActivityShowApi_showlist1",
											jsonObj);// 缓存第一页的数据
								}
								showTimeList.addAll(modelBeans);
								
								// For example, a page of 7 items closes paging and shows the
								// finished footer, while a page of 10 reopens the gate for the
								// next scroll.
								if (modelBeans.size() < 10) {
									footer_falg1 = false;
									pull_to_load_text.setText(getResources()
											.getString(
													R.string.pull_to_refresh_footer_finish));
									ToastUtil.ToastMsgForever(mContext, "没有更多数据");
									pull_to_load_progress
											.setVisibility(View.GONE);
								} else {
									footer_falg1 = true;
									pull_to_load_progress
											.setVisibility(View.VISIBLE);

								}

								// Only the new page is rendered. Earlier rows stay in lin_data, so
								// rows keep their positions across pages. Under the info tab the
								// page is only kept in showTimeList.
								if (currIndex == 0) SetData(modelBeans);

							} else {

								// An empty first page shows the lin_first placeholder. An empty
								// later page only ends paging.
								if (pageNo1 == 1) {
									
									lin_first.setVisibility(View.VISIBLE);
								}
								footer_falg1 = false;
								pull_to_load_text.setText(getResources()
										.getString(
												R.string.pull_to_refresh_footer_finish));

								ToastUtil.ToastMsgForever(mContext, "没有更多数据");
								pull_to_load_progress.setVisibility(View.GONE);

							}
						} else {

							// A status other than "1" shows the placeholder with a fixed message,
							// ends paging and shows the server's "info" text.
							lin_first.setVisibility(View.VISIBLE);
							tvNOthing.setText("我很忙，没有来得及秀...\n下次再来让你看个够！");
							footer_falg1 = false;
							ToastUtil.ToastMsgForever(mContext, "没有更多数据");
							pull_to_load_text.setText(getResources()
									.getString(
											R.string.pull_to_refresh_footer_finish));
							pull_to_load_progress.setVisibility(View.GONE);
							ToastUtil.ToastMsgLong(mContext, jsonObj.get("info")
									.toString());

						}
					} catch (JSONException e) {
						e.printStackTrace();
						// an answer that does not parse: the page is asked again at the next scroll
						if (pageNo1 > 1) {
							pageNo1--;
							footer_falg1 = true;
						}
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					// A failed next page rolls pageNo1 back and reopens the gate, so the same page
					// is retried on the next scroll. A failed page 1 leaves the gate unchanged.
					if (pageNo1 > 1) {
						pageNo1--;
						footer_falg1 = true;
					}
					super.onFailure(error, content);
				}
				@Override
				public void onFinish() {
					// Closes the loading view opened in initData. This runs at the end of every
					// call, including paging requests.
					CloseLoading();
					super.onFinish();
				}});
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取个人信息
	 */

	@SuppressLint("NewApi")
	public void HttpDoGetInfo() {

		try {
			RequestParams params = new RequestParams();
			params.put("user_id", id);
			params.put("current_user_id", SharePreferenceUtil.getUserId());
			 
			HttpUtil.post("/UserApi/userInfo/", params, new MyAsyncHttpResponseHandler(){
				@Override
				public void onMySuccess(JSONObject jsonObj) { 

					System.out.println("arg1=" + jsonObj.toString());
					try {
						if (jsonObj.getString("status").toString().equals("1")) {
							JSONObject jsonData = jsonObj
									.getJSONObject("data");// 获取data对象
							boolean infodata = !StringUtils
									.isEmptyJson(jsonData.toString());
							if (infodata) {
								lin_first.setVisibility(View.GONE);
								ModelInfo modelBeans = gson
										.fromJson(
												jsonObj.getString("data").toString(),
												new TypeToken<ModelInfo>() {
												}.getType());
								
								// An exception in this block, such as a null sex or is_follow, is
								// caught, so the badge, counts and avatar below are still set.
								try {
									 
									
									name=modelBeans.getNick_name();
									topic_create_membername.setText(modelBeans.getNick_name());
										Drawable img_left;
										if (modelBeans.getSex().equals("1")) {
											img_left = mContext.getResources()
													.getDrawable(
															R.drawable.sex_male);
											img_left.setBounds(0, 0,
													img_left.getMinimumWidth(),
													img_left.getMinimumHeight());

										} else {
											img_left = mContext
													.getResources()
													.getDrawable(
															R.drawable.sex_female);
											img_left.setBounds(0, 0,
													img_left.getMinimumWidth(),
													img_left.getMinimumHeight());

										}
										// is_follow "1" shows the followed style. Any other value
										// shows the follow button in its highlighted style.
										if (modelBeans.getIs_follow().equals("1")) {// 已关注
											img_left = mContext.getResources().getDrawable(
			    											R.drawable.focus_off_ok);
											img_left.setBounds(0, 0,
			    									img_left.getMinimumWidth(),
			    									img_left.getMinimumHeight());
											TvAddfocuss.setCompoundDrawables(img_left, null, null, null); 
			    
			    							lin_Addfocuss.setBackground(getResources().getDrawable(
			    											R.drawable.focus_off));  
			    							TvAddfocuss.setText("已关注");  
			    							TvAddfocuss.setTextColor(getResources().getColor(
			    											R.color.light_text_color));   
			    						} else {// 未关注
			    							img_left = mContext.getResources().getDrawable(
			    											R.drawable.focus_on_jia);
			    							img_left.setBounds(0, 0,
			    									img_left.getMinimumWidth(),
			    									img_left.getMinimumHeight());
			    							TvAddfocuss.setCompoundDrawables(img_left, null, null, null); 
			    
			    							lin_Addfocuss.setBackground(getResources().getDrawable(
			    											R.drawable.focus_on));  
			    							TvAddfocuss.setText("关注");  
			    							TvAddfocuss.setTextColor(getResources().getColor(
			    											R.color.yellow_good));   
			    						}
			     
								} catch (Exception e) {
									e.printStackTrace();
								}
								ImageView avatar_vip = (ImageView) findViewById(R.id.avatar_vip);
								if (modelBeans.getIs_verify().equals("1")) {
									avatar_vip.setVisibility(View.VISIBLE);
								} else {
									avatar_vip.setVisibility(View.GONE);
								}
	 							tv_focuse.setText(modelBeans.getFollow_count());
								tv_fans.setText(modelBeans.getFans_count());

								ImageUntil.loadHeadImage(mContext,modelBeans.getUser_img(), icon_member);
								 
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}});
			
			
	 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取个人认证/身材信息
	 */

	public void HttpDoGetModelInfo() {

		try {
			RequestParams params = new RequestParams();
			params.put("user_id", id);
		 
			
			HttpUtil.post("/UserApi/modeluserInfo/", params, new MyAsyncHttpResponseHandler(){
				@Override
				public void onMySuccess(JSONObject jsonObj) { 
					System.out.println("userInfouserInfo=" + jsonObj.toString());
					try {
						if (jsonObj.getString("status").toString().equals("1")) {
							JSONObject jsonData = jsonObj
									.getJSONObject("data");// 获取data对象
							boolean infodata = !StringUtils
									.isEmptyJson(jsonData.toString());
							if (infodata) {
								ModelInfo modelBeans = gson
										.fromJson(
												jsonObj.getString("data").toString(),
												new TypeToken<ModelInfo>() {
												}.getType());
								modelInfos=modelBeans;
								// The currIndex check keeps a response that arrives after
								// switching back to the feed from adding the card among feed rows.
								if (currIndex == 1) ForModelInfo(modelBeans);
								
								pull_to_load_text.setText(getResources()
										.getString(
												R.string.pull_to_refresh_footer_finish));
								pull_to_load_progress.setVisibility(View.GONE);

							} else {
								
 									// An empty or failed response still renders the info card (on tab 1),
 									// showing only the nick name taken from the profile request.
 									if (currIndex == 1) ForModelInfo(null);
									// footer_falg3 is only written in this file. Feed paging reads
									// footer_falg1.
									footer_falg3 = false;
									pull_to_load_text.setText(getResources()
											.getString(
													R.string.pull_to_refresh_footer_finish));

									ToastUtil.ToastMsgForever(mContext,
											"没有更多数据");
									pull_to_load_progress.setVisibility(View.GONE);

								 

							}
						} else {
							
 									if (currIndex == 1) ForModelInfo(null);

								pull_to_load_text.setText(getResources()
										.getString(
												R.string.pull_to_refresh_footer_finish));

								pull_to_load_progress.setVisibility(View.GONE);
								ToastUtil.ToastMsgForever(mContext, "没有更多数据");
							 

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}});
			
			
	 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {

		try {
			// unregisterReceiver throws if the receiver is not registered, so the call is wrapped
			// to let onDestroy finish.
			unregisterReceiver(myBroadcastReciver);// 销毁广播
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "publicshowtime" broadcasts with type "2" are handled. They carry the new like
			// state, like count, comment count and the lin_data index of the row.
			String action = intent.getAction();
			if (action.equals("publicshowtime")) {
				String type = intent.getExtras().getString("type");
				if (type.equals("2")) {// 对动态秀场的操作
					String isgood = intent.getExtras().getString("isgood");
					String goodnum = intent.getExtras().getString("goodnum");
					String discussnum = intent.getExtras().getString(
							"discussnum");
					int index = intent.getExtras().getInt("index");
 							// Tab 0 updates the row at index. On tab 1, lin_data holds the info
 							// card, which has no Tvgood or Tvreview, so nothing is updated there.
 							switch (currIndex) {
							case 0:
								View view_t = lin_data.getChildAt(index);
								TextView tv_good = (TextView) view_t
										.findViewById(R.id.Tvgood);
								TextView tv_dis = (TextView) view_t
										.findViewById(R.id.Tvreview);

								tv_good.setText(goodnum);
								tv_dis.setText(discussnum);
								// "1" shows the liked icon and colour with tag "1". Any other
								// value restores the plain icon and tag "0".
								if (isgood.equals("1")) {
									// 已赞
									Resources res = getResources();
									Drawable img_left = res
											.getDrawable(R.drawable.icon_good_on);
									img_left.setBounds(0, 0,
											img_left.getMinimumWidth(),
											img_left.getMinimumHeight());
									tv_good.setCompoundDrawables(img_left, null,
											null, null);

									tv_good.setTag("1");
									tv_good.setTextColor(getResources().getColor(
											R.color.yellow_good));
								} else {
									// 未赞
									Resources res = getResources();
									Drawable img_left = res
											.getDrawable(R.drawable.icon_good);
									img_left.setBounds(0, 0,
											img_left.getMinimumWidth(),
											img_left.getMinimumHeight());
									tv_good.setCompoundDrawables(img_left, null,
											null, null);

									tv_good.setTextColor(getResources().getColor(
											R.color.textcolor));
									tv_good.setTag("0");

								}
								break;
							case 1:
								View view_t2 = lin_data.getChildAt(index);
								// the info tab holds no show rows, so no counts to update there
								if (view_t2 == null || view_t2.findViewById(R.id.Tvgood) == null) break;
								TextView tv_good2 = (TextView) view_t2
										.findViewById(R.id.Tvgood);
								TextView tv_dis2 = (TextView) view_t2
										.findViewById(R.id.Tvreview);

								tv_good2.setText(goodnum);
								tv_dis2.setText(discussnum);
								// Same liked and not-liked styling as the tab 0 branch, applied to
								// a row found on tab 1.
								if (isgood.equals("1")) {
									// 已赞
									Resources res = getResources();
									Drawable img_left = res
											.getDrawable(R.drawable.icon_good_on);
									img_left.setBounds(0, 0,
											img_left.getMinimumWidth(),
											img_left.getMinimumHeight());
									tv_good2.setCompoundDrawables(img_left, null,
											null, null);

									tv_good2.setTextColor(getResources().getColor(
											R.color.yellow_good));
									tv_good2.setTag("1");
								} else {
									// 未赞
									Resources res = getResources();
									Drawable img_left = res
											.getDrawable(R.drawable.icon_good);
									img_left.setBounds(0, 0,
											img_left.getMinimumWidth(),
											img_left.getMinimumHeight());
									tv_good2.setCompoundDrawables(img_left, null,
											null, null);

									tv_good2.setTextColor(getResources().getColor(
											R.color.textcolor));
									tv_good2.setTag("0");

								}

								break;
							default:
								break;
							}
				}
			}

		}
	}

 
}
