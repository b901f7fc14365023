/*
 * Shows another user's profile page with three tabs that share one container, lin_data: a paged
 * list of their posts, a profile sheet, and a two-column wall of their cards. On start, the "id"
 * extra names the user, a receiver for "publicshowtime" is registered, the views are bound, and
 * two requests go out: the first page of posts and the header info (name, follow state, counts,
 * avatar). Each tab click sets currIndex, empties lin_data, and either redraws the tab from its
 * in-memory list (showTimeList, modelInfos, cardList) or requests it. The post and profile
 * responses draw only while their tab is still current. Scroll events pin a copy of the tab bar
 * (LinTitle) and fetch further post pages through pageNo1 and footer_falg1. Broadcasts from other
 * screens update the like and comment counts of a post row found by its child index in lin_data.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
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
import com.company.mokoo.calender.CalenderActivity;
import com.company.mokoo.calender.CalenderLookActivity;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelCardDetailsOnClick;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户个人主页 用户的（动态  模卡  个人简介）
 * 
 * 功能1：关注或取消关注
 * 功能2：聊天
 * 功能3：打开动态发布界面
 * 功能4：点赞或者取消赞
 * 功能5：评论动态
 * 功能6：点击动态列表 打开动态详情
 * 功能7：查看动态图片 点击打开图片详情大图
 * 功能8：点击模卡卡片 打开模卡卡片详情
 * 功能9：点击关注 打开关注列表
 * 功能10：点击粉丝 打开粉丝列表
 * 功能11：操作tab 滑动列表
 * 功能12：日历
 */
@SuppressLint("NewApi")
public class LookPersonalHomeActivity extends BaseActivity implements
		PullToImgRefreshScrollViewView.OnHeaderRefreshListener, PullToImgRefreshScrollViewView.OnFooterRefreshListener,
		PullScrollView.OnTurnListener,PullScrollView.ScrollViewListener{
	

	// 下拉刷新
	private PullToImgRefreshScrollViewView mPullToRefreshView; 
	/**
	 * Scroll view around the whole page. Its scroll events drive the pinned tab bar and post
	 * paging in onScrollChanged.
	 */
	private PullScrollView scro_view;
	
	/**
	 * Background image at the top of the page, handed to scro_view as its header in initView.
	 */
	private ImageView mBackgroundImageView;
	
	//页面刷新 获取更多数据的状态（上拉加载）
	private TextView pull_to_load_text;
	/**
	 * Footer label and spinner under the tab content. Each request switches them to the finished
	 * state once it knows no more data will come. The label's screen position also decides when
	 * the next post page is fetched.
	 */
	private ProgressBar pull_to_load_progress;
	
	/**
	 * Labels and underline views of the tab bar in the middle of the page. ForTop gives one label
	 * the strong color and shows only its underline.
	 */
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private View v1;
	private View v2;
	private View v3;

	/**
	 * The same three tabs inside LinTitle, which is shown pinned once the middle bar scrolls up to
	 * the top of the content. ForTop keeps both bars on the same selection, so switching between
	 * them never shows a different tab.
	 */
	private TextView text1_top;
	private TextView text2_top;
	private TextView text3_top;
	private View v1_top;
	private View v2_top;
	private View v3_top;
	
	// 动态 模卡 简介
	private LinearLayout lin_data;
	/**
	 * Its global layout listener, added in initData, keeps toptitle up to date.
	 */
	private RelativeLayout parent_layout;
	// tab切换
	private int currIndex = 0;
	int sh;
	//头部的View
	private LinearLayout LinTitle;
	//返回按钮
	private LinearLayout lin_back;
	//底部栏 打开日历查看
	private LinearLayout lin_bttom;
	//关注  粉丝
	private LinearLayout lin_fws;
	private LinearLayout lin_fans;
	//关注
	private LinearLayout lin_Addfocuss;
	//聊天
    private LinearLayout lin_Chat;
	//日历按钮
	private LinearLayout calender_btn_layout;
	//关注文字与图片
	private TextView TvAddfocuss;
	//列表没有数据的时候 显示此
	private LinearLayout lin_first;
	//列表没有数据的时候 显示文案
	private TextView tvNOthing;

	private List<Dict> dataList;
	private List<Dict> dataList2;
	
	//传递过来的id 作为动态列表 基本信息<模卡>列表用
	private String id;
	private String name;
	private boolean areButtonsShowing;
	private RelativeLayout composerButtonsWrapper;
	private RelativeLayout composerButtonsShowHideButton;
	private ImageView composerButtonsShowHideButtonIcon;	   	   	
	/**
	 * Animation set reused by ForAnimationUp and ForAnimationDown. Each call replaces it and
	 * translateAnimation with new objects.
	 */
	private AnimationSet myAnimation_Scale;
	private AlphaAnimation myAnimation_Alpha;
	private Animation translateAnimation;
	//头像
    private CircleImageView icon_member;
	//用户名
    private TextView topic_create_membername;
	/**动态展示图片**/
	private ArrayList<String> imageList;
	/**动态列表数据**/
	private List<ShowTimeBean> showTimeList;
	//动态每个图片的边长
	private int imgWidth;
    //性别图标
	private ImageView Imgsex;
	/**
	 * Gets the male chat icon as its background in HttpDoGetInfo when the user's sex is "1".
	 */
	private ImageView Img_chat_sex;
	//关注数
    private TextView tv_focuse;
    //粉丝数
    private TextView tv_fans;
    // 模卡信息title的高度
 	private int standardY;
 	//屏幕上的标题栏高度
 	private int toptitle;
 	
 	//模卡页面
 	private View view_modelInfo;
 	
 	// 瀑布流数据
 	private LinearLayout lin_addImg_left;
 	/**
 	 * Left and right columns of the card wall. They are re-pointed each time tab 2 inflates a new
 	 * container, so WaterFallImage always fills the one currently in lin_data.
 	 */
 	private LinearLayout lin_addImg_right;
 	/**
 	 * Cards already fetched for tab 2. A non-empty list lets the tab be redrawn without a new
 	 * request.
 	 */
 	private List<ModelInfo>cardList;
 	//模卡实名认证状态
 	TextView tvRenzheng;
    //自定义宽度
     private int []widths={300,400,500};
     
     
     //取动态列表是否次数加载完毕
   	private boolean footer_falg1=true;
     /**
      * footer_falg1 gates the next post page: true means a further page may exist and no request
      * is pending. onScrollChanged clears it before requesting, and the response sets it again
      * from the page size.
      */
     private boolean footer_falg2=false;
     private boolean footer_falg3=false;
  
     /**
      * 1-based page number of the post list. Page 1 replaces the list and its cache entry, while
      * later pages are appended.
      */
     private int pageNo1=1;
    //滚轮上下滚动
     private boolean falgyup=true;
     /**
      * falgyup and falgydown record the last scroll direction, so each change of direction flips
      * them only once.
      */
     private boolean falgydown=true;


     //模卡信息
     private ModelInfo modelInfos=null;

     //动态更新广播
     private MyBroadcastReciver myBroadcastReciver;

     @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void loadContentView() {
		// The id read from the "id" extra is used by every request, the follow button, chat, and
		// the following, fans and calendar screens.
		setContentView(R.layout.lookmoedl_person_homes);
		mContext = this;
		//添加到application进行管理
		MyApplication.getInstance().addActivity(this);
		id=getIntent().getStringExtra("id");
		//获取缓存来的数据
        mCache = ACache.get(mContext);
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		// Listens for "publicshowtime" so likes and comments made on other screens update the rows
		// shown here. The receiver is unregistered in onDestroy.
		intentFilter.addAction("publicshowtime");
		myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, intentFilter);
		// Resets the "isrz" flag to "-1", so onResume only acts on a "2" written after this page
		// opened.
		SharePreferenceUtil.setParam("isrz", "-1");
		
	}

	@Override
	protected void initView() {
		scro_view = (PullScrollView)this.findViewById(R.id.scro_view);
		mBackgroundImageView = (ImageView)findViewById(R.id.personal_background_image);
		// The background image is given to the scroll view as its header.
		scro_view.setHeader(mBackgroundImageView);
		scro_view.setOnTurnListener(this);
		// This activity receives the scroll callbacks used for the pinned tab bar and for paging.
		scro_view.setScrollViewListener(this);
		//下拉刷新
		mPullToRefreshView = (PullToImgRefreshScrollViewView) this.findViewById(R.id.re_chance);
		// Header refresh only stamps a time, and footer refresh does nothing; more posts are
		// loaded from scroll position in onScrollChanged instead.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		
		// 中间选项卡的3个布局
		this.text1=(TextView)findViewById(R.id.text1);
		this.text2=(TextView)findViewById(R.id.text2);
		this.text3=(TextView)findViewById(R.id.text3);
		this.v1= findViewById(R.id.v1);
		this.v2= findViewById(R.id.v2);
		this.v3= findViewById(R.id.v3);
		//最上栏
		this.text1_top=(TextView)findViewById(R.id.text1_top);
		this.text2_top=(TextView)findViewById(R.id.text2_top);
		this.text3_top=(TextView)findViewById(R.id.text3_top);
		this.v1_top= findViewById(R.id.v1_top);
		this.v2_top= findViewById(R.id.v2_top);
		this.v3_top= findViewById(R.id.v3_top);
		parent_layout=(RelativeLayout) this.findViewById(R.id.parent_layout);
		LinTitle=(LinearLayout)this.findViewById(R.id.LinTitle);
		
		
		lin_back=(LinearLayout)this.findViewById(R.id.lin_back);
		lin_data=(LinearLayout) this.findViewById(R.id.lin_data);
		lin_fws=(LinearLayout)this.findViewById(R.id.lin_fws);
		lin_fans=(LinearLayout)this.findViewById(R.id.lin_fans);
		//关注
		lin_Addfocuss = (LinearLayout)this.findViewById(R.id.lin_Addfocuss);
		lin_bttom= (LinearLayout)this.findViewById(R.id.lin_bttom);
		//聊天
	    lin_Chat= (LinearLayout)this.findViewById(R.id.lin_Chat);
		//关注文字与图片
	    TvAddfocuss= (TextView)this.findViewById(R.id.TvAddfocuss);
	    calender_btn_layout=(LinearLayout) findViewById(R.id.calender_btn_layout);
	    //上拉加载更多的状态
		pull_to_load_text = (TextView)findViewById(R.id.pull_to_load_text);
		pull_to_load_progress = (ProgressBar)findViewById(R.id.pull_to_load_progress);
	  
	    //原始头部
	    icon_member=(CircleImageView) this.findViewById(R.id.icon_member);
		topic_create_membername = (TextView) this.findViewById(R.id.topic_create_membername);
		//关注数 粉丝数
		tv_focuse = (TextView) this.findViewById(R.id.tv_focuse);
		tv_fans = (TextView) this.findViewById(R.id.tv_fans);
		
		lin_first= (LinearLayout) this.findViewById(R.id.lin_first);
		tvNOthing= (TextView) this.findViewById(R.id.tvNOthing);
		Imgsex=(ImageView) this.findViewById(R.id.Imgsex);
		Img_chat_sex=(ImageView) this.findViewById(R.id.Img_chat_sex);
	}

	@Override
	protected void initData() {
		//开启加载页面
	    OpenLoading();
		// In-memory lists for tabs 0 and 2. Responses append here, and a tab revisit redraws from
		// them.
		cardList=new ArrayList<ModelInfo>();
		showTimeList=new ArrayList<ShowTimeBean>();
		//动态每个图片的高度
		float m = getResources().getDisplayMetrics().density; 
		int h=	(int) (65*m+0.5f);
		imgWidth=(ScreenWidth-h)/3;
		// Keeps the tab area at least a screen minus 90dp tall, so a short or empty tab still
		// fills the page below the header.
		int sh=	(int) (90*m+0.5f);
		//设置选项卡部分最小的高度
		lin_data.setMinimumHeight(ScreenHight-sh);

		 // Records toptitle as the top of the window's content view, which is where the tabs count
		 // as pinned. The listener is not removed, so toptitle is read again on every layout pass.
		 // onScrollChanged and onWindowFocusChanged compare screen positions against it.
		 ViewTreeObserver vto = parent_layout.getViewTreeObserver(); 
		    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {   
		        @Override
		        public void onGlobalLayout() {  
		               Rect r = new Rect();
		               LookPersonalHomeActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		               Window getwindow = LookPersonalHomeActivity.this.getWindow();      
		               toptitle = getwindow.findViewById(Window.ID_ANDROID_CONTENT).getTop();
		             }
		    });
    
		this.imageList=new ArrayList<String>();
		this.dataList=new ArrayList<Dict>();
		this.dataList2=new ArrayList<Dict>();
		//默认加载个人动态
		HttpGetShowTimes();
		// Only the post list and the header are requested at start. The profile and the cards wait
		// until their tab is first opened.
		HttpDoGetInfo();
		
	}

	
	@Override
	protected void setListener() {
		//点中间模块的3个选项卡
		this.text1.setOnClickListener(new MyOnClickListener(0, 0));
		this.text2.setOnClickListener(new MyOnClickListener(1, 0));
		this.text3.setOnClickListener(new MyOnClickListener(2, 0));
		//点最上面的模块的3个选项卡
		this.text1_top.setOnClickListener(new MyOnClickListener(0,1));
		this.text2_top.setOnClickListener(new MyOnClickListener(1,1));
		this.text3_top.setOnClickListener(new MyOnClickListener(2,1));
	
		//返回
		lin_back.setOnClickListener(this);
		//底部栏
		lin_bttom.setOnClickListener(this);
		
		//日历
		calender_btn_layout.setOnClickListener(this);
		//聊天
	    lin_Chat.setOnClickListener(this);
	    //关注
		lin_Addfocuss.setOnClickListener(new MyOnFocussOnClick(mContext, id, TvAddfocuss, lin_Addfocuss, tv_fans));
		
		
		//粉丝 关注
		lin_fans.setOnClickListener(this);
		// Both lists are opened for the viewed user's id, not the logged-in user's.
		lin_fws.setOnClickListener(this);

	
	}

	

	@Override
	public void onClick(View v) {
		// Only the bottom-bar case uses this intent. The other cases go through BaseActivity's
		// startActivity helpers.
		Intent it=null;
		switch (v.getId()) {
		
		case R.id.lin_back:
			finish();	
			break;
		case R.id.calender_btn_layout:
			// Opens the calendar with no user id, while the bottom bar below opens the viewed
			// user's calendar with id and name.
			startActivity(CalenderActivity.class);
			break;		
		case R.id.lin_fws:
			Bundle bd2 = new Bundle();
			bd2.putString("id", id);
			startActivity(MyFocussActivity.class,bd2);
		
			break;
		case R.id.lin_fans:
			Bundle bd = new Bundle();
			bd.putString("id", id);
			startActivity(MyFansActivity.class,bd);
			break;
		case R.id.lin_Chat:
			// Chat needs a logged-in user id; without one the login screen opens instead. The chat
			// title is the name in the header, which HttpDoGetInfo fills in.
			if( SharePreferenceUtil.getUserId()!=null){
		      RongIM.getInstance().startPrivateChat(mContext, id, topic_create_membername.getText().toString());
			}else{
				mContext.startActivity(new Intent(mContext,LoginActivity.class));
			}
			break;
		case R.id.lin_bttom:
			// Passes the viewed user's id and the header name to the read-only calendar.
			it = new Intent(mContext, CalenderLookActivity.class);
			it.putExtra("id", id);
			it.putExtra("name", topic_create_membername.getText().toString());
	        startActivity(it);
			break;
	
			
		}
	}
	/**
	 * 加载  个人动态
	 */
	public void SetData(List<ShowTimeBean>data) {
		// Builds one row per post and appends it to lin_data. The comment and detail click
		// handlers get lin_data.getChildCount() read before the row is added. That equals the
		// row's child index as long as the posts tab holds only post rows. The broadcast receiver
		// later uses that index to find the row.
		View[] view = new View[data.size()];
		for (int i = 0; i < data.size(); i++) {
			view[i] = inflater.inflate(R.layout.listview_item_showtime, null);
			LinearLayout linAddImg=(LinearLayout) view[i].findViewById(R.id.linAddImg);
			// parms sizes each horizontal row of thumbnails. parms2 is one imgWidth square shared
			// by every thumbnail of this post.
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(imgWidth, imgWidth);
			// The current row being filled. It is appended to linAddImg and replaced by a fresh
			// row whenever it is full.
			LinearLayout layout = new LinearLayout(this);    
		    layout.setLayoutParams(parms);    
		    layout.setOrientation(LinearLayout.HORIZONTAL);    
			// The image count n picks the layout: one image shown large, four in a 2×2 grid, any
			// other non-zero count in rows of three.
			List<ImgShowList>imageList=data.get(i).getImglist();
			int n=imageList.size();
			  /**
		      *  创建绑定数据对象
		      */
		    
		      CircleImageView mingren_logo=(CircleImageView) view[i].findViewById(R.id.mingren_logo);
		      //认证的标志
		      ImageView avatar_vip=(ImageView) view[i].findViewById(R.id.avatar_vip);
		      TextView tvUserName=(TextView) view[i].findViewById(R.id.tvUserName);
		      TextView tvTime=(TextView)view[i].findViewById(R.id.tvTime);
		      TextView tvInfo=(TextView)view[i].findViewById(R.id.tvInfo);
		      TextView Tvgood=(TextView)view[i].findViewById(R.id.Tvgood);
		      TextView Tvreview=(TextView)view[i].findViewById(R.id.Tvreview);
		      TextView tvDelete=(TextView) view[i].findViewById(R.id.tvDelete);
		      TextView tvLovation=(TextView)view[i].findViewById(R.id.tvLovation);
		      LinearLayout lin_Location=(LinearLayout) view[i].findViewById(R.id.lin_Location);
		      //载入头像
			  ImageUntil.loadHeadImage(this, data.get(i).getUser_img(), mingren_logo);
			  // A missing is_verify value throws inside the try and is swallowed, leaving the
			  // badge as the layout defines it.
			  try {
				  if(data.get(i).getIs_verify().equals("1")){
						avatar_vip.setVisibility(View.VISIBLE);
					}else{
						avatar_vip.setVisibility(View.GONE);
					}
			} catch (Exception e) {}
			  //用户名
			  tvUserName.setText(data.get(i).getNick_name());
			  //时间
			  tvTime.setText(data.get(i).getTime());
			  //动态内容
			  if("".equals(data.get(i).getTitle())||data.get(i).getTitle()==null){
				  // An empty or null title hides the text line entirely.
				  tvInfo.setVisibility(View.GONE);
			  }else{
				  tvInfo.setText(data.get(i).getTitle());
				  tvInfo.setVisibility(View.VISIBLE);
			  }
			  //点赞数
			  Tvgood.setText(data.get(i).getGood_count());
			  //评论数
			  Tvreview.setText(data.get(i).getComment_count());
			    //显示位置
			    if(data.get(i).getAddress()!=null&&data.get(i).getAddress().trim().length()!=0){
				  // The location row is shown only for a non-blank address. Otherwise it keeps the
				  // visibility from the layout.
				  tvLovation.setText( data.get(i).getAddress());
				  lin_Location.setVisibility(View.VISIBLE);
			  }
			   //是否点赞过
			   if(data.get(i).getIs_zan().equals("1")){
				   //点过
	     		Resources res = getResources();
	            Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
	            img_left.setBounds(0, 0, img_left.getMinimumWidth(),
	                    img_left.getMinimumHeight());
	            Tvgood.setCompoundDrawables(img_left, null, null, null);
	            Tvgood.setTextColor(getResources().getColor(R.color.yellow_good));
	            // The tag holds the liked state as "1" or "0". The broadcast receiver rewrites it
	            // together with the icon and color.
	            Tvgood.setTag("1");
			  }else{			  
				//未点过
				Tvgood.setTag("0");
			  }
			  
			   //不是自己的动态 隐藏删除按钮
			   if(!String.valueOf(data.get(i).getUser_id()).equals(SharePreferenceUtil.getUserId())){
				  // The delete button stays only on the viewer's own posts. With no logged-in
				  // user, getUserId() is compared as null, so every row hides it.
				  tvDelete.setVisibility(View.GONE);
			   }

			  //点赞
				Tvgood.setOnClickListener(new MyShowTParseOnClick(mContext, Tvgood,data.get(i).getShow_id()));
				//评论
				Tvreview.setOnClickListener(new MyShowTCommentOnClick(mContext, data.get(i), "0",lin_data.getChildCount()));
				//点击头像
				mingren_logo.setOnClickListener(new MyModelPersonHomesOnClick(mContext, String.valueOf(data.get(i).getUser_id()), data.get(i).getUser_type()));
				//点击用户名
				tvUserName.setOnClickListener(new MyModelPersonHomesOnClick(mContext, String.valueOf(data.get(i).getUser_id()), data.get(i).getUser_type()));

			if (n == 1) {
					int height=0;
					try {
						int imgheight=imageList.get(0).getHeight();
						int imgwidth=imageList.get(0).getWidth();
						// Half the screen wide, with the height scaled by the image's aspect ratio
						// and evaluated left to right. For a 1080px screen and an 800×1200 image:
						// 540 * 1200 / 800 = 810.
						height=ScreenWidth / 2*imgheight/imgwidth;

					} catch (Exception e) {
						// A zero width or missing size throws, which falls back to a half-width
						// square.
						height=ScreenWidth / 2;
					}
					// Caps tall images at two thirds of the screen width. In the 810 example the
					// height becomes 1080 * 2 / 3 = 720.
					if(height>ScreenWidth*2/3){
						height=ScreenWidth*2/3;
					}
					LinearLayout.LayoutParams parms_onePic = new LinearLayout.LayoutParams(
						ScreenWidth / 2,height);
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.FIT_START);
					imageView.setLayoutParams(parms_onePic);
					ImageUntil.loadImage(this, imageList.get(0).getUrl(), imageView);
					imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext, imageList, 0));
					linAddImg.addView(imageView);

				} else if (n == 4) {
				    for (int j = 0; j < n; j++) {
						ImageView imageView = new ImageView(this);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageView.setLayoutParams(parms2);
		 					// Because parms2 is one shared object, this margin applies to every
		 					// thumbnail of the post, including those already added.
		 					parms2.setMargins(0, 5, 5, 0);
		 					ImageUntil.loadImage(this, imageList.get(j).getUrl(), imageView);
							imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext, imageList, j));
						layout.addView(imageView);
						// Closes a row after every second image, so four images make two rows of
						// two.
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
		 					ImageUntil.loadImage(this, imageList.get(j).getUrl(), imageView);
							imageView.setOnClickListener(new MyShowTimeImgOnClick(mContext, imageList, j));
						layout.addView(imageView);
						// Closes a row after every third image.
						if ((j + 1) % 3 == 0) {
							linAddImg.addView(layout);
						    layout = new LinearLayout(this);    
						    layout.setLayoutParams(parms);    
						    layout.setOrientation(LinearLayout.HORIZONTAL);   
							
						}
						
						//最后一行不满3张时补上
						if(n%3!=0){
							// When n is not a multiple of three, the partly filled last row is
							// added at the final image. For n = 5, a full row is added at j = 2
							// and a row of two at j = 4.
							if(j==n-1){
							linAddImg.addView(layout);
							}							
						}
				}
				}	
				
			// The id is the index within this batch only, so each later page starts again at 0.
			view[i].setId(i);
			//动态列表单个数据点击 打开详情界面
			view[i].setOnClickListener(new MyModelDetailsOnClick(this, data.get(i),lin_data.getChildCount()));
			lin_data.addView(view[i]);	
			
			view[i] = null;
	    }		
	}
	
	/**
	 * 模卡图片瀑布流
	 */
	public void WaterFallImage(List<ModelInfo> modelcards) {
		// Lays out cards in two columns by alternating index. Each image fills its column's width,
		// and its height keeps the card's aspect ratio.
		for (int i = 0; i < modelcards.size(); i++) {
			ModelInfo model = modelcards.get(i);
			String w = model.getWidth();
			String h = model.getHeight();
			float m = getResources().getDisplayMetrics().density; 
			int ws=	(int) (15*m+0.5f);
			int picw=(ScreenWidth - ws) / 2;
			// Column width is the screen width minus 15dp, halved. With density 2 and a 1080px
			// screen, ws = 30 and picw = 525, so a 600×900 card gets 900 * 525 / 600 = 787. Both
			// sizes must be numeric strings and the width non-zero.
			int pich=Integer.parseInt(h)* picw / Integer.parseInt(w);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,pich);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			imageView.setPadding(0, 0, 0, 5);
			ImageUntil.loadCardImage(this,
					modelcards.get(i).getImg_url(), imageView);
			// The id is the card's position in this batch.
			imageView.setId(i);
			imageView.setOnClickListener(new MyModelCardDetailsOnClick(this, model.getCard_id(), model.getUser_id(),"2"));
			// Even positions go left and odd go right, whatever the image heights.
			if (i % 2 == 0) {
				lin_addImg_left.addView(imageView);
			} else {
				lin_addImg_right.addView(imageView);
			}
		}
	}
	/**
	 *个人简历（模卡简历）
	 */
	@SuppressLint("NewApi")
	private void ForModelInfo(ModelInfo modelBeans) {
		// Fills the profile sheet from one ModelInfo and appends it to lin_data. Rows whose value
		// is empty or null are hidden, and experience entries are added one per row. tvRenzheng is
		// kept in a field so onResume can retag it later.
		view_modelInfo 	=inflater.inflate(R.layout.model_person_home_info2, null);
		//经历添加
		LinearLayout linTypeAdd= (LinearLayout) view_modelInfo.findViewById(R.id.linTypeAdd);
		//实名认证
        tvRenzheng=(TextView) view_modelInfo.findViewById(R.id.tvRenzheng);
		//姓名
		TextView tvName=(TextView) view_modelInfo.findViewById(R.id.tvName);
		//签名
		TextView tvSign=(TextView) view_modelInfo.findViewById(R.id.tvSign);
		//身高
		TextView tvHeight=(TextView) view_modelInfo.findViewById(R.id.tvHeight);
		//体重
		TextView tvWeight=(TextView) view_modelInfo.findViewById(R.id.tvWeight);
		//三维
		TextView tvThreeSize=(TextView) view_modelInfo.findViewById(R.id.tvThreeSize);
		//鞋码
		TextView tvShoe=(TextView) view_modelInfo.findViewById(R.id.tvShoe);
		//擅长
		TextView tvStyle=(TextView) view_modelInfo.findViewById(R.id.tvStyle);
		//工作
		TextView tvWork_type=(TextView) view_modelInfo.findViewById(R.id.tvWork_type);
		//国籍
		TextView tvCountry=(TextView) view_modelInfo.findViewById(R.id.tvCountry);
		//所在地
		TextView tvAdress=(TextView) view_modelInfo.findViewById(R.id.tvAdress);
		//发色
		TextView tvHair=(TextView) view_modelInfo.findViewById(R.id.tvHair);
		//肤色
		TextView tvColor=(TextView) view_modelInfo.findViewById(R.id.tvColor);
		//眼睛
		TextView tvEye=(TextView) view_modelInfo.findViewById(R.id.tvEye);
		//肩型
		TextView tvShoulder=(TextView) view_modelInfo.findViewById(R.id.tvShoulder);
		//腿型
		TextView tvLegs=(TextView) view_modelInfo.findViewById(R.id.tvLegs);
		//语言
		TextView tvLanguage=(TextView) view_modelInfo.findViewById(R.id.tvLanguage);
		//价格
		TextView tvPrice=(TextView) view_modelInfo.findViewById(R.id.tvPrice);
		//签约公司
		TextView tvCompany=(TextView) view_modelInfo.findViewById(R.id.tvCompany);
	    // The company name uses a font from the app's assets, loaded again on every call.
	    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/fzlxjt.ttf");
	    tvCompany.setTypeface(typeface);
		// Maps verification state "0" to "3" to a label, text color and background, and stores the
		// state as the tag. Any other value leaves the layout's defaults.
		if(modelBeans.getIs_verify().equals("0")){
			//未认证
			tvRenzheng.setTag("0");
			tvRenzheng.setText("未认证");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
		}else if(modelBeans.getIs_verify().equals("1")){
			//已认证
			tvRenzheng.setTag("1");
			tvRenzheng.setText("已认证");
			tvRenzheng.setTextColor(getResources().getColor(R.color.yellow_good));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_o));
		}else if(modelBeans.getIs_verify().equals("2")){
			//审核中
			tvRenzheng.setTag("2");
			tvRenzheng.setText("审核中");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
		}else if(modelBeans.getIs_verify().equals("3")){
			//认证拒绝
			tvRenzheng.setTag("3");
			tvRenzheng.setText("认证拒绝");
			tvRenzheng.setTextColor(getResources().getColor(R.color.light_text_color));
			tvRenzheng.setBackground(getResources().getDrawable(R.drawable.realname_g));
		}
		
		if(modelBeans.getNick_name()!=null){
			tvName.setText(modelBeans.getNick_name());
		}
        if(!StringUtils.isEmpty(modelBeans.getSign())){
        	tvSign.setText(modelBeans.getSign());
		}
        //为空的解决方案
        //签约公司
        LinearLayout layout1 = (LinearLayout)view_modelInfo.findViewById(R.id.linlayout1);
        //价格
        LinearLayout layout2 = (LinearLayout)view_modelInfo.findViewById(R.id.linlayout2);
        //所在地
        LinearLayout layout3 = (LinearLayout)view_modelInfo.findViewById(R.id.linlayout3);
        //语言
        LinearLayout layout4 = (LinearLayout)view_modelInfo.findViewById(R.id.linlayout4);
        //擅长
        LinearLayout layout5 = (LinearLayout)view_modelInfo.findViewById(R.id.linlayout5);
        //工作
        LinearLayout layout6 = (LinearLayout)view_modelInfo.findViewById(R.id.linlayout6);
        
        //发色
        RelativeLayout relayout1= (RelativeLayout)view_modelInfo.findViewById(R.id.relayout1);
        //肤色
        RelativeLayout relayout2= (RelativeLayout)view_modelInfo.findViewById(R.id.relayout2);
        //眼睛
        RelativeLayout relayout3= (RelativeLayout)view_modelInfo.findViewById(R.id.relayout3);
        //肩型
        RelativeLayout relayout4= (RelativeLayout)view_modelInfo.findViewById(R.id.relayout4);
        //腿型
        RelativeLayout relayout5= (RelativeLayout)view_modelInfo.findViewById(R.id.relayout5);
		
        // Height and weight always get their unit suffixes appended.
        tvHeight.setText(modelBeans.getHeight()+" cm");
        tvWeight.setText(modelBeans.getWeight()+" kg");
        tvThreeSize.setText(modelBeans.getThree_size());
        tvShoe.setText(modelBeans.getShoe_size());
        
        // Drops one trailing "/" from the list text, so "A/B/" becomes "A/B". A value of a single
        // character, such as a lone "/", is kept because the length must be over 1.
        String Style_name=modelBeans.getStyle_name();
        if(Style_name!=null&&Style_name.length()>1){
        	if("/".equals(Style_name.substring(Style_name.length()-1, Style_name.length()))){
        	Style_name= Style_name.substring(0, Style_name.length()-1);
        	}
        }
        String Work_type_name=modelBeans.getWork_type_name();
        if(Work_type_name!=null&&Work_type_name.length()>1){
        	if("/".equals(Work_type_name.substring(Work_type_name.length()-1, Work_type_name.length()))){
        		Work_type_name=Work_type_name.substring(0, Work_type_name.length()-1);
        	}
        }
        
        
        tvStyle.setText(Style_name);
        tvWork_type.setText(Work_type_name);
        Log.e("123", "getStyle_name  : "+Style_name);
        Log.e("123", "getWork_type_name  : "+Work_type_name);
        // Hiding is decided on the raw server value, not on the trimmed text shown above.
        if("".equals(modelBeans.getStyle_name())||modelBeans.getStyle_name()==null){
        	layout5.setVisibility(View.GONE);
        }
        if("".equals(modelBeans.getWork_type_name())||modelBeans.getWork_type_name()==null){
        	layout6.setVisibility(View.GONE);
        }      
        tvCountry.setText(modelBeans.getCountry_name());
        tvAdress.setText(modelBeans.getAddress_name());
        if("".equals(modelBeans.getAddress_name())||modelBeans.getAddress_name()==null){
        	layout3.setVisibility(View.GONE);
        }        
        tvHair.setText(modelBeans.getHair_name());      
        if("".equals(modelBeans.getHair_name())||modelBeans.getHair_name()==null){
        	relayout1.setVisibility(View.GONE);
        }
        tvColor.setText(modelBeans.getColor_name());
        if("".equals(modelBeans.getColor_name())||modelBeans.getColor_name()==null){
        	relayout2.setVisibility(View.GONE);
        }
        tvEye.setText(modelBeans.getEye_name());
        if("".equals(modelBeans.getEye_name())||modelBeans.getEye_name()==null){
        	relayout3.setVisibility(View.GONE);
        }
        tvShoulder.setText(modelBeans.getShoulder());
        if("".equals(modelBeans.getShoulder())||modelBeans.getShoulder()==null){
        	relayout4.setVisibility(View.GONE);
        }     
        tvLegs.setText(modelBeans.getLegs());
        if("".equals(modelBeans.getLegs())||modelBeans.getLegs()==null){
        	relayout5.setVisibility(View.GONE);
        } 
        tvLanguage.setText(modelBeans.getLanguage_name());
        if("".equals(modelBeans.getLanguage_name())||modelBeans.getLanguage_name()==null){
        	layout4.setVisibility(View.GONE);
        } 
        tvPrice.setText(modelBeans.getPrice_name());
        if("".equals(modelBeans.getPrice_name())||modelBeans.getPrice_name()==null){
        	layout2.setVisibility(View.GONE);
        }        
        tvCompany.setText(modelBeans.getCompany());
        if("".equals(modelBeans.getCompany())||modelBeans.getCompany()==null){
        	layout1.setVisibility(View.GONE);
        } 
        
        
        // Each experience entry becomes one row. Its type is a 1-based index into
        // R.array.model_jingli, so type "1" shows item 0. The type must be numeric and within the
        // array's length.
        if(modelBeans.getJingli()!=null){
      		View[] viewtype = new View[modelBeans.getJingli().size()];
      	    for (int i = 0; i < modelBeans.getJingli().size(); i++) {
      			viewtype[i] = inflater
      			.inflate(R.layout.inflate_moedl_lin_type_show, null);
                List<String> arrList = Arrays.asList(mContext.getResources().getStringArray(R.array.model_jingli));
      		 	TextView tvjingli=(TextView) viewtype[i].findViewById(R.id.tvjingli);
                TextView tvjlInfo=(TextView) viewtype[i].findViewById(R.id.tvjlInfo);
                ImageView Img_lb=(ImageView) viewtype[i].findViewById(R.id.Img_lb);
                // Only the first experience row shows the Img_lb marker.
                if(i==0){
                	Img_lb.setVisibility(View.VISIBLE);
                }
                ModelInfo moJl=modelBeans.getJingli().get(i);
                int n=Integer.parseInt(moJl.getType())-1;
                tvjingli.setText(arrList.get(n));
                tvjlInfo.setText(moJl.getDesc());
      		    linTypeAdd.addView(viewtype[i]);        		    
      	    }
      	}
      	
		// Appended to lin_data, which the tab click has just emptied.
		lin_data.addView(view_modelInfo);		

	}	
	
	
			
	/**
	 * 改变标题title颜色
	 * @param tab
	 */
	public void ForTop(int tab) {
		// Marks tab 0, 1 or 2 in both tab bars at once. Any other value changes nothing.
		if (tab == 0) {
			this.text1.setTextColor(getResources().getColor(R.color.textcolor));
			this.text2.setTextColor(getResources().getColor(
					R.color.light_text_color));
			this.text3.setTextColor(getResources().getColor(
					R.color.light_text_color));
			//top
			this.text1_top.setTextColor(getResources().getColor(R.color.textcolor));
			this.text2_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			this.text3_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			//选中状态文字下线条
			this.v1.setVisibility(View.VISIBLE);
			this.v2.setVisibility(View.INVISIBLE);
			this.v3.setVisibility(View.INVISIBLE);
			//top
			this.v1_top.setVisibility(View.VISIBLE);
			this.v2_top.setVisibility(View.INVISIBLE);
			this.v3_top.setVisibility(View.INVISIBLE);
		}
		if (tab == 1) {
			this.text1.setTextColor(getResources().getColor(
					R.color.light_text_color));
			this.text2
					.setTextColor(getResources().getColor(R.color.textcolor));
			this.text3.setTextColor(getResources().getColor(
					R.color.light_text_color));
			
			// top
			this.text1_top.setTextColor(getResources().getColor(R.color.light_text_color));
			this.text2_top.setTextColor(getResources().getColor(
					R.color.textcolor));
			this.text3_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			//选中状态文字下线条
			this.v1.setVisibility(View.INVISIBLE);
			this.v2.setVisibility(View.VISIBLE);
			this.v3.setVisibility(View.INVISIBLE);
			
			//top
			this.v1_top.setVisibility(View.INVISIBLE);
			this.v2_top.setVisibility(View.VISIBLE);
			this.v3_top.setVisibility(View.INVISIBLE);
		}
		if (tab == 2) {
			this.text1.setTextColor(getResources().getColor(
					R.color.light_text_color));
			this.text2.setTextColor(getResources().getColor(
					R.color.light_text_color));
			this.text3.setTextColor(getResources().getColor(R.color.textcolor));
	
			//top
			this.text1_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			this.text2_top.setTextColor(getResources().getColor(
					R.color.light_text_color));
			this.text3_top.setTextColor(getResources().getColor(R.color.textcolor));
	
			//选中状态文字下线条
			this.v1.setVisibility(View.INVISIBLE);
			this.v2.setVisibility(View.INVISIBLE);
			this.v3.setVisibility(View.VISIBLE);

			//top
			this.v1_top.setVisibility(View.INVISIBLE);
			this.v2_top.setVisibility(View.INVISIBLE);
			this.v3_top.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	      // Request code 0 returns a gallery Uri, resolved to a file path through MediaStore's
	      // DATA column. Code 1 is a camera capture written to mCameraImagePath. Codes 2 and 3
	      // return a "path" extra. Each path found opens the publish screen through showImages.
	      String path = null;
		  switch (requestCode) {
		  case 0:
			  if (data != null) {
					if (resultCode == RESULT_OK) {
						// A result without a Uri is ignored.
						if (data.getData() == null) {
						}
						else{
							if (!FileUtils.isSdcardExist()) {
								 ToastUtil.ToastMsgShort(this, "SD卡不可用,请检查");
							} else {
					          Uri uri = data.getData();
						        String[] proj = { MediaStore.Images.Media.DATA };
						         // managedQuery ties the cursor to this activity's lifecycle. The
						         // first row's DATA column gives the file path.
						         Cursor cursor = managedQuery(uri, proj, null, null, null);
						
						        if (cursor != null) {
						                 int column_index = cursor
						                                 .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						                         String path2 = cursor.getString(column_index);
						                         showImages(path2);
						                 }
						        }
							}
						}
					}
				}
			    break;
		    case 1:
				if (resultCode == Activity.RESULT_OK && mCameraImagePath != null) {
					showImages(mCameraImagePath);
				}
				// Cleared whether or not the capture succeeded, so a later result never reuses an
				// old path.
				mCameraImagePath = null;
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					// Codes 2 and 3 are handled identically.
					path = data.getStringExtra("path");
					if (path != null) {
						showImages(path);
					}
				}
				break;
			case 3:			
				if (resultCode == Activity.RESULT_OK) {
					path = data.getStringExtra("path");
					if (path != null) {
						showImages(path);
					}
				}
				break;
			default:
				break;
		}
	}
	
	 public void showImages(String fp) {		
		// Wraps one path as a single checked PhotoModel under "photos" and opens
		// PublicShowTimeActivity with it. A null path does nothing.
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
		
	
	//布局加载完毕后记录选项卡的位置
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// Stores, once, how far the middle tab bar sits below the content top (its screen Y minus
		// toptitle). At the first focus the page is unscrolled, so this equals the scroll offset
		// at which the tabs reach the top. A pinned-bar tab click scrolls there.
		if(standardY == 0){
		 int xx = 0, yy = 0;
		 int[] location = new int[2];
	        text1.getLocationOnScreen(location);
	        xx = location[0];
	        yy = location[1];		        
	        float m = getResources().getDisplayMetrics().density; 
	        int px400=	(int) (400*m+0.5f);
	        standardY=yy-toptitle;
		}
	
		super.onWindowFocusChanged(hasFocus);
		
	}
    //滑动的监听器
	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y,
			int oldx, int oldy) {
		// On every scroll, the middle bar's screen Y is compared with toptitle. At or above it the
		// pinned copy LinTitle is shown, and below it LinTitle is hidden.
		int xx = 0, yy = 0;
        int[] location = new int[2];
        text1.getLocationOnScreen(location);
        xx = location[0];
        yy = location[1];
		DisplayMetrics mertics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(mertics);
		int widthPixels = mertics.widthPixels;
		int ScreenHight = mertics.heightPixels;
		
		if(yy<=toptitle){
			this.LinTitle.setVisibility(View.VISIBLE);
		}else{
			this.LinTitle.setVisibility(View.GONE);
		}
	
        // The footer label's screen Y decides when the next post page is requested, using the
        // screen height read just above.
        int[] location2 = new int[2];
        pull_to_load_text.getLocationOnScreen(location2);
        int yyw = location2[1];
        
	    // Loads the next dynamics page once the footer label is within two screen heights of the
	    // top, only on tab 0, and only while footer_falg1 is true. Clearing the flag before
	    // posting keeps repeated scroll events from requesting the same page twice; it is set true
	    // again when a full page comes back, or (with the page number stepped back) when the request
	    // fails.
	    if(yyw<ScreenHight*2 && footer_falg1 && currIndex==0){
	    	footer_falg1=false;
            // Posted with a 1 ms delay, so the page bump and request run after the scroll callback
            // returns, on the UI thread that created the Handler.
            new Handler().postDelayed(new Runnable() {
				public void run() {    
					pageNo1 = pageNo1+1;
					HttpGetShowTimes();//刷新获取数据
				} 
	  }, 1);

	}
	    
	    
	    
	   //记录上下滚动方向
	  if((y-oldy)>0&&falgyup){
		  // A positive y - oldy means the content moved up. Each flag pair flips only when the
		  // direction actually changes, not on every event.
		  falgyup=false;
		  falgydown=true;
		//上滑 向上运动
	  }else if(falgydown&&(y-oldy)<0){
		  //下滑 向下运动
		  falgyup=true;
		  falgydown=false;
	  }	    
		
	}
	
	/**
	*延时滚动到指定位置
	*/
	public void ScrollToY(final int Ty){
	    // Scrolls after 100 ms, which is after the tab click has finished swapping lin_data's
	    // content.
	    android.os.Handler handler=new Handler();  
	    handler.postDelayed(new Runnable() {  
	          public void run()  
	          {  
	               scro_view.scrollTo(0, Ty);
	          }  
	    }, 100);	    
	}
	
	
	/**
	 * Left empty because post paging is driven by scroll position in onScrollChanged.
	 */
	@Override
	public void onFooterRefresh(PullToImgRefreshScrollViewView view) {
	}

	
	
	@Override
	public void onHeaderRefresh(PullToImgRefreshScrollViewView view) {
		// Pull-down does not reload anything. After 10 ms it ends the refresh and shows the
		// current time, formatted with year, month, day and clock time, as the label.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {		
				 SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
				 Date curDate = new Date(System.currentTimeMillis());
		         String str = formatter.format(curDate);
				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
			}, 10);
		
	}


	//广播
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts of type "2" are handled. They carry the liked state, the like and
			// comment counts, and the row's child index given to the click handlers in SetData.
			String action = intent.getAction();
			
			if (action.equals("publicshowtime") && intent.getExtras().getString("type").equals("2")) {
				// 点赞状态
				String isgood = intent.getExtras().getString("isgood");
				// 点赞数
				String goodnum = intent.getExtras().getString("goodnum");
				//评论数
				String discussnum = intent.getExtras().getString("discussnum");
				// The index is a child position in lin_data, so it is valid only while the posts
				// tab still holds the rows it was taken from.
				int index = intent.getExtras().getInt("index");
				//0个人动态
				switch (currIndex) {
				case 0:	
					// On the posts tab the row at index is updated with the new counts.
					View view=lin_data.getChildAt(index);
					TextView tv_good=(TextView) view.findViewById(R.id.Tvgood);
					TextView tv_dis=(TextView) view.findViewById(R.id.Tvreview);
					//点赞数
					 tv_good.setText(goodnum);
					 tv_dis.setText(discussnum);
					// "1" gives the filled icon, highlight color and tag "1". Anything else
					// restores the plain icon, normal color and tag "0", matching how SetData
					// first draws the row.
					if(isgood.equals("1")){
						
				 		Resources res = getResources();
			            Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
			            img_left.setBounds(0, 0, img_left.getMinimumWidth(),
			                    img_left.getMinimumHeight());
			            tv_good.setCompoundDrawables(img_left, null, null, null);
			            tv_good.setTag("1");
			            tv_good.setTextColor(getResources().getColor(R.color.yellow_good));
					}else{
				 		Resources res = getResources();
			            Drawable img_left = res.getDrawable(R.drawable.icon_good);
			            img_left.setBounds(0, 0, img_left.getMinimumWidth(),
			                    img_left.getMinimumHeight());
			            tv_good.setCompoundDrawables(img_left, null, null, null);
			          
			            tv_good.setTextColor(getResources().getColor(R.color.textcolor));
			            tv_good.setTag("0");
					}
					
					
					break;
				case 1:
					View view_t2=lin_data.getChildAt(index);
					// the profile tab holds no show rows, so no counts to update there
					if(view_t2==null||view_t2.findViewById(R.id.Tvgood)==null) break;
					TextView tv_good2=(TextView) view_t2.findViewById(R.id.Tvgood);
					TextView tv_dis2=(TextView) view_t2.findViewById(R.id.Tvreview);
					//点赞数
					 tv_good2.setText(goodnum);
					 tv_dis2.setText(discussnum);
					 
					if(isgood.equals("1")){
						// 已经点过赞的
				 		Resources res = getResources();
			            Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
			            img_left.setBounds(0, 0, img_left.getMinimumWidth(),
			                    img_left.getMinimumHeight());
			            tv_good2.setCompoundDrawables(img_left, null, null, null);
			        
			            tv_good2.setTextColor(getResources().getColor(R.color.yellow_good));
			            tv_good2.setTag("1");
					}else{
				 		Resources res = getResources();
			            Drawable img_left = res.getDrawable(R.drawable.icon_good);
			            img_left.setBounds(0, 0, img_left.getMinimumWidth(),
			                    img_left.getMinimumHeight());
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



	// 选项卡点击事件
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * tab is 0 for posts, 1 for profile and 2 for cards. types is 1 when the pinned bar was
		 * clicked.
		 */
		private int tab = 0;
		private int types = 0;
		// 点击的类型（1点击标题 0正常点击）
		public MyOnClickListener(int index,int type) {
			tab = index;
			types=type;
		}

		@Override
		public void onClick(View v) {
		// A pinned-bar click scrolls back so the middle tab bar sits at the content top.
		if(types==1){
		    ScrollToY(standardY);
		}
		  // currIndex is set before any drawing or request, so response callbacks see which tab is
		  // now shown.
		  currIndex = tab;
			ForTop(tab);
			// 个人动态
			if (tab == 0) {
				lin_first.setVisibility(View.GONE);
				lin_data.removeAllViews();					
			// Cached data is redrawn when present. Otherwise it is fetched, and the response draws
			// into the now-empty lin_data. If the tab changes before the response arrives, the
			// response is only kept for the next visit.
			if(showTimeList!=null&&showTimeList.size()!=0){
				SetData(showTimeList);
			}else{
		    	   HttpGetShowTimes();
			}  
   			}
			
			// 简介
			if (tab == 1) {
				lin_first.setVisibility(View.GONE);
				lin_data.removeAllViews();					
				// The profile is requested once. Later visits redraw it from modelInfos.
				if(modelInfos!=null){
					ForModelInfo(modelInfos);
					}else{
					HttpDoGetModelInfo();
					}
			}
			
			
			// 模卡
			if (tab == 2) {
				lin_first.setVisibility(View.GONE);
				lin_data.removeAllViews();									
				View view;
				
					// A new two-column container is inflated on every visit, and the column fields
					// are re-pointed at it. The card response draws into whichever columns the
					// fields hold, without checking currIndex.
					view = inflater.inflate(R.layout.inflate_moedl_lin, null);
					lin_addImg_left = (LinearLayout)view.findViewById(R.id.lin_addImg_left);
					lin_addImg_right = (LinearLayout) view.findViewById(R.id.lin_addImg_right);
					lin_data.addView(view);	
			// Cards already fetched are redrawn from cardList, and a request is made only when it
			// is empty.
			if(cardList!=null&&cardList.size()!=0){
				WaterFallImage(cardList);
				}else{
				HttpDoGetModelCards();
					}
				
			}
		}
	}
	
	
    //底部栏向下平移隐藏
  	@SuppressLint("NewApi")
	public void ForAnimationUp(){
  		 // Slides the bottom bar down by its own height over 1000 ms after a 100 ms offset.
  		 // Fill-after keeps it at the end position.
  		 translateAnimation =new TranslateAnimation(0, 0, 0, this.lin_bttom.getHeight()); 
  		 myAnimation_Scale = new AnimationSet(true);//建立一个动画集合
  	     myAnimation_Scale.addAnimation(translateAnimation);
  	     myAnimation_Scale.setDuration(1000);//动画完成时间
  	     myAnimation_Scale.setStartOffset(100);//设置动画的开始时间
		 myAnimation_Scale.setRepeatCount(1);//设置动画的反复次数
	  	 myAnimation_Scale.setFillAfter(true);//保持动画结束时的状态
		 lin_bttom.startAnimation(myAnimation_Scale);
		 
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
    //底部栏向上平移显示
  	@SuppressLint("NewApi")
	public void ForAnimationDown(){
  		 // The reverse of ForAnimationUp: slides the bar from its own height below back to its
  		 // place, with the same timing.
  		 translateAnimation =new TranslateAnimation(0, 0,this.lin_bttom.getHeight(),0); 
  		 myAnimation_Scale = new AnimationSet(true);//建立一个动画集合
  	     myAnimation_Scale.addAnimation(translateAnimation);
  	     myAnimation_Scale.setDuration(1000);//动画完成时间
  	     myAnimation_Scale.setStartOffset(100);//设置动画的开始时间
		 myAnimation_Scale.setRepeatCount(1);//设置动画的反复次数
	  	 myAnimation_Scale.setFillAfter(true);//保持动画结束时的状态
		 lin_bttom.startAnimation(myAnimation_Scale);
		 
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
	
	
	//动态列表数据
    public void HttpGetShowTimes(){
    	  // Requests page pageNo1 of the viewed user's posts. The logged-in user's id is sent
    	  // along, and page_line is sent empty.
    	  final Gson gson = new Gson();
    	  try {
    		  RequestParams params=new RequestParams(); 
    		  params.put("user_id", id);
    		  //当前用户的id
    			params.put("current_user_id",SharePreferenceUtil.getUserId());
    			//当前页码
    			params.put("page_num", String.valueOf(pageNo1));
    			//一页多少条
    			params.put("page_line", "");
    			// Success and failure both come back to the callbacks below. onFinish also closes
    			// the loading screen opened in initData.
    			HttpUtil.post("/ShowApi/usershowlist/", params, new MyAsyncHttpResponseHandler() {
					@Override
					public void onMySuccess(JSONObject jsonObj){
						System.out.println("arg1="+jsonObj.toString());
						try {
							// Only status "1" counts as success. Any other status shows the empty
							// placeholder and ends paging.
							if(jsonObj.getString("status").toString().equals("1")){
							jsonObj.getJSONArray("data");
							if (!StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())) {
								List<ShowTimeBean> modelBeans = gson.fromJson(
										jsonObj.getString("data"),
										new TypeToken<List<ShowTimeBean>>() {
										}.getType());
								// Page 1 replaces the in-memory list, and the whole response is
								// stored in the cache under a fixed key.
								if (pageNo1 == 1) {
									//原始数据>0 清空从新加载
									showTimeList.clear();
									// lin_data is cleared only while the posts tab is shown,
									// because otherwise it holds another tab's content.
									if (currIndex == 0) lin_data.removeAllViews();
									//删除缓存数据
									mCache.remove("MyPersonalHomeActivityShowApi_showlist1");
									// 放入缓存数据
									mCache.put(
											"MyPersonalHomeActivityShowApi_showlist1",
											jsonObj);
								}
								// New posts are always kept in showTimeList but drawn only while
								// tab 0 is current. Otherwise they are drawn on the next visit.
								showTimeList.addAll(modelBeans);
								//上拉更新列表时候
								if (modelBeans.size() < 10) {
									// A page of fewer than 10 posts ends paging. A page of exactly
									// 10 re-arms footer_falg1, so the next scroll near the footer
									// requests page 2.
									footer_falg1 = false;
									pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
									ToastUtil.ToastMsgForever(mContext, "没有更多数据");
									pull_to_load_progress.setVisibility(View.GONE);
								}else{
										footer_falg1=true;
										pull_to_load_progress.setVisibility(View.VISIBLE);
								 }
								// 加载动态列表数据
								if (currIndex == 0) SetData(modelBeans);
							
						}else{
							// An empty first page shows the empty placeholder, while an empty
							// later page only ends paging.
							if (pageNo1 == 1) {
								lin_first.setVisibility(View.VISIBLE);
							}
							footer_falg1 = false;
							pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
							ToastUtil.ToastMsgForever(mContext, "没有更多数据");
							pull_to_load_progress.setVisibility(View.GONE);
						}								
						}else{
							// A non-"1" status shows the placeholder with its own text and ends
							// paging.
							lin_first.setVisibility(View.VISIBLE);
							tvNOthing.setText("我很忙，没有来得及秀...\n下次再来让你看个够！");
							footer_falg1 = false;
							ToastUtil.ToastMsgForever(mContext, "没有更多数据");
							pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
							ToastUtil.ToastMsgForever(mContext, "没有更多数据");
							pull_to_load_progress.setVisibility(View.GONE);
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
							// A failed later page steps pageNo1 back and re-arms the flag, so the
							// next scroll asks for the same page again. A failed first page leaves
							// both unchanged.
							if (pageNo1 > 1) {
								pageNo1--;
								footer_falg1 = true;
							}
							super.onFailure(error, content);
						}
						@Override
						public void onFinish() {
							// Runs after success or failure, so the loading screen opened in
							// initData always closes.
							CloseLoading();
							super.onFinish();
						}
    		  });
    		} catch (Exception e) {
    			e.printStackTrace();
    		}		
	}
	
	
	//http用户基本信息方法
    @SuppressLint("NewApi")
	public void HttpDoGetInfo(){
  	  try {
  	  	  // Requests the header info for the viewed user. The logged-in user's id is sent along,
  	  	  // which lets the server report the follow state.
  	  	  RequestParams params = new RequestParams();
  	  	  params.put("user_id", id);
  	  	//当前用户id
		  params.put("current_user_id", SharePreferenceUtil.getUserId());
    	  HttpUtil.post("/UserApi/userInfo/", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj){
					System.out.println("arg1="+jsonObj.toString());
					try {	
						// The name view is made visible before the status is checked.
						topic_create_membername.setVisibility(View.VISIBLE);
						if(jsonObj.getString("status").toString().equals("1")){
							if (!StringUtils.isEmptyJson(jsonObj.getJSONObject("data").toString())) {
								ModelInfo modelBeans = gson.fromJson(jsonObj.getString("data"),
										new TypeToken<ModelInfo>() {
										}.getType());
									try {
										//用户名
										topic_create_membername.setText(modelBeans.getNick_name());
										try {
											// Sex "1" gets the male icon and the male chat icon,
											// and any other value gets the female icon. A missing
											// value is caught here and leaves both as they were.
											if(modelBeans.getSex().equals("1")){
												//性别男
												Drawable img_left = mContext.getResources().getDrawable(R.drawable.sex_male);
												img_left.setBounds(0, 0,img_left.getMinimumWidth(),img_left.getMinimumHeight());
												topic_create_membername.setCompoundDrawables(null,null, img_left, null);
												//聊天
												Img_chat_sex.setBackground(getResources().getDrawable(R.drawable.btn_word_b));
		
											}else{
												//性别女
												Drawable img_left = mContext.getResources().getDrawable(R.drawable.sex_female);
												img_left.setBounds(0, 0,img_left.getMinimumWidth(),img_left.getMinimumHeight());
												topic_create_membername.setCompoundDrawables(null,null, img_left, null);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										// is_follow "1" draws the follow button in its followed
										// style and text. Any other value draws the follow action
										// style.
										if(modelBeans.getIs_follow().equals("1")){
											Drawable img_left=mContext.getResources().getDrawable(R.drawable.focus_off_ok);
											img_left.setBounds(0, 0,img_left.getMinimumWidth(),img_left.getMinimumHeight());
											//关注
											TvAddfocuss.setCompoundDrawables(img_left, null, null, null);
											lin_Addfocuss.setBackground(getResources().getDrawable(R.drawable.focus_off));
											TvAddfocuss.setText("已关注");
											//文字颜色
											TvAddfocuss.setTextColor(getResources().getColor(R.color.light_text_color));
										}else{
											Drawable img_left=mContext.getResources().getDrawable(R.drawable.focus_on_jia);
											img_left.setBounds(0, 0,img_left.getMinimumWidth(),img_left.getMinimumHeight());
											//关注
											TvAddfocuss.setCompoundDrawables(img_left, null, null, null);
											lin_Addfocuss.setBackground(getResources().getDrawable(R.drawable.focus_on));
											TvAddfocuss.setText("关注");
											//文字颜色
											TvAddfocuss.setTextColor(getResources().getColor(R.color.yellow_good));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// This is the badge in the page header, not one in a post row.
									ImageView avatar_vip=(ImageView) findViewById(R.id.avatar_vip);
									if(modelBeans.getIs_verify().equals("1")){
										avatar_vip.setVisibility(View.VISIBLE);
									}else{
										avatar_vip.setVisibility(View.GONE);
									}									
								//关注数
								tv_focuse.setText(modelBeans.getFollow_count());
								//粉丝
								tv_fans.setText(modelBeans.getFans_count());
								//头像
							    ImageUntil.loadHeadImage(mContext, modelBeans.getUser_img(), icon_member);
							}
						}else{
							// A failed status shows the server's "info" message as a toast.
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
  	  });
    	} catch (Exception e) {
    		e.printStackTrace();
    	}		
	}
    
	
	//http模卡信息方法
    public void HttpDoGetModelInfo(){
   	  try {
   	   
       RequestParams params = new RequestParams();
    	  // Only the viewed user's id is sent for the profile.
    	  params.put("user_id", id);
    	  HttpUtil.post("/UserApi/modeluserInfo/", params, new MyAsyncHttpResponseHandler() {
				@Override 
				public void onMySuccess(JSONObject jsonObj){
					System.out.println("userInfouserInfo="+jsonObj.toString());
					try {						
						if(jsonObj.getString("status").toString().equals("1")){
						if (!StringUtils.isEmptyJson(jsonObj.getJSONObject("data").toString())) {
							// The profile response is read only when data is a non-empty object.
							ModelInfo modelBeans = gson.fromJson(jsonObj.getString("data"),
									new TypeToken<ModelInfo>() {
									}.getType());
							//加载模卡信息
						    modelInfos=modelBeans;
						    // The profile is kept in modelInfos either way, but drawn only if the
						    // profile tab is still shown.
						    if(currIndex==1) ForModelInfo(modelBeans);
					     	//不管怎样加载直接加载完毕
					    	pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
							// The profile tab has no paging, so the footer goes straight to the
							// finished state.
							pull_to_load_progress.setVisibility(View.GONE);
						
					}						
				}else{
					// A failed status shows the empty placeholder, whatever tab is current.
					lin_first.setVisibility(View.VISIBLE);
					footer_falg2 = false;
					pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
					ToastUtil.ToastMsgForever(mContext, "没有更多数据");
					pull_to_load_progress.setVisibility(View.GONE);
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
    
    
    
    //http模卡卡片方法
    public void HttpDoGetModelCards(){
   	  try {
       RequestParams params = new RequestParams();
    	  params.put("user_id", id);
    	  // Requests the viewed user's cards in one call, with no page number.
    	  HttpUtil.post("/UserApi/modelcardlist/", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj){
					System.out.println("ShowApi_modelcardlist="+jsonObj.toString());
					try {
				    if(jsonObj.getString("status").toString().equals("1"))
				    {
						if (!StringUtils.isEmptyJson(jsonObj.getString("data").toString())) 
						{
							List<ModelInfo> modelBeans = gson.fromJson(
									jsonObj.getString("data"),
									new TypeToken<List<ModelInfo>>() {
									}.getType());
							// The request is made only while cardList is empty, so after this it
							// holds exactly the cards of this response, which are then drawn.
							cardList.addAll(modelBeans);
								WaterFallImage(modelBeans);
						    	pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
								pull_to_load_progress.setVisibility(View.GONE);

					}else{				
						// An empty card list shows the placeholder with its current text.
						lin_first.setVisibility(View.VISIBLE);
						footer_falg3 = false;
						pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
						ToastUtil.ToastMsgForever(mContext, "没有更多数据");
						pull_to_load_progress.setVisibility(View.GONE);
					
					}		
				}else{
					// A failed status shows the placeholder with its own text and ends loading.
					lin_first.setVisibility(View.VISIBLE);
					tvNOthing.setText("玩起了捉迷藏...\n下次再来给你看真面目!");
					footer_falg3 = false;
					pull_to_load_text.setText(getResources().getString(R.string.pull_to_refresh_footer_finish));
					ToastUtil.ToastMsgForever(mContext, "没有更多数据");
					pull_to_load_progress.setVisibility(View.GONE);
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
    protected void onResume() {
    	
        // When "isrz" has become "2", it resets to "-1" and retags the verification label as "1";
        // only the tag changes, not the text or color. tvRenzheng exists only after the profile
        // tab has been drawn, and loadContentView's reset keeps the first onResume from reaching
        // this branch.
        if(SharePreferenceUtil.getParam("isrz", "").equals("2")){
        	SharePreferenceUtil.setParam("isrz", "-1");
            tvRenzheng.setTag("1");
		}
    	super.onResume();
    }
    
	@Override
	public void onTurn() {
	}
	
	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. The catch lets onDestroy still reach super.
			unregisterReceiver(myBroadcastReciver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
