/*
 * Shows one model card. The request posts the user and card ids taken from the launching intent,
 * and a status of "1" in the reply is parsed into a CardInfo. ForModelInfo then fills the text
 * rows, hides the ones with no data, sizes and loads five images, and adds one tag view per
 * experience entry. The intent extras are read in loadContentView and the views are looked up in
 * initView, so both must run before initData sends the request. Scrolling past 50dp slides the
 * title bar out, scrolling back up slides it back in, and the right title icon shares the card.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.company.mokoo.R;
import com.company.mokoo.bean.CardInfo;
import com.company.mokoo.bean.ModelInfo;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.MyScrollView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模特卡详情
 */
public class ModelCardDetailsActivity extends BaseActivity implements MyScrollView.ScrollViewListener{

	/**
	 * Last card parsed from a successful reply; it is replaced on each successful request.
	 */
	CardInfo modelBeans;
	String type;
	String id = "";
	String user_id = "";
	MyScrollView myscroll;

	private RelativeLayout mylayout;

	private ImageView imgIntoHome,ImgBig,Img1,Img2,Img3,Img4;
	private TextView tvName,tvHeight,tvWeight,tvShoeSize, tvThreeSize,tvCounty,
			tvHair,tvColor,tvEye,tvStyle, JopType, ShoulderAndLegs, tvLanguage,
			tvCompany,textpost,linlayout2_text1,linlayout2_text2,linlayout2_text3;

	private LinearLayout lin_add,RelTitle,linlayout,linlayout1,linlayout2;

	private TextView linlayout3,linlayout4,linlayout5,
					 linlayout6,linlayout7;

	/**
	 * Both fields are rebuilt on every ForAnimationUp or ForAnimationDown call, so they only ever
	 * hold the most recent title-bar animation.
	 */
	private AnimationSet myAnimation_Scale;
	private AlphaAnimation myAnimation_Alpha;
	private Animation translateAnimation;
	/**
	 * Direction latches for the title bar: falgyup allows the slide-out, and falgydown allows the
	 * slide-back. Each animation clears its own flag and sets the other, so a new animation starts
	 * only when the scroll direction changes.
	 */
	private boolean falgyup = true;
	private boolean falgydown=true;
	
	/**
	 * Image URL handed to the share sheet; it stays empty until a card has loaded, so sharing
	 * earlier passes an empty image URL.
	 */
	String shareUrl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.modelcarddetails);
		mContext = this;
		// getStringExtra returns null for a missing extra, which replaces the empty defaults; id
		// and user_id are later sent as card_id and user_id.
		id = getIntent().getStringExtra("id");
		user_id = getIntent().getStringExtra("user_id");
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void initView() {

		initTitlebar("模特卡", R.drawable.top_arrow, "", R.drawable.top_share_b, "");

		myscroll=(MyScrollView) findViewById(R.id.myscroll);
		mylayout=(RelativeLayout) findViewById(R.id.mylayout);
		textpost=(TextView) findViewById(R.id.textpost);
		// textpost is the retry control; a click on it runs the request again through onClick.
		textpost.setOnClickListener(this);

		myscroll.setScrollViewListener(this);

		RelTitle=(LinearLayout) findViewById(R.id.RelTitle);
		ImgBig=(ImageView) findViewById(R.id.ImgBig);
		Img1=(ImageView) findViewById(R.id.Img1);
		Img2=(ImageView) findViewById(R.id.Img2);
		Img3=(ImageView) findViewById(R.id.Img3);
		Img4=(ImageView) findViewById(R.id.Img4);
		imgIntoHome=(ImageView) findViewById(R.id.imgIntoHome);

		linlayout2_text1=(TextView) findViewById(R.id.linlayout2_text1);
		linlayout2_text2=(TextView) findViewById(R.id.linlayout2_text2);
		linlayout2_text3=(TextView) findViewById(R.id.linlayout2_text3);

		tvName=(TextView) findViewById(R.id.tvName);
		tvHeight=(TextView) findViewById(R.id.tvHeight);
		tvWeight=(TextView) findViewById(R.id.tvWeight);
		tvShoeSize=(TextView) findViewById(R.id.tvShoeSize);
		tvThreeSize=(TextView) findViewById(R.id.tvThreeSize);
		tvCounty=(TextView) findViewById(R.id.tvCounty);

		tvHair=(TextView) findViewById(R.id.tvHair);
		tvColor=(TextView) findViewById(R.id.tvColor);
		tvEye=(TextView) findViewById(R.id.tvEye);
		tvStyle=(TextView) findViewById(R.id.tvStyle);
		JopType=(TextView) findViewById(R.id.JopType);

		ShoulderAndLegs=(TextView) findViewById(R.id.ShoulderAndLegs);

		tvLanguage=(TextView) findViewById(R.id.tvLanguage);

		tvCompany=(TextView)findViewById(R.id.tvCompany);

		linlayout=(LinearLayout)findViewById(R.id.linlayout);
		linlayout1=(LinearLayout)findViewById(R.id.linlayout1);
		linlayout2=(LinearLayout)findViewById(R.id.linlayout2);

		linlayout3=(TextView)findViewById(R.id.linlayout3);
		linlayout4=(TextView)findViewById(R.id.linlayout4);
		linlayout5=(TextView)findViewById(R.id.linlayout5);
		linlayout6=(TextView)findViewById(R.id.linlayout6);
		linlayout7=(TextView)findViewById(R.id.linlayout7);

		lin_add=(LinearLayout) findViewById(R.id.lin_add);

		// 自定义一个LayoutParams来给图片控件
		final float scale = getResources().getDisplayMetrics().density;
		// 50dp converted to pixels with rounding, e.g. density 3 gives (int)150.5 = 150, so on a
		// 1920px screen the big image is 1770px tall.
		int height = (int) (50 * scale + 0.5f);
		RelativeLayout.LayoutParams mqLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				ScreenHight-height);
		ImgBig.setLayoutParams(mqLayoutParams);

	}

	@Override
	protected void initData() {
		// The network call returns at once; the views are filled later, from the response handler.
		HttpDoGetModelInfo();
	}

	@Override
	protected void setListener() {
		// The home button handler is built with user_id and type as they are at this point, so the
		// extras must already be read.
		imgIntoHome.setOnClickListener(new MyModelPersonHomesOnClick(mContext,user_id,type));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textpost:
				HttpDoGetModelInfo();
				break;
			case R.id.imgLeft:
				finish();
				break;
			case R.id.imgRight:
				// Uses whatever shareUrl holds at tap time, which is the first card image after a
				// successful load.
				showShare(shareUrl);
				break;
		}
	}

	@SuppressLint("NewApi")
	private void ForModelInfo(CardInfo modelBeans) {

		//按性别设置进入主页按钮的背景
		try {
			// Only "1" swaps the button background; any other value keeps the layout default. Any
			// exception in this block is printed and the rest of the method still runs.
			if(modelBeans.getModelinfo().getSex() != null){
				if(modelBeans.getModelinfo().getSex().equals("1")){
					imgIntoHome.setBackground(getResources().getDrawable(R.drawable.into_home_b));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		tvName.setText(modelBeans.getModelinfo().getNick_name());

		if (!StringUtils.isEmpty(modelBeans.getModelinfo().getHeight())) {
			tvHeight.setText(modelBeans.getModelinfo().getHeight()+" cm");
		}
		if (!StringUtils.isEmpty(modelBeans.getModelinfo().getWeight())) {
			tvWeight.setText(modelBeans.getModelinfo().getWeight()+" kg");
		}

		tvShoeSize.setText(modelBeans.getModelinfo().getShoe_size());
		tvThreeSize.setText(modelBeans.getModelinfo().getThree_size());

		tvCounty.setText(modelBeans.getModelinfo().getCountry_name());
		// The three appearance values share one row and are joined by "/". Hair gets a trailing
		// slash only when skin or eye color follows. For example, hair "black", skin empty and eye
		// "brown" shows "black/" followed by "brown", with the skin cell hidden.
		if(modelBeans.getModelinfo().getHair_name() == null ||
				"".equals(modelBeans.getModelinfo().getHair_name())){
			linlayout2_text1.setVisibility(View.GONE);
		}else{
			if((modelBeans.getModelinfo().getColor_name() == null ||
					"".equals(modelBeans.getModelinfo().getColor_name())) &&
					(modelBeans.getModelinfo().getEye_name() == null ||
							"".equals(modelBeans.getModelinfo().getEye_name()))){
				//肤色、瞳色都没选择
				tvHair.setText(modelBeans.getModelinfo().getHair_name());
			}else{
				//肤色、瞳色有一个有值
				tvHair.setText(modelBeans.getModelinfo().getHair_name()+"/");
			}
		}

		// Skin color gets a trailing slash only when an eye color follows it, so the row never
		// ends in "/".
		if(modelBeans.getModelinfo().getColor_name() == null ||
				"".equals(modelBeans.getModelinfo().getColor_name())){
			//肤色没有选择
			linlayout2_text2.setVisibility(View.GONE);
		}else{
			if(modelBeans.getModelinfo().getEye_name() == null ||
					"".equals(modelBeans.getModelinfo().getEye_name())){
				//瞳色没选择
				tvColor.setText(modelBeans.getModelinfo().getColor_name());
			}else{
				tvColor.setText(modelBeans.getModelinfo().getColor_name()+"/");
			}
		}


		if(modelBeans.getModelinfo().getEye_name() == null ||
				"".equals(modelBeans.getModelinfo().getEye_name())){
			//瞳色没选择
			linlayout2_text3.setVisibility(View.GONE);
			// With no eye color, the second label's text is replaced with the fixed label string.
			linlayout2_text2.setText("肤色");
		}

		tvEye.setText(modelBeans.getModelinfo().getEye_name());

		tvLanguage.setText(modelBeans.getModelinfo().getLanguage_name());
		tvCompany.setText(modelBeans.getModelinfo().getCompany());
		//判断肩宽、腿长是否为空
		if(modelBeans.getModelinfo().getLegs() == null || "".equals(modelBeans.getModelinfo().getLegs())){
			// Shoulder and leg lengths share one value cell. With only one present, the label is
			// switched to name that one measure and the value shows "40cm". With both present, the
			// layout label stays and the value reads "40cm/90cm".
			if((modelBeans.getModelinfo().getShoulder() == null || "".equals(modelBeans.getModelinfo().getShoulder()))){
			}else{
				linlayout3.setText("肩宽");
				ShoulderAndLegs.setText(modelBeans.getModelinfo().getShoulder()+"cm");
			}
		}else{
			if((modelBeans.getModelinfo().getShoulder() == null || "".equals(modelBeans.getModelinfo().getShoulder()))){
				linlayout3.setText("腿长");
				ShoulderAndLegs.setText(modelBeans.getModelinfo().getLegs()+"cm");
			}else{
				ShoulderAndLegs.setText(modelBeans.getModelinfo().getShoulder()+"cm"+"/"
						+modelBeans.getModelinfo().getLegs()+"cm");
			}
		}

		// When neither measure is present, both the label and the value are hidden instead of
		// showing an empty row.
		if(((modelBeans.getModelinfo().getShoulder() == null || "".equals(modelBeans.getModelinfo().getShoulder()))
		&& (modelBeans.getModelinfo().getLegs() == null || "".equals(modelBeans.getModelinfo().getLegs())) )) {
			linlayout3.setVisibility(View.GONE);
			ShoulderAndLegs.setVisibility(View.GONE);
		}


		// Only a single trailing "/" is removed: "A/B/" becomes "A/B" and "A//" becomes "A/". A
		// null or empty name is left as is and its row is hidden below.
		String styleName = modelBeans.getModelinfo().getStyle_name();
		String workTypeName = modelBeans.getModelinfo().getWork_type_name();

		// 去掉末尾多余的"/"
		String styleLast = (styleName == null || styleName.length() == 0) ? "" : styleName.substring(styleName.length() - 1, styleName.length());
		String workTypeLast = (workTypeName == null || workTypeName.length() == 0) ? "" : workTypeName.substring(workTypeName.length() - 1, workTypeName.length());
		if("/".equals(styleLast)){
			styleName = styleName.substring(0,styleName.length() - 1);
		}

		if("/".equals(workTypeLast)){
			workTypeName = workTypeName.substring(0,workTypeName.length() - 1);
		}

		tvStyle.setText(styleName);
		JopType.setText(workTypeName);

		Log.e("aaa", "tvStyle   " + styleName);
		Log.e("aaa", "JopType   " + workTypeName);

		// Each optional row is hidden by hiding both its value view and its label view; the pairs
		// are fixed by the layout ids used here.
		if(modelBeans.getModelinfo().getCountry_name() == null || "".equals(modelBeans.getModelinfo().getCountry_name())){
			tvCounty.setVisibility(View.GONE);
			linlayout1.setVisibility(View.GONE);
		}

		// The whole appearance block is hidden only when hair, skin and eye color are all empty.
		if(modelBeans.getModelinfo().getHair_name() == null ||
				"".equals(modelBeans.getModelinfo().getHair_name())){

			if(modelBeans.getModelinfo().getColor_name() == null ||
					"".equals(modelBeans.getModelinfo().getColor_name())){

				if(modelBeans.getModelinfo().getEye_name() == null ||
					"".equals(modelBeans.getModelinfo().getEye_name())){
					linlayout.setVisibility(View.GONE);
					linlayout2.setVisibility(View.GONE);
				}
			}
		}


		if(modelBeans.getModelinfo().getLanguage_name() == null || "".equals(modelBeans.getModelinfo().getLanguage_name())){
			tvLanguage.setVisibility(View.GONE);
			linlayout4.setVisibility(View.GONE);
		}

		if(modelBeans.getModelinfo().getCompany() == null || "".equals(modelBeans.getModelinfo().getCompany())){
			tvCompany.setVisibility(View.GONE);
			linlayout5.setVisibility(View.GONE);
		}

		if(styleName == null || "".equals(styleName)){
			tvStyle.setVisibility(View.GONE);
			linlayout6.setVisibility(View.GONE);
		}

		if(workTypeName == null || "".equals(workTypeName)){
			JopType.setVisibility(View.GONE);
			linlayout7.setVisibility(View.GONE);
		}

		// Any exception from here on ends the rest of the image and experience setup. The text
		// rows above are already filled by then.
		try {
			float ds = getResources().getDisplayMetrics().density;
			int d = (int) (15 * ds + 0.5f);
			int asx = ScreenWidth - d;
			// The small images are two thirds of the screen width minus 15dp. For example, at
			// density 2 on a 1080px screen: d = 30, asx = 1050, h1 = 700.
			int h1=asx * 2 / 3;
			LinearLayout.LayoutParams mqLayoutParams1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,h1);
			Img1.setLayoutParams(mqLayoutParams1);
			// Img1 and Img3 share one LayoutParams instance; Img2 and Img4 get a second instance
			// that adds a 5dp top margin (10px at density 2).
			Img3.setLayoutParams(mqLayoutParams1);
			int e = (int) (5 * ds + 0.5f);
			LinearLayout.LayoutParams mqLayoutParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,h1);
			mqLayoutParams2.setMargins(0,e, 0, 0);
			Img2.setLayoutParams(mqLayoutParams2);
			Img4.setLayoutParams(mqLayoutParams2);

			// The first card image is used for both the full-height big view and the share image.
			// Card images 2 to 5 go, in order, to Img1 to Img4.
			shareUrl = modelBeans.getCardinfo().getImg1();

			ImageUntil.loadImage(mContext, modelBeans.getCardinfo().getImg1(), ImgBig);
			ImageUntil.loadImage(mContext, modelBeans.getCardinfo().getImg2(), Img1);
			ImageUntil.loadImage(mContext, modelBeans.getCardinfo().getImg3(), Img2);
			ImageUntil.loadImage(mContext, modelBeans.getCardinfo().getImg4(), Img3);
			ImageUntil.loadImage(mContext, modelBeans.getCardinfo().getImg5(), Img4);

			if (modelBeans.getCardinfo().getJingli() != null) {
				// One inflated view per experience entry, appended to lin_add in list order. A
				// null list adds nothing.
				View[] viewtype=new View[modelBeans.getCardinfo().getJingli().size()];
				for (int i = 0; i < modelBeans.getCardinfo().getJingli().size(); i++) {
					// Inflated with no parent, so the view is attached only by the addView call at
					// the end of the loop body.
					viewtype[i]=inflater.inflate(R.layout.inflate_modelcard_jingli, null);
					TextView tvjingli=(TextView) viewtype[i].findViewById(R.id.tvjingli);
					TextView tvjlInfo=(TextView) viewtype[i].findViewById(R.id.tvjlInfo);

					// 按经历类型设置标签背景
					final ModelInfo moJl=modelBeans.getCardinfo().getJingli().get(i);
					Arrays.asList(mContext.getResources().getStringArray(R.array.model_jingli));
					// The type is a 1-based numeric string (1 to 7, as in model_jingli). A non-number
					// throws, and the catch below then ends the loop, so later entries are not added.
					// Numbers outside 1 to 7 keep the tag's layout background.
					int typeid=Integer.parseInt(moJl.getType())-1;
					switch (typeid) {
					case 0:
						tvjingli.setBackground(getResources().getDrawable(R.drawable.card_award));
						break;
					case 1:
						tvjingli.setBackground(getResources().getDrawable(R.drawable.card_performance));
						break;
					case 2:
						tvjingli.setBackground(getResources().getDrawable(R.drawable.card_ad));
						break;
					case 3:
						tvjingli.setBackground(getResources().getDrawable(R.drawable.card_magazine));
						break;
					case 4:
						tvjingli.setBackground(getResources().getDrawable(R.drawable.card_film));
						break;
					case 5:
						tvjingli.setBackground(getResources().getDrawable(R.drawable.card_art));
						break;
					case 6:
						tvjingli.setBackground(getResources().getDrawable(R.drawable.card_others));
						break;
					}
					tvjlInfo.setText(moJl.getDesc());

					// Views are appended and never removed here, so each successful load adds its
					// entries to whatever lin_add already holds.
					lin_add.addView(viewtype[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取模特卡数据
	public void HttpDoGetModelInfo(){
		// The loading indicator is opened before the connectivity check. Both paths close it:
		// onFinish for a sent request, and the else branch when there is no network.
		OpenLoading();
		try {
			ConnectivityManager cwjManager =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			// The request is sent only when an active network reports itself available. Otherwise
			// the card scroll view is swapped for the no-network layout that holds the retry
			// control.
			if (info != null && info.isAvailable()) {
				myscroll.setVisibility(View.VISIBLE);
				mylayout.setVisibility(View.GONE);
				RequestParams params=new RequestParams();
				params.put("user_id",user_id);
				params.put("card_id",id);//card_id	模特卡id
				// The POST runs asynchronously; onMySuccess receives the reply already parsed as a
				// JSON object.
				HttpUtil.post("/UserApi/modelinfo/", params, new MyAsyncHttpResponseHandler(){
					@Override
					public void onMySuccess(JSONObject jsonObj) {
						System.out.println("userInfouserInfo="+jsonObj.toString()+"id="+id);
						try {
							// getString throws JSONException if "status" is missing; that is
							// caught below, so the screen stays unfilled and no toast is shown.
							if(jsonObj.getString("status").toString().equals("1")){
								// The "data" object is parsed by the inherited gson instance into
								// a CardInfo and rendered at once.
								modelBeans=gson.fromJson(jsonObj.getString("data"),new TypeToken<CardInfo>() {}.getType());
								ForModelInfo(modelBeans);
							}else{
								// Any status other than "1" shows the server's "info" text as a
								// long toast and leaves the current views unchanged.
								ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFinish() {
						// Closes the loading indicator before the parent's onFinish runs, whether
						// the reply succeeded or not.
						CloseLoading();
						super.onFinish();
					}
				});
			}else{
				// Without a network, nothing is requested; the loading indicator is closed here
				// because onFinish will never run.
				CloseLoading();
				myscroll.setVisibility(View.GONE);
				mylayout.setVisibility(View.VISIBLE);
				ToastUtil.ToastMsgShort(mContext, "没有网络,请检查一下哦");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y,
								int oldx, int oldy) {
		final float scale = getResources().getDisplayMetrics().density;
		// The threshold is 50dp in pixels, e.g. 150px at density 3. The bar slides out only once
		// the scroll offset has reached it.
		int height = (int) (50 * scale + 0.5f);

		if(height<=y){
			// oldy <= y means the view is scrolling down or staying still; falgyup stops repeated
			// slide-outs while the scroll continues.
			if(oldy <= y && falgyup){
				falgyup = false;
				falgydown = true;
				ForAnimationUp();
			}

			// A negative y - oldy means scrolling back up; the bar returns whatever the offset.
			// Below the threshold only this return branch exists.
			if(falgydown&&y-oldy<0){
				falgyup = true;
				falgydown = false;
				ForAnimationDown();
			}
		}else{
			if(falgydown&&y-oldy<0){
				falgyup = true;
				falgydown = false;
				ForAnimationDown();
			}
		}

	}

	@SuppressLint("NewApi")
	public void ForAnimationUp() {
		// 标题栏向上移出
		translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -RelTitle.getHeight());
		// The bar moves up by its own height in pixels. fillAfter keeps it at the end position,
		// because a view animation does not move the view's layout position.
		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);
		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		myAnimation_Scale.setRepeatCount(1);
		myAnimation_Scale.setFillAfter(true);
		RelTitle.startAnimation(myAnimation_Scale);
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

	@SuppressLint("NewApi")
	public void ForAnimationDown() {
		// 标题栏移回原位
		translateAnimation = new TranslateAnimation(0.0f, 0.0f, -RelTitle.getHeight(),0f);
		// This mirrors ForAnimationUp, starting from one bar height above and ending at offset 0,
		// so the bar ends where the layout put it.
		myAnimation_Scale = new AnimationSet(true);
		myAnimation_Scale.addAnimation(translateAnimation);
		myAnimation_Scale.setDuration(1000);
		myAnimation_Scale.setStartOffset(100);
		myAnimation_Scale.setRepeatCount(1);
		myAnimation_Scale.setFillAfter(true);
		RelTitle.startAnimation(myAnimation_Scale);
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
	 * The share title, page URL and site URL are all built from the card id; the image is the
	 * card's first picture (url).
	 */
	private void showShare(String url) {
		// The SDK is initialized on every share tap, right before the share sheet is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		//分享标题
		oks.setTitle("模咖");
		// Each share link is the same base path with the card id appended, so a null id ends the
		// link with "null".
		oks.setTitleUrl("http://share.example/Share/card/card_id/"+id);
		// 分享文本
		oks.setText("专业的模特O2O平台，即时秀场秀出本色，海量通告应接不暇，时间管理自己做主。");
		oks.setUrl("http://share.example/Share/card/card_id/"+id);
		// 分享网络图片
		oks.setImageUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://share.example/Share/card/card_id/"+id);

		// 启动分享GUI
		oks.show(this);
	}
}
