/*
 * Shows two pages of events in a ViewPager: page 0 is a ListView that adapterOne draws from the
 * static modelBeansAll, and page 1 is a LinearLayout that SetData rebuilds from modelBeans2All.
 * HttpGetModels (type 1) and HttpGetModels2 (type 2) post to the same caselist endpoint five rows
 * per page, save each data array to SharedPreferences, and read that saved copy back when no
 * network is active. Pull-down resets a tab to page 1 and pull-up asks for the next page, with
 * maxPage1/maxPage2 stopping further requests. Flags held by PostEventActivity,
 * MyEventTParseOnClick and the list adapter are checked in onResume and on tab switches to force a
 * switch or a reload.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.mokoo.R;
import com.company.mokoo.adapter.ListViewEventAdapterOne;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyEventTCommentOnClick;
import com.company.mokoo.onclick.MyEventTParseOnClick;
import com.company.mokoo.onclick.MyModelEventOnClick;
import com.company.mokoo.onclick.MyModelPersonHomesOnClick;
import com.company.mokoo.utils.CircleImageView;
import com.company.mokoo.utils.ImageUntil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.view.MyScrollView;
import com.company.mokoo.view.MyScrollView.ScrollViewListener;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.PullScrollView;
import com.company.mokoo.view.PullToRefreshView;
import com.company.mokoo.view.SlidingMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullScrollView.ScrollViewListener, PullScrollView.OnTurnListener, SlidingMenu.IsOpenListener, AbsListView.OnScrollListener {

	/**
	 * Static, so it outlives this activity instance and is the same list adapterOne draws. Footer
	 * loads append to it, page-1 responses clear it, and setList edits it in place.
	 */
	private static List<EventBean> modelBeansAll = new ArrayList<EventBean>(); //list所有数据集合，增加更多的时候再添加进来
	private PullToRefreshView mPullToRefreshView;
	private PullToRefreshView mPullToRefreshView2;

	/** page */
	private ViewPager viewPager; // 页卡内容
	private List<View> views; // Tab页面列表
	private long exitTime = 0;// 主界面返回键监听
	private int offset = 0;// 动画图片偏移量
	private int bmpW;
	private int currIndex = 0;// 当前页卡编号
	private View v0 = null;
	private View v1 = null;
	private View view1;// 页卡1
	private View view2;// 页卡2
	private ListViewEventAdapterOne adapterOne;
	private LinearLayout linadd;
	private ListView view1_linadd;
	private ListView view2_linadd;
	private LinearLayout lin_first; // 搜索不到任何数据时候显示的布局
	private LinearLayout lin_above;
	private TextView postEvent;
	private TextView textcont;
	/**
	 * Rows of the second tab; every change is followed by SetData, which re-inflates the whole
	 * list into linadd.
	 */
	private List<EventBean> modelBeans2All = new ArrayList<EventBean>();
	ArrayList<String> imageList;
	private MyScrollView scro_view;
	/**
	 * -1 means the last page is not yet known; HttpGetModels sets it to the page number whose
	 * response held no beans, which stops footer loading.
	 */
	private int maxPage1 = -1;
	/**
	 * Last page requested for tab 0; initData requests page 1, footers pre-increment it, header
	 * refresh and delete reset it to 1.
	 */
	private int page1 = 1;
	private int maxPage2 = -1;
	private int page2 = 1;
	private Button btn_toTop;// 回到顶部按钮
	private boolean topbtnshow = false; // 回到顶部按钮是否要显示
	private boolean topbtnshow2 = false; // 回到顶部按钮是否要显示
	/**
	 * MD5 of the last type-1 response; onMySuccess skips a response whose hash matches it, and
	 * reload mode resets it before sending.
	 */
	private String DataMD5 = "";

	/**
	 * Changes only the liked flag of the bean at pos; a pos at or past the list size is ignored.
	 * No adapter notification is sent here, so the row redraws only on the next
	 * notifyDataSetChanged.
	 */
	public static void setList(int pos, int is_zan) {
		if (modelBeansAll.size() > pos) {
			modelBeansAll.get(pos).setIs_zan(is_zan);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 加载内容布局
	 * */
	@Override
	protected void loadContentView() {
		// Besides setting the layout, registers the activity with MyApplication and opens the
		// loading overlay, which HttpGetModels closes in onFinish or in its offline branch.
		setContentView(R.layout.event_activity);
		mContext = this;
		MyApplication.getInstance().addActivity((Activity) mContext);
		OpenLoading();
	}

	@Override
	protected void initView() {
		GetMenu(5);
		// Must come before the lookups below, because view1 and view2 are only inflated inside
		// InitViewPager.
		InitViewPager();
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		mMenu.SlidingListener(this);
		mPullToRefreshView = (PullToRefreshView) view1.findViewById(R.id.pull_to_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		view1_linadd = (ListView) view1.findViewById(R.id.linadd);
		view1_linadd.setOnScrollListener(this);
		linadd = (LinearLayout) view2.findViewById(R.id.linadd);
		scro_view = (MyScrollView) view2.findViewById(R.id.scro_view);

		lin_above = (LinearLayout) findViewById(R.id.lin_above);
		imgLeft = (TextView) findViewById(R.id.imgLeft);
		imgRight = (TextView) findViewById(R.id.imgRight);
		txvcenterLeft = (TextView) this.findViewById(R.id.txvcenterLeft);
		txvcenterRight = (TextView) this.findViewById(R.id.txvcenterRight);
		linCenter = (LinearLayout) this.findViewById(R.id.linCenter);
		lin_first = (LinearLayout) view2.findViewById(R.id.lin_first);
		postEvent = (TextView) view2.findViewById(R.id.postEvent);
		textcont = (TextView) view2.findViewById(R.id.textcont);
		// For user type "2" the post button on the second tab is hidden and the empty-state text
		// is replaced.
		if ("2".equals(SharePreferenceUtil.getUserType())) {
			textcont.setText("伸完懒腰快去报名吧~");
			postEvent.setVisibility(View.GONE); // 报名者没有权利发布活动
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		// The adapter wraps the static list itself, so later clear/addAll plus
		// notifyDataSetChanged is enough to redraw tab 0.
		adapterOne = new ListViewEventAdapterOne(this, modelBeansAll);
		view1_linadd.setAdapter(adapterOne);
		// Both tabs load their first page at start-up; tab 0 uses page1 and tab 1 uses page2, both
		// 1 here.
		HttpGetModels(page1);
		HttpGetModels2(page2);
	}

	@Override
	protected void setListener() {
		// The activity is the click handler for every control; onClick tells them apart by view
		// id.
		btn_toTop.setOnClickListener(this);
		imgLeft.setOnClickListener(this);
		txvcenterLeft.setOnClickListener(this);
		txvcenterRight.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		lin_above.setOnClickListener(this);
		postEvent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_toTop: // 回到顶部
				// The top button acts on whichever tab is visible: tab 1 scrolls its scroll view
				// to y 0, tab 0 selects the first list row.
				if (viewPager.getCurrentItem() == 1) {
					ScrollToY(0);
				} else {
					view1_linadd.setSelection(0);
				}
				break;
			case R.id.lin_above: // 打开左侧边栏
				mMenu.toggle();
				break;
			case R.id.postEvent:
				// Posting needs a logged-in user id; with none the login screen opens instead.
				if (SharePreferenceUtil.getUserId() == null) {
					startActivity(LoginActivity.class);
				} else {
					startActivity(PostEventActivity.class);
				}
				break;
			case R.id.imgLeft: // 打开左侧边栏
				mMenu.toggle();
				break;
			case R.id.imgRight: // 点进去直接是发布活动
				if (SharePreferenceUtil.getUserId() == null) {
					startActivity(LoginActivity.class);
				} else {
					startActivity(PostEventActivity.class);
				}
				break;
			case R.id.txvcenterLeft: // 切换到左侧页卡
				txvcenterLeft.setTextColor(getResources().getColor(R.color.white));
				txvcenterRight.setTextColor(getResources().getColor(R.color.textcolor));
				linCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_role_l));
				viewPager.setCurrentItem(0);
				// Restores the top-button state that onScroll recorded for tab 0, since the button
				// is shared by both tabs.
				if (topbtnshow) {
					btn_toTop.setVisibility(View.VISIBLE);
				} else {
					btn_toTop.setVisibility(View.GONE);
				}
				break;
			case R.id.txvcenterRight: // 切换到右侧页卡
				// Switching to the second tab needs a logged-in user; otherwise login opens and
				// the tab stays unchanged.
				if (SharePreferenceUtil.getUserId() == null) {
					startActivity(LoginActivity.class);
				} else {
					txvcenterRight.setTextColor(getResources().getColor(R.color.white));
					txvcenterLeft.setTextColor(getResources().getColor(R.color.textcolor));
					linCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_role_r));
					viewPager.setCurrentItem(1);
					if (topbtnshow2) {
						btn_toTop.setVisibility(View.VISIBLE);
					} else {
						btn_toTop.setVisibility(View.GONE);
					}
					// The adapter flag asks for the second page to be reloaded once, from page 1.
					// It is cleared after the request is sent, so later switches do not request
					// again.
					if (ListViewEventAdapterOne.isSX_Event()) {
						page2 = 1;
						HttpGetModels2(page2);
						ListViewEventAdapterOne.setSX_Event(false);
					}
				}
				break;
		}
	}

	/** 初始化ViewPager */
	private void InitViewPager() {
		btn_toTop = (Button) findViewById(R.id.btn_toTop);
		viewPager = (ViewPager) findViewById(R.id.vPager);

		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent; MyViewPagerAdapter adds them to the pager container when
		// asked.
		view1 = inflater.inflate(R.layout.page_event_list1, null);
		view2 = inflater.inflate(R.layout.page_event_list2, null);
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The static list may already hold rows from an earlier instance, so the button is shown
		// when it has more than 4 beans, the same threshold used after loading.
		if (modelBeansAll.size() > 4) {
			btn_toTop.setVisibility(View.VISIBLE);
		} else {
			btn_toTop.setVisibility(View.GONE);
		}
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 刷新界面
	 */
	@Override
	protected void onResume() {
		// After a post, the screen opens on the second tab once; the flag is cleared so later
		// resumes stay where they are.
		if (PostEventActivity.isPostEvent()) {
			txvcenterRight.setTextColor(getResources().getColor(R.color.white));
			txvcenterLeft.setTextColor(getResources().getColor(R.color.textcolor));
			linCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_role_r));
			viewPager.setCurrentItem(1);
			PostEventActivity.setPostEvent(false);
		}
		// Both fetches are sent while the flag is still true, so both use reload mode (page*5 rows
		// as page_num 1); the flag is cleared after sending, not after the responses arrive.
		if (MyEventTParseOnClick.isEVENT_SHUANXIN()) {
			HttpGetModels(page1);
			HttpGetModels2(page2);
			MyEventTParseOnClick.setEVENT_SHUANXIN(false);
		}
		super.onResume();
	}

	/**
	 * 为Pager_2 列表填充数组，活动界面用来自定义填充
	 * 
	 * @param modelBeans
	 */
	@SuppressWarnings("deprecation")
	public void SetData(List<EventBean> modelBeans) {
		// Every call drops all rows and inflates one new item view per bean, so the work grows
		// with the whole list, not only the newly loaded page.
		linadd.removeAllViews();
		View[] view = new View[modelBeans.size()];
		for (int i = 0; i < modelBeans.size(); i++) {
			final EventBean eventBean = modelBeans.get(i);
			view[i] = inflater.inflate(R.layout.event_activity_item_new, null);
			CircleImageView portrait = (CircleImageView) view[i].findViewById(R.id.portrait);
			portrait.setOnClickListener(new MyModelPersonHomesOnClick(mContext, eventBean.getUser_id(), eventBean.getUser_type())); // 头像点击
			ImageUntil.loadImage(EventActivity.this, eventBean.getUser_img(), portrait);

			final ImageView price_iv = (ImageView) view[i].findViewById(R.id.price_iv);
			TextView price = (TextView) view[i].findViewById(R.id.price);
			price.setText(eventBean.getPrice());
			TextView name = (TextView) view[i].findViewById(R.id.user_name);
			name.setText(eventBean.getNick_name());
			TextView title = (TextView) view[i].findViewById(R.id.title);
			title.setText(eventBean.getTitle());
			TextView content = (TextView) view[i].findViewById(R.id.content);
			content.setText(eventBean.getCase_desc());

			TextView time = (TextView) view[i].findViewById(R.id.time);
			time.setText(eventBean.getTime());
			final ImageView start_end_iv = (ImageView) view[i].findViewById(R.id.start_end_iv);
			TextView start_end = (TextView) view[i].findViewById(R.id.start_end);
			// Start and end are joined with "-" into one label.
			start_end.setText(eventBean.getStart() + "-" + eventBean.getEnd());
			final ImageView address_iv = (ImageView) view[i].findViewById(R.id.address_iv);
			TextView address = (TextView) view[i].findViewById(R.id.address);
			address.setText(eventBean.getAddress());
			final ImageView apply_count_iv = (ImageView) view[i].findViewById(R.id.apply_count_iv);
			TextView apply_count = (TextView) view[i].findViewById(R.id.apply_count);
			apply_count.setText("人数:" + eventBean.getNeed_count());
			TextView transmit_tv = (TextView) view[i].findViewById(R.id.transmit_tv);
			transmit_tv.setText(eventBean.getApply_count());
			ImageView transmit_iv = (ImageView) view[i].findViewById(R.id.transmit_iv);
			// Text and icon share the same handler type; the text view is passed in because
			// HttpDoApply increments the count shown in it.
			transmit_tv.setOnClickListener(new MyApply(transmit_tv, eventBean.getCase_id(), eventBean, eventBean.getStatus()));
			transmit_iv.setOnClickListener(new MyApply(transmit_tv, eventBean.getCase_id(), eventBean, eventBean.getStatus()));
			TextView comment_tv = (TextView) view[i].findViewById(R.id.comment_tv);
			final ImageView comment_iv = (ImageView) view[i].findViewById(R.id.comment_iv);
			comment_tv.setText(eventBean.getComment_count());
			final TextView good_tv = (TextView) view[i].findViewById(R.id.good_tv);
			good_tv.setText(eventBean.getGood_count());
			TextView delete = (TextView) view[i].findViewById(R.id.delete);
			delete.setOnClickListener(new MyDelcase(eventBean.getCase_id()));
			ImageView avatar_vip = (ImageView) view[i].findViewById(R.id.avatar_vip);
			if (eventBean.getIs_verify() == 0) {
				avatar_vip.setVisibility(View.GONE);
			} else {
				avatar_vip.setVisibility(View.VISIBLE);
			}
			// The liked flag is compared as text, so a value of 1 becomes "1"; the tag "1"/"0" is
			// set here for the like handler.
			if (("" + eventBean.getIs_zan()).equals("1")) {
				Resources res = getResources();
				Drawable img_left = res.getDrawable(R.drawable.icon_good_on);
				img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
				good_tv.setCompoundDrawables(img_left, null, null, null); // 设置左图标
				good_tv.setTag("1");
				good_tv.setTextColor(getResources().getColor(R.color.yellow_good));
			} else {
				good_tv.setTag("0");
			}
			// The owner check compares the bean's user id as text with the logged-in id; with no
			// user logged in the id is null, equals returns false, and delete stays hidden.
			if (!(eventBean.getUser_id() + "").equals(SharePreferenceUtil.getUserId())) {
				delete.setVisibility(View.GONE);
			}
			good_tv.setOnClickListener(new MyEventTParseOnClick(this, good_tv, eventBean.getCase_id(), eventBean));
			comment_tv.setOnClickListener(new MyEventTCommentOnClick(this, eventBean, "0"));
			comment_iv.setOnClickListener(new MyEventTCommentOnClick(this, eventBean, "0"));

			final ImageView status1 = (ImageView) view[i].findViewById(R.id.status1);
			LinearLayout layout1 = (LinearLayout) view[i].findViewById(R.id.layout1);
			LinearLayout layout2 = (LinearLayout) view[i].findViewById(R.id.layout2);
			LinearLayout layout3 = (LinearLayout) view[i].findViewById(R.id.layout3);
			LinearLayout layout4 = (LinearLayout) view[i].findViewById(R.id.layout4);
			LinearLayout all = (LinearLayout) view[i].findViewById(R.id.all);
			// Status "2" means an ended event and gets the grey card with white icons and text;
			// any other status gets the yellow card with dark text.
			if ("2".equals(eventBean.getStatus())) { // 结束了,换个底色
				status1.setBackgroundResource(R.drawable.notice_card_g_m);
				layout1.setBackgroundColor(Color.parseColor("#999999"));
				layout2.setBackgroundColor(Color.parseColor("#999999"));
				layout3.setBackgroundColor(Color.parseColor("#999999"));
				layout4.setBackgroundResource(R.drawable.notice_card_g_d);
				price_iv.setImageResource(R.drawable.notice_price_w);
				start_end_iv.setImageResource(R.drawable.notice_time_w);
				address_iv.setImageResource(R.drawable.notice_location_w);
				apply_count_iv.setImageResource(R.drawable.notice_people_w);
				price.setTextColor(getResources().getColor(R.color.white));
				start_end.setTextColor(getResources().getColor(R.color.white));
				address.setTextColor(getResources().getColor(R.color.white));
				apply_count.setTextColor(getResources().getColor(R.color.white));

			} else { // 活动 进行中的
				status1.setBackgroundResource(R.drawable.notice_card_y_m);
				layout1.setBackgroundColor(Color.parseColor("#f2c230"));
				layout2.setBackgroundColor(Color.parseColor("#f2c230"));
				layout3.setBackgroundColor(Color.parseColor("#f2c230"));
				layout4.setBackgroundResource(R.drawable.notice_card_y_d);
				price_iv.setImageResource(R.drawable.notice_price_b);
				start_end_iv.setImageResource(R.drawable.notice_time_b);
				address_iv.setImageResource(R.drawable.notice_location_b);
				apply_count_iv.setImageResource(R.drawable.notice_people_b);
				price.setTextColor(getResources().getColor(R.color.textcolor));
				start_end.setTextColor(getResources().getColor(R.color.textcolor));
				address.setTextColor(getResources().getColor(R.color.textcolor));
				apply_count.setTextColor(getResources().getColor(R.color.textcolor));
			}

			// The row id is its index in modelBeans2All.
			view[i].setId(i);
			all.setOnClickListener(new MyModelEventOnClick(this, eventBean));// 点击跳转活动详情
			linadd.addView(view[i]);
			// Only the array slot is cleared; linadd still holds the row view.
			view[i] = null;
		}
	}

	/** 报名确认对话框 */
	public void getLabel(final TextView textView, final String case_id, final EventBean eventBean) {
		// Confirmation dialog for applying. It is stored in the shared dialog field, also used by
		// MyDelcase, and its layout is sized 5/6 by 1/6 of the screen width.
		dialog = new Dialog(this, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.postevent_dialog2);
		dialog.show();
		DisplayMetrics mertics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mertics);
		// Integer division runs first: a 1080 px wide screen gives 180*5 = 900 by 180 px, and the
		// remainder of widths not divisible by 6 is dropped.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mertics.widthPixels / 6) * 5, (mertics.widthPixels / 6) * 1);
		LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
		lin.setLayoutParams(params);
		TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
		TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// The dialog closes before the request is sent, so a failed request leaves no
				// dialog open.
				HttpDoApply(case_id, textView, eventBean);
			}
		});
		tv_dis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Posts case_id and the logged-in user id. On status "1" it shows the server's info text and
	 * adds one to the number in the row's count text, e.g. "3" becomes "4"; any other status only
	 * shows the info text.
	 */
	public void HttpDoApply(String case_id, final TextView textView, final EventBean eventBean) {
		try {
			RequestParams params = new RequestParams();
			params.put("case_id", case_id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post("/CaseApi/apply/", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj) {
					System.out.println("arg1=" + jsonObj.toString());
					try {
						if (jsonObj.getString("status").toString().equals("1")) {
							((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							ToastUtil.ToastMsgLong(EventActivity.this, jsonObj.get("info").toString());
							textView.setText((Integer.parseInt(textView.getText().toString()) + 1) + "");
						} else {
							ToastUtil.ToastMsgLong(EventActivity.this, jsonObj.get("info").toString());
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

	/** 报名 */
	public class MyApply implements View.OnClickListener {
		private String case_id;
		private TextView textView;
		private EventBean eventBean;
		private String status;

		public MyApply(TextView textView, String case_id, EventBean eventBean, String status) {
			this.textView = textView;
			this.case_id = case_id;
			this.eventBean = eventBean;
			this.status = status;
		}

		@Override
		public void onClick(View v) {
			if ("2".equals(status)) {
				ToastUtil.ToastMsgShort(mContext, "活动已结束！");
			} else {
				getLabel(textView, case_id, eventBean);
			}
		}
	}

	/** 删除 */
	public class MyDelcase implements View.OnClickListener {
		private String case_id;

		public MyDelcase(String case_id) {
			this.case_id = case_id;
		}

		@Override
		public void onClick(View v) {
			dialog = new Dialog(EventActivity.this, R.style.MyDialogGrid);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.postevent_dialog4);
			dialog.show();
			DisplayMetrics mertics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(mertics);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mertics.widthPixels / 6) * 5, (mertics.widthPixels / 6) * 1);
			LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
			lin.setLayoutParams(params);
			TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
			TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					HttpSetDelcase(case_id);
				}
			});
			tv_dis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		{
			boolean flag = false;
			// Back needs two presses within 2000 ms. The first press shows a toast and records the
			// time; a second press at t+1500 finishes the activity and ends the process, while one
			// at t+2500 shows the toast again. Other keys go to the superclass, and back always
			// returns true.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				flag = true;
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出模咖", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			return flag;
		}
	}

	/** 定义适配器 */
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
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	};

	/** 页卡切换监听 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			// Refresh listeners are rewired on each selection. mPullToRefreshView2 is assigned
			// only in this branch, so refresh callbacks on tab 1 rely on page 1 having been
			// selected here first.
			currIndex = arg0;
			if (arg0 == 0) {
				mPullToRefreshView = (PullToRefreshView) view1.findViewById(R.id.pull_to_refresh_view);
				mPullToRefreshView.setOnHeaderRefreshListener(EventActivity.this);
				mPullToRefreshView.setOnFooterRefreshListener(EventActivity.this);
				view1_linadd = (ListView) view1.findViewById(R.id.linadd);
			}
			if (arg0 == 1) {
				mPullToRefreshView2 = (PullToRefreshView) view2.findViewById(R.id.pull_to_refresh_view);
				mPullToRefreshView2.setOnHeaderRefreshListener(EventActivity.this);
				mPullToRefreshView2.setOnFooterRefreshListener(EventActivity.this);
				linadd = (LinearLayout) view2.findViewById(R.id.linadd);
				scro_view = (MyScrollView) view2.findViewById(R.id.scro_view);
				// On tab 1 the top button appears once the scroll view is more than 5000 px down;
				// topbtnshow2 records this so onClick can restore it when tabs are switched.
				scro_view.setScrollViewListener(new ScrollViewListener() {
					@Override
					public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
						if (btn_toTop == null) {
							btn_toTop = (Button) findViewById(R.id.btn_toTop);
						}
						if (y > 5000) { // 如果滚动超过5000px
							btn_toTop.setVisibility(View.VISIBLE);
							topbtnshow2 = true;
						} else {
							btn_toTop.setVisibility(View.GONE);
							topbtnshow2 = false;
						}
					}
				});
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/** 頭標點擊監聽 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Each tab waits 1500 ms before asking for its next page. Example: with maxPage1 at -1 and
		// page1 at 2, page 3 is requested; if it comes back empty, maxPage1 becomes 3, and the
		// next pull sends no request and shows the "no more data" toast because page1 equals
		// maxPage1.
		switch (viewPager.getCurrentItem()) {
			case 0:
				mPullToRefreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// ++page1 asks for the page after the last one loaded (initData loaded page
						// 1). While maxPage1 is -1, loading continues until a response comes back
						// empty.
						if (maxPage1 < 0 || page1 < maxPage1) {
							HttpGetModels(++page1);
						}
						if (page1 == maxPage1) {
							Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
						}
						// The footer spinner is closed at once, whether or not a request went out,
						// and before any response arrives.
						mPullToRefreshView.onFooterRefreshComplete();

					}
				}, 1500);
				break;
			case 1:
				mPullToRefreshView2.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (maxPage2 < 0 || page2 < maxPage2) {
							HttpGetModels2(++page2);
						}
						if (page2 == maxPage2) {
							Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
						}
						mPullToRefreshView2.onFooterRefreshComplete();

					}
				}, 1500);
				break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		formatter.format(curDate);
		// After 1500 ms the tab goes back to page 1 and the header shows the current time. Tab 0
		// relies on HttpGetModels clearing the list for page 1, while tab 1 clears modelBeans2All
		// before sending.
		switch (viewPager.getCurrentItem()) {
			case 0:
				mPullToRefreshView.postDelayed(new Runnable() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void run() {
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
						String dateText = formatter.format(curDate);

						page1 = 1;
						HttpGetModels(page1);
						mPullToRefreshView.onHeaderRefreshComplete(dateText);
					}
				}, 1500);
				break;
			case 1:
				mPullToRefreshView2.postDelayed(new Runnable() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void run() {
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
						String dateText = formatter.format(curDate);
						modelBeans2All.clear();
						page2 = 1;
						HttpGetModels2(page2);
						mPullToRefreshView2.onHeaderRefreshComplete(dateText);
					}
				}, 1500);
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int l, int t, int old_l, int old_t) {
	}

	@Override
	public void onTurn() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The button is looked up again if it has not been assigned yet.
		if (btn_toTop == null) {
			btn_toTop = (Button) findViewById(R.id.btn_toTop);
		}
		// Tab 0 shows the top button once the first visible row index passes 4, i.e. from the
		// sixth row onward; topbtnshow records this for tab switches.
		if (firstVisibleItem > 4) {
			btn_toTop.setVisibility(View.VISIBLE);
			topbtnshow = true;
		} else {
			btn_toTop.setVisibility(View.GONE);
			topbtnshow = false;
		}
	}

	@Override
	public void setListener(Boolean isOpen) {
		// Called with the sliding menu's open state; lin_above covers the content while the menu
		// is open, and clicking it toggles the menu shut.
		if (isOpen) {
			lin_above.setVisibility(View.VISIBLE);
		} else {
			lin_above.setVisibility(View.GONE);
		}
	}

	/** 滚动到指定位置 */
	public void ScrollToY(final int Ty) {
		// The scroll is posted 10 ms later on a new Handler for the calling thread, rather than
		// applied at once.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scro_view.scrollTo(0, Ty);
			}
		}, 10);

	}

	// 网络请求活动列表（type 1），无网络时读取缓存
	public void HttpGetModels(final int page) {
		Gson gson = new Gson();
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = cwjManager.getActiveNetworkInfo();
			// With no active or available network the else branch loads the cached type-1 array
			// instead of requesting.
			if (info != null && info.isAvailable()) {
				RequestParams params = new RequestParams();
				params.put("type", "1");
				// In reload mode, every row up to the current page is fetched as one page. For
				// example, page 3 asks for page_num 1 with page_line 15. The list is cleared first
				// (and the adapter told) so those rows replace it, even when they are the same as
				// the last answer.
				if (MyEventTParseOnClick.isEVENT_SHUANXIN()) {// 刷新
					params.put("page_line", (page * 5) + "");
					params.put("page_num", "1");
					modelBeansAll.clear();
					adapterOne.notifyDataSetChanged();
					DataMD5 = "";
				} else {
					params.put("page_line", "5");
					params.put("page_num", page + "");
				}
				params.put("user_id", SharePreferenceUtil.getUserId());
				HttpUtil.post("/CaseApi/caselist/", params, new MyAsyncHttpResponseHandler() {
					@Override
					public void onMySuccess(JSONObject jsonObj) {
						Log.e("aaa", "aaa1  :  " + jsonObj.toString());
						// A response identical to the last one processed is ignored entirely,
						// including its caching and its effect on maxPage1.
						String md5 = StringUtil.md5(jsonObj.toString());
						if (!DataMD5.equals(md5)) {
							DataMD5 = md5;
							try {
								if (jsonObj.getString("status").toString().equals("1")) {
									if (!StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())) {
										// Only the data array is cached, under key "event_type1",
										// and only when the whole response is longer than 100
										// characters.
										if (jsonObj.toString().length() > 100) {// 缓存数据，无网络时读取
											SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE); // 私有数据
											SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
											editor.putString("event_type1", jsonObj.getString("data"));
											editor.commit(); // 提交修改
										}
										List<EventBean> modelBeans = gson.fromJson(jsonObj.getString("data"), new TypeToken<List<EventBean>>() {
										}.getType());
										// Page 1 replaces the list; any other page appends to it.
										if (page == 1) {
											modelBeansAll.clear();
										}
										if (modelBeans != null && modelBeans.size() > 0) {
											modelBeansAll.addAll(modelBeans);
											adapterOne.notifyDataSetChanged();
											if (modelBeansAll.size() > 4) {
												btn_toTop.setVisibility(View.VISIBLE);
											} else {
												btn_toTop.setVisibility(View.GONE);
											}
										}
										// An empty page marks the end. For example, an empty page
										// 4 sets maxPage1 to 4, which stops further footer
										// requests.
										if (modelBeans.size() == 0) {
											maxPage1 = page;
										}
									}
								} else {
									// Any status other than "1" shows the server's info text and
									// leaves the list unchanged.
									ToastUtil.ToastMsgLong(EventActivity.this.mContext, jsonObj.get("info").toString());
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the loading overlay opened in loadContentView, on success or
						// failure.
						CloseLoading();
					}
				});
			} else {
				CloseLoading();
				// Offline, the list is replaced by the cached array; if nothing is cached the list
				// stays empty.
				modelBeansAll.clear();
				SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE); // 私有数据
				String jsonstr = sharedPreferences.getString("event_type1", "");
				List<EventBean> modelBeans = gson.fromJson(jsonstr, new TypeToken<List<EventBean>>() {
				}.getType());
				if (modelBeans != null && modelBeans.size() > 0) {
					modelBeansAll.addAll(modelBeans);
					adapterOne.notifyDataSetChanged();
					if (modelBeansAll.size() > 4) {
						btn_toTop.setVisibility(View.VISIBLE);
					} else {
						btn_toTop.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 网络请求活动列表（type 2），无网络时读取缓存
	public void HttpGetModels2(final int page) {
		Gson gson = new Gson();
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				RequestParams params = new RequestParams();
				params.put("type", "2");
				if (MyEventTParseOnClick.isEVENT_SHUANXIN()) {
					params.put("page_line", (page * 5) + "");
					params.put("page_num", "1");
					// Reload mode clears the list before sending, so the page*5 rows that come
					// back replace it even when page is not 1.
					modelBeans2All.clear();
				} else {
					params.put("page_line", "5");
					params.put("page_num", page + "");
				}
				params.put("user_id", SharePreferenceUtil.getUserId());
				HttpUtil.post("/CaseApi/caselist/", params, new MyAsyncHttpResponseHandler() {
					@Override
					public void onMySuccess(JSONObject jsonObj) {
						Log.e("aaa", "aaa2  :  " + jsonObj.toString());
						try {
							if (jsonObj.getString("status").toString().equals("1")) {
								if (!StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())) {
									if (jsonObj.toString().length() > 100) {// 缓存数据，无网络时读取
										SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE); // 私有数据
										SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
										editor.putString("event_type2", jsonObj.getString("data"));
										editor.commit(); // 提交修改
									}
									List<EventBean> modelBeans = gson.fromJson(jsonObj.getString("data"), new TypeToken<List<EventBean>>() {
									}.getType());
									if (page == 1) {
										modelBeans2All.clear();
									}
									if (modelBeans != null && modelBeans.size() > 0) {
										modelBeans2All.addAll(modelBeans);
										// The whole accumulated list is rebuilt, not only the new
										// page.
										SetData(modelBeans2All);// 为活动列表填充数据
									}

									// An empty page sets maxPage2, which ends footer loading for
									// tab 1 the same way maxPage1 does for tab 0.
									if (modelBeans.size() == 0) {
										maxPage2 = page;
									}
								}
							} else {
								// On a non-"1" status the empty-state layout is shown only if no
								// rows are loaded yet.
								if (modelBeans2All.size() == 0) {
									lin_first.setVisibility(View.VISIBLE);
								} else {
									lin_first.setVisibility(View.GONE);
								}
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
				// Offline, the cached "event_type2" array replaces the list, and lin_first is
				// shown when the result is empty.
				modelBeans2All.clear();
				SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", Context.MODE_PRIVATE); // 私有数据
				String jsonstr = sharedPreferences.getString("event_type2", "");
				List<EventBean> modelBeans = gson.fromJson(jsonstr, new TypeToken<List<EventBean>>() {
				}.getType());
				if (modelBeans != null && modelBeans.size() > 0) {
					modelBeans2All.addAll(modelBeans);
					SetData(modelBeans2All);// 为活动列表填充数据
				}
				if (modelBeans.size() == 0) {
					maxPage2 = page;
				}
				if (modelBeans2All.size() == 0) {
					lin_first.setVisibility(View.VISIBLE);
				} else {
					lin_first.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** ===================删除操作================== */
	public void HttpSetDelcase(String case_id) {
		try {
			RequestParams params = new RequestParams();
			params.put("case_id", case_id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post("/CaseApi/delcase/", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj) {
					Log.e("aaa", "HttpSetDelcase   :  " + jsonObj.toString());
					try {
						if (jsonObj.getString("status").toString().equals("1")) {
							// When the deleted row was the last one, the list is emptied and
							// lin_first is placed in linadd so the empty message shows at once.
							if (modelBeans2All.size() == 1) {
								modelBeans2All.clear();
								linadd.removeAllViews();
								linadd.addView(lin_first); // 如果只有最后一个的话,显示暂无活动
							}
							// Both lists are reloaded from page 1, because the deleted event may
							// appear in either one.
							page1 = 1;
							page2 = 1;
							HttpGetModels2(page2);// 删除后，重新从服务器拿数据
							HttpGetModels(page1);// 删除后，重新从服务器拿数据
							StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString());
						} else {
							ToastUtil.ToastMsgLong(EventActivity.this.mContext, jsonObj.get("info").toString());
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
