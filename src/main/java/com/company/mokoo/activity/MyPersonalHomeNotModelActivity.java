/*
 * Renders one user's home page. A header shows the avatar, nickname, verify badge and follow and
 * fan counts. Below it, a body container, lin_data, holds either that user's show posts (tab 0) or
 * a profile card (tab 1), as chosen by currIndex. initData starts the posts request and the
 * profile request; their handlers fill the header, keep loaded posts in showTimeList, and build
 * rows through SetData or the card through ForModelInfo. Paging is driven from onScrollChanged
 * through pageNo1 and the footer_falg1 gate, and a "publicshowtime" broadcast, onResume flags or a
 * deletion restart it at page 1. Tapping the avatar or the bottom button picks an image, which
 * onActivityResult and showImages turn into an avatar upload or a new post depending on CamType.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the header and footer refresh callbacks of PullToImgRefreshScrollViewView and the
 * turn and scroll callbacks of PullScrollView; of these, only onHeaderRefresh and onScrollChanged
 * do any work.
 */
@SuppressLint("NewApi")
public class MyPersonalHomeNotModelActivity extends BaseActivity implements
		PullToImgRefreshScrollViewView.OnHeaderRefreshListener, PullToImgRefreshScrollViewView.OnFooterRefreshListener,PullScrollView.OnTurnListener,PullScrollView.ScrollViewListener{

	/**
	 * Set by the global layout listener in initData to the top of the window's content view.
	 * onScrollChanged compares text1's on-screen Y with it to show the pinned tab bar, and
	 * onWindowFocusChanged subtracts it to get standardY.
	 */
	private int toptitle;  //头部的距离
	private LinearLayout lin_back;
	/**
	 * Pinned tab bar holding text1_top and text2_top; it is visible only while the in-page tab row
	 * has scrolled to or above toptitle.
	 */
	private LinearLayout LinTitle;
	/**
	 * Body container whose children are post rows or the profile card. Click handlers capture row
	 * positions in it, so the broadcast receiver depends on its child order.
	 */
	private LinearLayout lin_data;
	private LinearLayout lin_fws;
	private LinearLayout lin_fans;
	private TextView Tvbottom;
	private ImageView Imgsex;
	private PullToImgRefreshScrollViewView mPullToRefreshView;
	private LinearLayout lin_first;
	private TextView tvNOthing;
	private RelativeLayout parent_layout;
	private List<Dict> dataList2;
	private boolean areButtonsShowing;

	private RelativeLayout composerButtonsWrapper,composerButtonsShowHideButton;
	private ImageView composerButtonsShowHideButtonIcon;
	private AlphaAnimation myAnimation_Alpha;
	private AnimationSet myAnimation_Scale;
	private Animation translateAnimation;

	/**
	 * Scroll offset that brings the in-page tab row to the top. It is measured once in
	 * onWindowFocusChanged, and clicks on the pinned tabs scroll back to it.
	 */
	private int standardY;
	private View view_modelInfo;
	/**
	 * text1 and text2 are the in-page tab labels, and text1_top and text2_top are their copies in
	 * LinTitle. v1 and v2 and their _top copies are the underline indicators, and ForTop keeps
	 * both sets showing the same tab.
	 */
	private TextView text1;
	private TextView text2;
	private TextView text1_top;
	private TextView text2_top;
	private View v1_top;
	private View v2_top;
	private View v3_top;
	private View v1;
	private View v2;
	private View v3;
	/**
	 * 0 shows posts and 1 the profile card; the tab listeners set only these two values.
	 * Tvbottom's action and most updates of lin_data check it first.
	 */
	private int currIndex = 0;

	/**
	 * Gate for loading the next posts page. It is cleared when a load is scheduled and set again
	 * only after a full page of 10 or a failed request.
	 */
	private  boolean footer_falg1 = true;
	private  boolean footer_falg2 = false;
	private  boolean footer_falg3 = false;
	private PullScrollView scro_view;
	/**
	 * One-based page number sent as page_num. It is rolled back by one when a later page fails and
	 * reset to 1 whenever the list is rebuilt.
	 */
	private int pageNo1 = 1;
	/**
	 * Track the last scroll direction. Each flips only when the direction changes, so a run of
	 * scroll events in one direction changes them once.
	 */
	private boolean falgyup = true;
	private boolean falgydown = true;
	private CircleImageView icon_member;
	private TextView topic_create_membername;
	private ImageView mBackgroundImageView;
	/**
	 * Id of the user whose page is shown, read from the "id" intent extra and sent as user_id;
	 * getStringExtra gives null when the extra is missing.
	 */
	private String id;
	/**
	 * Every posts page loaded so far, so switching back to tab 0 can redraw without a request; a
	 * page-1 response clears it.
	 */
	private List<ShowTimeBean> showTimeList;
	private ArrayList<String> imageList;
	/**
	 * Footer text and spinner. onScrollChanged also reads the text's on-screen Y to decide when to
	 * load the next page.
	 */
	private ProgressBar pull_to_load_progress;
	private TextView pull_to_load_text;
	private List<Dict> dataList;
	/**
	 * Side in pixels of each square thumbnail in a multi-image post, computed in initData.
	 */
	private int imgWidth;
	private TextView tvRenzheng;
	/**
	 * Latest profile parsed by HttpDoGetInfo. It stays null until a response or cache hit arrives;
	 * until then tab 1 refetches and the edit action passes null.
	 */
	ModelInfo notModelinfo;
	private TextView tv_focuse;
	private TextView tv_fans;
	private LinearLayout lin_addImg_left;
	private LinearLayout lin_addImg_right;
	private int[] widths={300,400,500};

	/**
	 * Set only by HttpDoGetModelInfo.
	 */
	private ModelInfo modelInfos = null;
	/**
	 * Posts of the most recent page only; each response replaces it.
	 */
	List<ShowTimeBean> modelBeans = new ArrayList<ShowTimeBean>();
	private List<ModelInfo> cardList;
	/**
	 * Shown while a publish upload is reported in progress by the receiver, and hidden when a type
	 * "1" broadcast arrives.
	 */
	WaitingBar waitingBar1;
	/**
	 * Registered in loadContentView and unregistered in onDestroy.
	 */
	private MyBroadcastReciver myBroadcastReciver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets the layout, reads the page owner's id, and registers the receiver for "publicshowtime"
	 * broadcasts so that uploads and count changes made elsewhere reach this page.
	 */
	@Override
	protected void loadContentView() {
		setContentView(R.layout.notmoedl_person_homes);
		mContext=MyPersonalHomeNotModelActivity.this;
		MyApplication.getInstance().addActivity2(this);
		id=getIntent().getStringExtra("id");
		mCache = ACache.get(mContext);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("publicshowtime");
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, intentFilter);
	}

	/**
	 * Binds views. The scroll view gets the background image as its header and reports turn and
	 * scroll events to this activity; the refresh view reports header and footer pulls.
	 */
	@Override
	protected void initView() {

		scro_view = (PullScrollView)findViewById(R.id.scro_view);
		mBackgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		scro_view.setScrollViewListener(this);

		mPullToRefreshView = (PullToImgRefreshScrollViewView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		text1=(TextView)findViewById(R.id.text1);
		text2=(TextView)findViewById(R.id.text2);
		v1=findViewById(R.id.v1);
		v2=findViewById(R.id.v2);
		text1_top=(TextView)findViewById(R.id.text1_top);
		text2_top=(TextView)findViewById(R.id.text2_top);
		v1_top=findViewById(R.id.v1_top);
		v2_top=findViewById(R.id.v2_top);

		parent_layout=(RelativeLayout)findViewById(R.id.parent_layout);
		LinTitle = (LinearLayout)findViewById(R.id.LinTitle);
		lin_back = (LinearLayout)findViewById(R.id.lin_back);

		lin_data = (LinearLayout)findViewById(R.id.lin_data);
		lin_fws = (LinearLayout)findViewById(R.id.lin_fws);
		lin_fans = (LinearLayout)findViewById(R.id.lin_fans);
		Tvbottom = (TextView)findViewById(R.id.Tvbottom);
		pull_to_load_text = (TextView)findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar)findViewById(R.id.pull_to_load_progress);
		icon_member = (CircleImageView)findViewById(R.id.icon_member);

		topic_create_membername = (TextView)findViewById(R.id.topic_create_membername);
		Imgsex = (ImageView)findViewById(R.id.Imgsex);
		tv_focuse = (TextView)findViewById(R.id.tv_focuse);
		tv_fans = (TextView)findViewById(R.id.tv_fans);
		lin_first = (LinearLayout)findViewById(R.id.lin_first);
		tvNOthing = (TextView)findViewById(R.id.tvNOthing);
		waitingBar1 = (WaitingBar)findViewById(R.id.waitingBar1);
	}

	/**
	 * Must run after initView, since it uses lin_data and parent_layout. It sizes thumbnails,
	 * starts watching the layout for toptitle, creates the lists and fires both requests.
	 */
	@Override
	protected void initData() {
		// The loading view opened here is closed by the posts request's onFinish or by its offline
		// branch.
		OpenLoading();
		cardList = new ArrayList<ModelInfo>();
		showTimeList = new ArrayList<ShowTimeBean>();
		// Converts 65 dp to pixels with rounding and splits the rest of the screen width into
		// three thumbnails. At density 2 on a 1080 px screen, h is 130 and imgWidth is (1080 -
		// 130) / 3 = 316.
		float m = this.getResources().getDisplayMetrics().density;
		int h = (int)(65 * m + 0.5f);
		imgWidth=(ScreenWidth- h)/3;

		 // Keeps the body at least the screen height less 90 dp tall; at density 2 on a 1920 px
		 // screen that is 1920 - 180 = 1740 px.
		 int sh = (int)(90 * m + 0.5f);
		lin_data.setMinimumHeight(ScreenHight-sh);

		// Runs on every layout pass, so toptitle is refreshed after each layout of the window.
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener (
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout()
					{
						Rect rect = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
						Window window = getWindow();
						toptitle = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
					}
				});
		imageList = new ArrayList<String>();
		dataList = new ArrayList<Dict>();
		dataList2 = new ArrayList<Dict>();


		// The two requests run independently and may answer in either order. Because currIndex
		// starts at 0, the profile response fills the header but draws no card.
		HttpGetShowTimes();
		HttpDoGetInfo();
	}

	@Override
	protected void setListener() {

		// The first constructor argument is the tab. The second marks the pinned copies, which
		// also scroll back to standardY.
		text1.setOnClickListener(new MyOnClickListener(0,0));
		text2.setOnClickListener(new MyOnClickListener(1,0));


		text1_top.setOnClickListener(new MyOnClickListener(0,1));
		text2_top.setOnClickListener(new MyOnClickListener(1,1));

		// The remaining clicks go to onClick below.
		lin_back.setOnClickListener(this);
		Tvbottom.setOnClickListener(this);
		icon_member.setOnClickListener(this);
		lin_fans.setOnClickListener(this);
		lin_fws.setOnClickListener(this);

	}

	/**
	 * Avatar taps set CamType 0 and falg true, both declared outside this class, so a picked image
	 * is cropped and becomes the new avatar. The follow and fans rows open lists for the page
	 * owner's id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lin_back:
				finish();
				break;
			case R.id.icon_member:
				CamType=0;
				falg=true;
				showActionSheet();
				break;
			case R.id.lin_fws:
				Bundle bd2=new Bundle();
				bd2.putString("id",id);
				startActivity(MyFocussActivity.class,bd2);
				break;
			case R.id.lin_fans:
				Bundle bd=new Bundle();
				bd.putString("id",id);
				startActivity(MyFansActivity.class,bd);
				break;

			// The bottom button acts on the current tab. Tab 0 picks an image with CamType 1, so
			// showImages opens the publish screen; tab 1 opens the editor with notModelinfo; value
			// 2 opens MakeModelCardActivity.
			case R.id.Tvbottom:
				switch (currIndex){
					case 0:
						CamType=1;
						showActionSheet();
						break;
					case 1:
						Intent mIntent = new Intent(mContext,EditNotModelInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", notModelinfo);
						mIntent.putExtras(bundle);
						mContext.startActivity(mIntent);
						break;
					case 2:
						startActivity(MakeModelCardActivity.class);
						break;
				}
				break;

			default:
				break;
		}

	}





	@SuppressLint("NewApi")
	public void SetData(List<ShowTimeBean> data) {
		View[] view = new View[data.size()];
		for (int i = 0; i < data.size(); i++) {
			view[i] = inflater.inflate(R.layout.listview_item_showtime, null);
			LinearLayout linAddImg = (LinearLayout) view[i].findViewById(R.id.linAddImg);

			// parms wraps each horizontal image row. parms2 is one square size object shared by
			// every thumbnail in the post, so setMargins on it applies to all of them.
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(imgWidth,imgWidth);
			LinearLayout layout=new LinearLayout(this);
			layout.setLayoutParams(parms);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			// Local list of this post's images; it shadows the imageList field.
			List<ImgShowList> imageList=data.get(i).getImglist();
			final int n=imageList.size();
			CircleImageView mingren_logo = (CircleImageView)view[i].findViewById(R.id.mingren_logo);
			ImageView avatar_vip = (ImageView)view[i].findViewById(R.id.avatar_vip);
			TextView tvUserName = (TextView)view[i].findViewById(R.id.tvUserName);
			TextView tvLovation = (TextView)view[i].findViewById(R.id.tvLovation);
			LinearLayout lin_Location = (LinearLayout)view[i].findViewById(R.id.lin_Location);
			TextView tvTime = (TextView)view[i].findViewById(R.id.tvTime);
			TextView tvInfo = (TextView)view[i].findViewById(R.id.tvInfo);
			TextView Tvgood = (TextView)view[i].findViewById(R.id.Tvgood);
			TextView Tvreview = (TextView)view[i].findViewById(R.id.Tvreview);
			TextView tvDelete = (TextView)view[i].findViewById(R.id.tvDelete);
			ImageUntil.loadHeadImage(this, data.get(i).getUser_img(), mingren_logo);
			// The catch keeps a missing is_verify value from stopping the row; the badge then
			// keeps its layout default.
			try {
				if(data.get(i).getIs_verify().equals("1")){
					avatar_vip.setVisibility(View.VISIBLE);
				}else{
					avatar_vip.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvUserName.setText(data.get(i).getNick_name());
			tvTime.setText(data.get(i).getTime());
			// A null title passes the first test and fails the null check, so both null and empty
			// titles hide the caption.
			if(!"".equals(data.get(i).getTitle())&&data.get(i).getTitle()!=null){
				tvInfo.setText(data.get(i).getTitle());
				tvInfo.setVisibility(View.VISIBLE);
			}else{
				tvInfo.setVisibility(View.GONE);
			}
			Tvgood.setText(data.get(i).getGood_count());
			Tvreview.setText(data.get(i).getComment_count());
			// The location row is shown only for a non-blank address; otherwise it keeps its
			// layout visibility.
			if(data.get(i).getAddress()!=null&&data.get(i).getAddress().trim().length()!=0){
				lin_Location.setVisibility(View.VISIBLE);
				tvLovation.setText(data.get(i).getAddress());
			}
			// The tag records the liked state as "1" or "0" on the like label. The broadcast
			// receiver rewrites the tag, icon and colour when the count changes elsewhere.
			if(data.get(i).getIs_zan().equals("1")){
				Resources res=getResources();
				Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
				img_left.setBounds(0,0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
				Tvgood.setCompoundDrawables(img_left, null, null, null);
				Tvgood.setTextColor(getResources().getColor(R.color.yellow_good));
				Tvgood.setTag("1");
			}
			else{
				Tvgood.setTag("0");
			}
			// Delete is offered only on the viewer's own posts, comparing the user id as a string
			// against the stored one.
			if(!(data.get(i).getUser_id()+"").equals(SharePreferenceUtil.getUserId())){
				tvDelete.setVisibility(View.GONE);
			}
			tvDelete.setOnClickListener(new MyDeleteModelDetailsOnClick(mContext,data.get(i), view[i], lin_data));
			Tvgood.setOnClickListener(new MyShowTParseOnClick(mContext, Tvgood, data.get(i).getShow_id()));
			Tvreview.setOnClickListener(new MyShowTCommentOnClick(mContext,data.get(i), "0", lin_data.getChildCount()));
			mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(mContext,data.get(i).getUser_id()+"",data.get(i).getUser_type()));
			tvUserName.setOnClickListener(new MyModelPersonHomesOnClick(mContext,data.get(i).getUser_id()+"",data.get(i).getUser_type()));
			// A single image is half the screen wide, with its height taken from its aspect ratio
			// and capped at two thirds of the screen width. On a 1080 px screen an 800 x 1200
			// image gives 540 * 1200 / 800 = 810, capped to 720; a zero width throws, and the
			// catch falls back to 540.
			if (n==1) {
				int height;
				try {
					int height1=imageList.get(0).getHeight();
					height=(ScreenWidth/2)*height1/imageList.get(0).getWidth();
				} catch (Exception e) {
					height=ScreenWidth/2;
				}
				if (height>ScreenWidth*2/3) {
					height=ScreenWidth*2/3;
				}
				LinearLayout.LayoutParams parms_onePic1 = new LinearLayout.LayoutParams(ScreenWidth/2,height);
				ImageView imageView=new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				imageView.setLayoutParams(parms_onePic1);
				ImageUntil.loadImage(this, imageList.get(0).getUrl(), imageView);

				imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext, imageList,0));
				linAddImg.addView(imageView);
		}
			else if(n==4){
					for(int j=0;j<n;j++){
						ImageView imageView=new ImageView(this);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setLayoutParams(parms2);
						parms2.setMargins(0, 5, 5, 0);
						ImageUntil.loadImage(this, imageList.get(j).getUrl(), imageView);
						imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext, imageList,j));
						layout.addView(imageView);
						if((j+1)%2==0){
							linAddImg.addView(layout);
							layout=new LinearLayout(this);
							layout.setLayoutParams(parms);
							layout.setOrientation(LinearLayout.HORIZONTAL);
						}
				}
			}
			else if(n!=0){
					for(int j=0;j<n;j++){
						ImageView imageView=new ImageView(this);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setLayoutParams(parms2);
						parms2.setMargins(0, 5, 5, 0);
						ImageUntil.loadImage(this, imageList.get(j).getUrl(), imageView);
						imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext, imageList,j));
						layout.addView(imageView);
						if((j+1)%3==0){
							linAddImg.addView(layout);
							layout=new LinearLayout(this);
							layout.setLayoutParams(parms);
							layout.setOrientation(LinearLayout.HORIZONTAL);
					}
					if(n%3!=0&&j==(n-1)){
						linAddImg.addView(layout);
					}
			}
		}
			// The id is the index within this batch, not the row's position in lin_data.
			view[i].setId(i);
			view[i].setOnClickListener(new MyModelDetailsOnClick(this, data.get(i), lin_data.getChildCount()));
			lin_data.addView(view[i]);
			// Drops the array's reference once the row is attached to lin_data.
			view[i]=null;
	  }
	}

	@SuppressLint("NewApi")
	private void ForModelInfo(ModelInfo modelBeans) {
		view_modelInfo = inflater.inflate(R.layout.notmodel_person_home_info, null);
		if(modelBeans!=null){
			LinearLayout layout  = (LinearLayout)view_modelInfo.findViewById(R.id.linTypeAdd);
			tvRenzheng = (TextView)view_modelInfo.findViewById(R.id.tvRenzheng);
			TextView tvName = (TextView)view_modelInfo.findViewById(R.id.tvName);
			TextView tvSign = (TextView)view_modelInfo.findViewById(R.id.tvSign);
			TextView tvAddress = (TextView)view_modelInfo.findViewById(R.id.tvAddress);
			Button btnApplyModel = (Button)view_modelInfo.findViewById(R.id.btnApplyModel);
			// Maps is_verify "0" to "3" to a label, colour, background and the same value as the
			// tag. The click handler passes the tag to the certification screen as "isrz". Any
			// other value leaves the layout defaults and sets no tag.
			if ("0".equals(modelBeans.getIs_verify() )) {
				tvRenzheng.setTag("0");
				tvRenzheng.setText("未认证");
				tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
				tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
			}else if("1".equals(modelBeans.getIs_verify())){
				tvRenzheng.setTag("1");
				tvRenzheng.setText("已认证");
				tvRenzheng.setTextColor(getResources().getColor(R.color.yellow_good));
				tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_o));
			}else if ("2".equals(modelBeans.getIs_verify())) {
				tvRenzheng.setTag("2");
				tvRenzheng.setText("审核中");
				tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
				tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
			}else if ("3".equals(modelBeans.getIs_verify())) {
				tvRenzheng.setTag("3");
				tvRenzheng.setText("认证拒绝");
				tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
				tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
			}
			tvRenzheng.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bd=new Bundle();
					bd.putString("isrz", tvRenzheng.getTag().toString());
					startActivity(CertificationActivity.class,bd);
				}
			});
			// Opens the model registration screen for the page owner's id.
			btnApplyModel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					startActivity(RegisterModelMustInfoActivity.class,bundle);
				}
			});
			// The nickname and sign replace the layout text only when present; the address is set
			// as given.
			if (modelBeans.getNick_name()!=null) {
				tvName.setText(modelBeans.getNick_name());
			}
			if (!StringUtils.isEmpty(modelBeans.getSign())) {
				tvSign.setText(modelBeans.getSign());
			}
			String item_place = modelBeans.getAddress();
			try {
				tvAddress.setText(item_place);

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		lin_data.addView(view_modelInfo);
	}

	/**
	 * Colours the chosen tab's label and shows its underline in both the in-page and pinned rows;
	 * index values other than 0 and 1 change nothing.
	 */
	public void ForTop(int index){
		if(index==0){
			text1.setTextColor(getResources().getColor(R.color.textcolor));
			text2.setTextColor(getResources().getColor(R.color.light_text_color));

			text1_top.setTextColor(getResources().getColor(R.color.textcolor));
			text2_top.setTextColor(getResources().getColor(R.color.light_text_color));

			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);

			v1_top.setVisibility(View.VISIBLE);
			v2_top.setVisibility(View.INVISIBLE);
		}
		if(index==1){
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
	 * Request code 0 resolves a picked content URI to a file path through MediaStore. Code 1 uses
	 * the camera path held in mCameraImagePath, and codes 2 and 3 read a "path" extra from the
	 * result; each path then goes to showImages or to cropping.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				if(data!=null&&resultCode == RESULT_OK&&data.getData()!=null){
					// Stops with a toast when FileUtils reports no SD card.
					if (!FileUtils.isSdcardExist()) {
						ToastUtil.ToastMsgShort(this,"SD卡不可用,请检查");
						return;
					}
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if(cursor.getCount()>0&&cursor.moveToFirst()){
							String  path=null;
							path = cursor.getString(column_index);
							// With falg set, as after an avatar tap, the image goes to
							// PhotoUtils.cropPhoto first. Otherwise it goes straight to
							// showImages, even with a null path.
							if (path != null&&falg) {
								PhotoUtils.cropPhoto(this, this, path);
							}else{
								showImages(path);
							}
						}
					}
				}
				break;

			case 1:
				if (resultCode == RESULT_OK&&mCameraImagePath!=null) {
					showImages(mCameraImagePath);
				}
				// Cleared whatever the result, so a later result cannot reuse this photo's path.
				mCameraImagePath = null;
				break;
			case 2:
				if(resultCode==RESULT_OK){
					String path =data.getStringExtra("path");
					if (path!=null) {
						showImages(path);
					}
				}
				break;
			case 3:
				if(resultCode == RESULT_OK){
					String path =data.getStringExtra("path");
					if (path != null ) {
						showImages(path);
					}
				}
				break;

			default:
				break;
		}

	}
	/**
	 * With CamType 1 the file becomes the single checked photo of a new post on the publish
	 * screen. Otherwise it is decoded small, stretched to 540 x 620 and shown as the avatar, and
	 * the original file is uploaded.
	 */
	public void showImages(String fp){
		if(fp!=null&&CamType==1){
			ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
			PhotoModel pm = new PhotoModel();
			pm.setChecked(true);
			pm.setOriginalPath(fp);
			selected.add(pm);
			Bundle bundle = new Bundle();
			bundle.putSerializable("photos",selected);
			CommonUtils.launchActivity(this, PublicShowTimeActivity.class, bundle);
		}
		else{
			// Both axes are scaled separately, so the aspect ratio is not kept: a 400 x 300 bitmap
			// gets factors 1.35 and about 2.07 and becomes 540 x 620.
			Bitmap bp=ImageUntil.getSmallBitmap(fp, 400, 400);
			if(bp==null) return;
			int width = bp.getWidth();
			int height = bp.getHeight();
			int newWidth = 540;     // 设置新的图片宽度
			int newHeight = 620;    // 设置新的图片高度
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap newbm = Bitmap.createBitmap(bp, 0, 0, width, height,matrix, true);
			if(bp!=null){
				icon_member.setImageBitmap(newbm);
				// The upload sends the file at fp, not the scaled bitmap shown.
				File file=new File(fp);
				HttpDoPublic(file);
			}
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(standardY==0){
			int[] location = new int[2] ;
			text1.getLocationOnScreen(location);
			int i1 = location[0] ;    //控件左边在屏幕中的X轴坐标
			int yy = location[1] ; //控件顶边在屏幕中的Y轴坐标
			float m = this.getResources().getDisplayMetrics().density;
			int h = (int)(400 * m + 0.5f);
			standardY=yy-toptitle;
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y, int oldx, int oldy) {
		int[] location = new int[2];
		text1.getLocationOnScreen(location);

		int i1 = location[0] ;     //控件左边在屏幕中的X轴坐标
		int yy = location[1]; //控件顶部在屏幕中的Y轴坐标

		// Reads the real display height into a local that shadows the inherited ScreenHight for
		// the paging check below.
		DisplayMetrics mertics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mertics);
		int widthPixels = mertics.widthPixels;              //屏幕宽度
		int ScreenHight = mertics.heightPixels;            //屏幕高度
		// Once text1's top reaches the top of the content view, the in-page tabs are off screen
		// and the pinned copy is shown.
		if (yy <= toptitle) {
			LinTitle.setVisibility(View.VISIBLE);
		}
		else{
			LinTitle.setVisibility(View.GONE);
		}
		int[] location2 = new int[2];
		pull_to_load_text.getLocationOnScreen(location2);

		int yyw = location2[1];
		// Loads the next page when the footer text is within twice the screen height from the top,
		// so loading starts before the user reaches the end. footer_falg1 is cleared at once so
		// that further scroll events do not queue duplicate pages. The response sets it again only
		// when a full page of 10 came back, or when the request failed.
		if(yyw<(ScreenHight*2)&&footer_falg1&&currIndex==0){
			footer_falg1=false;

			// The page number is raised inside the posted runnable, after the gate has already
			// closed; the 1 ms delay moves the request out of this scroll callback.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pageNo1=pageNo1+1;
					HttpGetShowTimes();
				}
			}, 1);
		}
		// y minus oldy is positive when the content scrolls down and negative when it scrolls up;
		// zero changes neither flag.
		if((y-oldy)>0&&falgyup){
			falgyup=false;
			falgydown=true;
		}else if(falgydown&&(y-oldy)<0){
			falgyup=true;
			falgydown=false;

		}
	}

	/**
	 * Scrolls after 100 ms, by which time a tab click's removal and rebuild of lin_data, done
	 * after this call in the same click, is already in place.
	 */
	public void ScrollToY(final int Ty){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scro_view.scrollTo(0,Ty);
			}
		}, 100);
	}

	/**
	 * Footer pulls do nothing; the next page is loaded from onScrollChanged instead.
	 */
	@Override
	public void onFooterRefresh(PullToImgRefreshScrollViewView view) {

	}


	/**
	 * Reloads nothing: after 10 ms it ends the pull with the current time formatted as the
	 * header's last-refresh label.
	 */
	@Override
	public void onHeaderRefresh(PullToImgRefreshScrollViewView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String	str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);

			}
		},10);
	}

	@Override
	public void onTurn() {

	}
	/**
	 * Slides Tvbottom down by its own height over one second after a 100 ms offset; fillAfter
	 * keeps it at the end position, and the listener methods are empty. getHeight is 0 before
	 * layout, which gives no movement.
	 */
	@SuppressLint("NewApi")
	public void ForAnimationUp() {
		translateAnimation=new TranslateAnimation(0,0,0,Tvbottom.getHeight());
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
	 * Reverse of ForAnimationUp: Tvbottom starts one height lower and moves back to its place.
	 */
	@SuppressLint("NewApi")
	public void ForAnimationDown() {
		translateAnimation=new TranslateAnimation(0,0,Tvbottom.getHeight(),0);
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
	//获取用户动态列表
	public void HttpGetShowTimes(){
		final Gson gson=new Gson();
		try {
			ConnectivityManager cwjManager =
					(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info=cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				RequestParams params=new RequestParams();
				params.put("user_id",id);
				params.put("current_user_id", SharePreferenceUtil.getUserId());
				params.put("page_num",pageNo1+"");
				params.put("page_line","");
				HttpUtil.post("/ShowApi/usershowlist/", params,
						new MyAsyncHttpResponseHandler() {
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1="+jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString().equals("1")) {
										// getJSONArray throws when data is not an array, which
										// sends control to the catch below before anything is
										// drawn.
										jsonObj.getJSONArray("data");
										// A response of 100 characters or fewer does not replace
										// the saved copy, so the offline branch keeps the last
										// longer one.
										if(jsonObj.toString().length()>100){
											SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putString("mypersonshowtimes", jsonObj.getString("data"));
											editor.commit();
										}
										// An empty data array draws nothing and stops paging; on
										// page 1 it also shows the empty placeholder.
										if(!StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())){
											lin_first.setVisibility(View.GONE);
											modelBeans = gson.fromJson(jsonObj.getString("data"),
													new TypeToken<List<ShowTimeBean>>() {
													}.getType());
											// The first page resets showTimeList and lin_data so
											// that a refresh does not duplicate rows. Later pages
											// append to both; under the info tab only to the list.
											if(pageNo1==1){
												showTimeList.clear();
												if(currIndex==0) lin_data.removeAllViews();
												// Page 1's full response also goes to ACache under a
												// fixed key.
												mCache.remove("MyPersonalHomeActivityShowApi_showlist1");
												mCache.put("MyPersonalHomeActivityShowApi_showlist1", jsonObj);
											}
											showTimeList.addAll(modelBeans);
											// Ten is the page size, so a shorter page is the last.
											// With 25 posts, pages 1 and 2 return 10 and keep the
											// gate open, and page 3 returns 5 and closes it.
											if(modelBeans.size()<10){
												footer_falg1=false;
												pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
												pull_to_load_progress.setVisibility(View.GONE);
											}
											else{
												footer_falg1=true;
												pull_to_load_text.setText("上拉加载更多");
												pull_to_load_progress.setVisibility(View.VISIBLE);
											}
											// On tab 1 the page is only kept in showTimeList and
											// is drawn when the user switches back.
											if(currIndex==0) SetData(modelBeans);
										}else{
											if(pageNo1==1)lin_first.setVisibility(View.VISIBLE);
											footer_falg1=false;
											pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
											pull_to_load_progress.setVisibility(View.GONE);
										}
									} else {
										lin_first.setVisibility(View.VISIBLE);
										tvNOthing.setText("木有留下脚印...\n好友来了会踩空哦！");
										footer_falg1=false;
										pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
										pull_to_load_progress.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// an answer that does not parse: the page is asked again at the next scroll
									if(pageNo1>1){
										pageNo1--;
										footer_falg1=true;
									}
								}
							}
							@Override
							public void onFailure(Throwable error, String content) {
								if(pageNo1>1){
									pageNo1--;
									footer_falg1=true;
								}
								super.onFailure(error, content);
							}
							@Override
							public void onFinish() {
								CloseLoading();
								super.onFinish();
							}

						}
				);
			}
			else {
				// Offline: the cached data is parsed as if it were page 1, whatever page it came
				// from. A later page ends the list.
				CloseLoading();
				// Only page 1 uses the saved copy, and offline the rows are drawn whatever the
				// current tab.
				String jsonstr=getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE).getString("mypersonshowtimes","");
				if(pageNo1==1&&!StringUtils.isEmptyJson(jsonstr)){
					lin_first.setVisibility(View.GONE);
					modelBeans = gson.fromJson(jsonstr,new TypeToken<List<ShowTimeBean>>() {}.getType());
					if(pageNo1==1){
						showTimeList.clear();
						lin_data.removeAllViews();
						mCache.remove("MyPersonalHomeActivityShowApi_showlist1");
						mCache.put("MyPersonalHomeActivityShowApi_showlist1", jsonstr);
					}
					showTimeList.addAll(modelBeans);
					if(modelBeans.size()<10){
						footer_falg1=false;
						pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
						pull_to_load_progress.setVisibility(View.GONE);
					}
					else{
						footer_falg1=true;
						pull_to_load_progress.setVisibility(View.VISIBLE);
					}
					SetData(modelBeans);
				}else{
					if(pageNo1==1)lin_first.setVisibility(View.VISIBLE);
					footer_falg1=false;
					pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
					pull_to_load_progress.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//获取当前用户信息
	public void HttpDoGetInfo() {
		try {
			ConnectivityManager cwjManager =
					(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info=cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				RequestParams params = new RequestParams();
				params.put("user_id",id);
				params.put("current_user_id", SharePreferenceUtil.getUserId());
				HttpUtil.post("/UserApi/userInfo/", params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1="+jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString().equals("1")) {
										// Same rule as the posts cache: a response of 100
										// characters or fewer leaves the saved profile as it was.
										if(jsonObj.toString().length()>100){
											SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putString("userInfouserInfo", jsonObj.getString("data"));
											editor.commit();
										}
										// getJSONObject throws when data is not an object, and the
										// catch below prints it.
										if(!StringUtils.isEmptyJson(jsonObj.getJSONObject("data").toString())){
											if(currIndex==1) lin_first.setVisibility(View.GONE);
											notModelinfo= gson.fromJson(jsonObj.getString("data"),
													new TypeToken<ModelInfo>() {
													}.getType());
											if(currIndex==1) ForModelInfo(notModelinfo);
											// A null nickname or sex throws inside this try, so
											// the badge, counts and avatar below are still set.
											try {
												topic_create_membername.setText(notModelinfo.getNick_name());
												if(notModelinfo.getSex().equals("1")){
													Drawable img_left =mContext.getResources().getDrawable(R.drawable.sex_male);
													img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
												}else{
													Drawable img_left = mContext.getResources().getDrawable(R.drawable.sex_female);
													img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											ImageView avatar_vip=(ImageView)findViewById(R.id.avatar_vip);
											if("1".equals(notModelinfo.getIs_verify())){//根据是否认证显示v
												avatar_vip.setVisibility(View.VISIBLE);
											}else{
												avatar_vip.setVisibility(View.GONE);
											}
											tv_focuse.setText(notModelinfo.getFollow_count());
											tv_fans.setText(notModelinfo.getFans_count());
											ImageUntil.loadHeadImage(mContext, notModelinfo.getUser_img(), icon_member);
											SharePreferenceUtil.setUserImg(notModelinfo.getUser_img());
										}
									} else {
										// For any other status, the server's info text is shown as
										// a toast.
										ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFinish() {
								super.onFinish();
							}

						}
				);
			}
			else {
				// Offline, the saved profile is parsed twice from the same string: into
				// notModelinfo for the card and into a local object for the header.
				String jsonstr=getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE).getString("userInfouserInfo","");
				if(!StringUtils.isEmptyJson(jsonstr)){
					ModelInfo modelBeans= gson.fromJson(jsonstr,
							new TypeToken<ModelInfo>() {
							}.getType());
					try {
						notModelinfo= gson.fromJson(jsonstr,
								new TypeToken<ModelInfo>() {
								}.getType());
						// Like the online path, the info card is drawn only on the info tab.
						if(currIndex==1) ForModelInfo(notModelinfo);
						topic_create_membername.setText(modelBeans.getNick_name());
						if(modelBeans.getSex().equals("1")){
							Drawable img_left =mContext.getResources().getDrawable(R.drawable.sex_male);
							img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
						}else{
							Drawable img_left = mContext.getResources().getDrawable(R.drawable.sex_female);
							img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ImageView avatar_vip=(ImageView)findViewById(R.id.avatar_vip);
					if("1".equals(modelBeans.getIs_verify())){//根据是否认证显示v
						avatar_vip.setVisibility(View.VISIBLE);
					}else{
						avatar_vip.setVisibility(View.GONE);
					}
					tv_focuse.setText(modelBeans.getFollow_count());
					tv_fans.setText(modelBeans.getFans_count());
					ImageUntil.loadHeadImage(mContext, modelBeans.getUser_img(), icon_member);
					SharePreferenceUtil.setUserImg(modelBeans.getUser_img());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//获取模特信息
	public void HttpDoGetModelInfo(){
		try {
			ConnectivityManager cwjManager =
					(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info=cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				RequestParams params = new RequestParams();
				params.put("user_id",id);
				HttpUtil.post("/UserApi/modeluserInfo/", params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("userInfouserInfo="+jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString().equals("1")) {
										SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPreferences.edit();
										editor.putString("modeluserInfo", jsonObj.getString("data"));
										editor.commit();
										if(!StringUtils.isEmptyJson(jsonObj.getJSONObject("data").toString())){
											ModelInfo modelBeans = gson.fromJson(jsonObj.getString("data"),
													new TypeToken<ModelInfo>() {
													}.getType());
											modelInfos = modelBeans;
											ForModelInfo(modelBeans);

											pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
											pull_to_load_progress.setVisibility(View.GONE);
									   }
									   else{
											// With empty data it shows the placeholder and clears
											// footer_falg2.
											lin_first.setVisibility(View.VISIBLE);footer_falg2=false;
											pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
											pull_to_load_progress.setVisibility(View.GONE);
										}

									} else {
										ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFinish() {
								super.onFinish();
							}

						}
				);
			}
			else {
				String jsonstr=getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE).getString("modeluserInfo","");
				if(!StringUtils.isEmptyJson(jsonstr)){
					lin_first.setVisibility(View.GONE);
					ModelInfo modelBeans = gson.fromJson(jsonstr,
							new TypeToken<ModelInfo>() {
					}.getType());
					modelInfos = modelBeans;
					ForModelInfo(modelBeans);

					pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
					pull_to_load_progress.setVisibility(View.GONE);
				}else{
					lin_first.setVisibility(View.VISIBLE);footer_falg2=false;
					pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
					pull_to_load_progress.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//上传头像
	public void HttpDoPublic(File file) {
		OpenPublicLoading();
		try {
			RequestParams params=new RequestParams();
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("user_img", file);
			HttpUtil.post("/UserApi/uploadUserImg/", params,
					new MyAsyncHttpResponseHandler() {
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1="+jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString().equals("1")) {
									ToastUtil.ToastMsgLong(mContext,
											jsonObj.get("info").toString());
									CloseLoading();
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
							ClosePublicLoading();
							super.onFinish();
						}

					}
			);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		// A flag set by NowShowTimeDetailsActivity asks for a reload; it is reset first so the
		// reload runs once, and the list restarts at page 1.
		if (NowShowTimeDetailsActivity.isSX()) {
			NowShowTimeDetailsActivity.setSX(false);
			if(currIndex==0) lin_data.removeAllViews();
			// A page-1 response with an empty array does not clear showTimeList. When the only
			// post is gone the list is emptied here; otherwise switching back to tab 0 would
			// redraw that post.
			if(showTimeList.size()==1){
				showTimeList.clear();
			}
			pageNo1=1;
			HttpGetShowTimes();
		}
		//判断认证状态
		if (SharePreferenceUtil.getParam("isrz", "").equals("2")) {
			SharePreferenceUtil.setParam("isrz", "-1");
			tvRenzheng.setTag("2");
			tvRenzheng.setText("审核中");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
		}
		//判断是否编辑完自己信息
		if (SharePreferenceUtil.getParam("editnotmodel", "").equals("2")) {
			SharePreferenceUtil.setParam("editnotmodel", "-1");
			lin_data.removeAllViews();
			HttpDoGetInfo();
		}
		// 刷新融云的用户信息缓存（用户id，昵称，头像）
		if (SharePreferenceUtil.getUserImg() == null) {
			UserInfo suer = new UserInfo(SharePreferenceUtil.getUserId(),SharePreferenceUtil.getNickName(),
					Uri.parse("http://app.example//Public//default//head.png"));
			RongIM.getInstance().refreshUserInfoCache(suer);
		}else{
			UserInfo suer = new UserInfo(SharePreferenceUtil.getUserId(),SharePreferenceUtil.getNickName(),
					Uri.parse(SharePreferenceUtil.getUserImg()));
			RongIM.getInstance().refreshUserInfoCache(suer);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch lets super.onDestroy still run.
		try {
			unregisterReceiver(myBroadcastReciver);
		} catch (Exception e) {
			e.printStackTrace();

		}


		super.onDestroy();
	}


	/**
	 * Handles "publicshowtime" broadcasts by their "type" extra. "1" is a finished publish and
	 * reloads posts from page 1; "3" and "4" are uploads in progress and show the waiting bar and
	 * a status label; "2" is a changed like or comment count.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if("publicshowtime".equals(action)&&"1".equals(intent.getExtras().getString("type"))){//刷新动态列表
				waitingBar1.setVisibility(View.GONE);
				Tvbottom.setText("上传照片");
				lin_first.setVisibility(View.GONE);
				if(currIndex==0) lin_data.removeAllViews();
				pageNo1=1;
				showTimeList.clear();
				HttpGetShowTimes();
			}
			if("publicshowtime".equals(action)&&"3".equals(intent.getExtras().getString("type"))){//照片正在上传
				Tvbottom.setText("图片正在上传");
				waitingBar1.setVisibility(View.VISIBLE);
			}

			if("publicshowtime".equals(action)&&"4".equals(intent.getExtras().getString("type"))){//模特卡正在上传
				Tvbottom.setText("模特卡正在上传");
				waitingBar1.setVisibility(View.VISIBLE);
			}

			// For type "2", index is the row position captured in SetData, so lin_data must still
			// hold the same rows in the same order for the right row to change.
			if(action.equals("publicshowtime")&&intent.getExtras().getString("type").equals("2")){
				String isgood=intent.getExtras().getString("isgood");
				String goodnum=intent.getExtras().getString("goodnum");
				String discussnum=intent.getExtras().getString("discussnum");
				int index=intent.getExtras().getInt("index");
				switch (currIndex) {
					case 0:
						View view_t=lin_data.getChildAt(index);
						TextView tv_good=(TextView)view_t.findViewById(R.id.Tvgood);
						TextView tv_dis=(TextView)view_t.findViewById(R.id.Tvreview);
						tv_good.setText(goodnum);
						tv_dis.setText(discussnum);
						// Mirrors SetData's liked state: "1" sets the on icon, yellow text and tag
						// "1"; anything else sets the plain icon, normal text colour and tag "0".
						if(isgood.equals("1")){
							Resources res=getResources();
							Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
							img_left.setBounds(0,0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
							tv_good.setCompoundDrawables(img_left, null, null, null);
							tv_good.setTag("1");
							tv_good.setTextColor(getResources().getColor(R.color.yellow_good));
						}
						else{
							Resources res=getResources();
							Drawable img_left = res.getDrawable(R.drawable.icon_good);
							img_left.setBounds(0,0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
							tv_good.setCompoundDrawables(img_left, null, null, null);
							tv_good.setTextColor(getResources().getColor(R.color.textcolor));
							tv_good.setTag("0");
						}
						break;
					case 1:
						View view_t2=lin_data.getChildAt(index);
						// the info tab holds no show rows, so no counts to update there
						if(view_t2==null||view_t2.findViewById(R.id.Tvgood)==null) break;
						TextView tv_good2=(TextView)view_t2.findViewById(R.id.Tvgood);
						TextView tv_dis2=(TextView)view_t2.findViewById(R.id.Tvreview);
						tv_good2.setText(goodnum);
						tv_dis2.setText(discussnum);
						if(isgood.equals("1")){
							Resources res=getResources();
							Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
							img_left.setBounds(0,0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
							tv_good2.setCompoundDrawables(img_left, null, null, null);
							tv_good2.setTextColor(getResources().getColor(R.color.yellow_good));
							tv_good2.setTag("1");
						}
						else{
							Resources res=getResources();
							Drawable img_left = res.getDrawable(R.drawable.icon_good);
							img_left.setBounds(0,0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
							tv_good2.setCompoundDrawables(img_left, null, null, null);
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
	 * Switches tabs: it sets currIndex, syncs both tab rows through ForTop, clears lin_data and
	 * redraws it from memory, requesting data only when nothing is loaded.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int tabIndex=0;
		private int types=0;
		public MyOnClickListener(int index,int type) {
			tabIndex=index;
			types=type;
		}
		@Override
		public void onClick(View v) {
			// Taps on the pinned copies also scroll the page back so the in-page tab row sits at
			// the top.
			if(types==1){
				ScrollToY(standardY);
			}
			currIndex=tabIndex;
			ForTop(tabIndex);
			if(tabIndex==0){
				lin_first.setVisibility(View.GONE);
				Tvbottom.setText("上传照片");
				lin_data.removeAllViews();
				// Tab 0 redraws every loaded page from showTimeList and requests only when it is
				// empty; that request uses the current pageNo1.
				if(showTimeList==null||showTimeList.size()==0){
					HttpGetShowTimes();
				}else{
					SetData(showTimeList);
				}
			}
			if(tabIndex==1){

				lin_first.setVisibility(View.GONE);
				Tvbottom.setText("编辑资料");
				lin_data.removeAllViews();
				// Tab 1 rebuilds the card from the loaded profile, or fetches the profile when
				// none has been loaded.
				if(notModelinfo!=null){
					ForModelInfo(notModelinfo);
				}else{
					HttpDoGetInfo();
				}
			}

		}

	}


	//删除动态
	public class MyDeleteModelDetailsOnClick implements View.OnClickListener{
		private Context mContext;
		private ShowTimeBean bean;
		private View view_1 ;
		LinearLayout lin;
		public MyDeleteModelDetailsOnClick( Context context,ShowTimeBean bean,View view_1,LinearLayout lin) {
			this.mContext = context;
			this.bean = bean;
			this.view_1 = view_1 ;
			this.lin = lin;
		}
		@Override
		public void onClick(View v) {
			try {
				final Dialog lDialog = new Dialog(mContext,
						R.style.MyDialogGrid2);

				lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				lDialog.setContentView(R.layout.logout_dialog);
				lDialog.setCanceledOnTouchOutside(true);
				lDialog.getWindow().setWindowAnimations(R.style.mystyle);
				TextView tvTitle = (TextView) lDialog
						.findViewById(R.id.dialog_title);
				tvTitle.setText("温馨提示");
				TextView tvMessage = (TextView) lDialog
						.findViewById(R.id.dialog_message);
				tvMessage.setText("确定要删除吗？");
				Button ok = (Button)lDialog.findViewById(R.id.ok);
				ok.setText("确定");
				Button cancel = (Button) lDialog
						.findViewById(R.id.cancel);

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						lDialog.dismiss();
					}
				});

				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						lDialog.dismiss();
						HttpDoDelete(bean.getShow_id());
					}
				});
				lDialog.show();
			} catch (Exception e1) {
			}
		}

		/**
		 * Sends the post's id with the viewer's user id.
		 */
		public void HttpDoDelete(int show_id) {
			try {
				RequestParams params = new RequestParams();
				params.put("show_id", show_id+"");
				params.put("user_id", SharePreferenceUtil.getUserId());
				HttpUtil.post("/ShowApi/delshow/", params,
						new MyAsyncHttpResponseHandler() {
							@Override
							public void onMySuccess(JSONObject jsonObj) {
								System.out.println("arg1="+jsonObj.toString());
								try {
									if (jsonObj.getString("status").toString().equals("1")) {
										ToastUtil.ToastMsgLong(mContext,
												jsonObj.get("info").toString());
										// Scales the row from full size to nothing around its
										// centre over one second; fillAfter keeps it collapsed
										// until onAnimationEnd removes it.
										ScaleAnimation myAnimation3 = new ScaleAnimation(1.0f, 0.0f, 1.0f,0.0f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
										myAnimation3.setDuration(1000);
										myAnimation3.setFillAfter(true);
										myAnimation3.setFillBefore(false);
										view_1.startAnimation(myAnimation3);
										myAnimation3.setAnimationListener(new Animation.AnimationListener() {
											@Override
											public void onAnimationStart(Animation animation) {

											}
											@Override
											public void onAnimationRepeat(Animation animation) {

											}
											@Override
											public void onAnimationEnd(Animation animation) {
												lin.removeView(view_1);
												// As in onResume, a deleted last post must not stay
												// in showTimeList when the page-1 response comes
												// back empty.
												if(showTimeList.size()==1){
													showTimeList.clear();
												}
												// Resets paging so the following request rebuilds
												// the list and rows from page 1.
												pageNo1=1;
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

						}
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}





}
