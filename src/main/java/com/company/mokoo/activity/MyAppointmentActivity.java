/*
 * Shows the signed-in user's appointments as a paged list with pull-down refresh, pull-up paging,
 * a sliding side menu, a back-to-top button and a title-bar action that clears all records.
 * initData attaches the adapter to listAll and loads page 1 through HttpGetData. With a network,
 * HttpGetData posts the stored user type, user id and page number and merges the reply into
 * listAll. Without one, it refills listAll from a JSON copy that earlier replies wrote to
 * SharedPreferences. The page and maxPage fields gate pull-up paging, and lin_first is the
 * empty-state panel, hidden or shown as listAll fills or empties.
 */
package com.company.mokoo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.mokoo.R;
import com.company.mokoo.adapter.ListViewMyAppointmentAdapter;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.MyAppointmentItem;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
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

/**
 *助手-我的预约页面
 */
public class MyAppointmentActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, PullScrollView.ScrollViewListener, PullScrollView.OnTurnListener,
		SlidingMenu.IsOpenListener, AbsListView.OnScrollListener {

	
	private ImageView imgshow;
	private TextView textconten;
	private TextView textpost;
	private ListView list_view;
	private Button btn_toTop;
	private LinearLayout lin_above;
	private LinearLayout lin_first;
	
	private ListViewMyAppointmentAdapter adapter;
	/**
	 * The adapter holds this same list, so it is only ever cleared and refilled and then followed
	 * by notifyDataSetChanged; assigning a new list here would leave the adapter showing the old
	 * one.
	 */
	private List<MyAppointmentItem> listAll = new ArrayList<MyAppointmentItem>();
	
	/**
	 * Time of the last accepted back press, in milliseconds; starting at 0 makes the first press
	 * always fall past the two-second window.
	 */
	private long exitTime = 0;
	/**
	 * Stays -1 until HttpGetData parses a page that holds no items, then takes that page's number.
	 */
	private int maxPage = -1;//最大页数
	private PullToRefreshView mPullToRefreshView;

	/**
	 * One-based; pull-up pre-increments it before requesting, pull-down resets it to 1.
	 */
	private int page = 1;// 页数

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.my_appointment);
		mContext = this;
		MyApplication.getInstance().addActivity((Activity) mContext);
		// The loading overlay opened here is closed in HttpGetData, either in the request's
		// onFinish or straight away on the offline path.
		OpenLoading();
	}

	@Override
	protected void initView() {
		initTitlebar("我的预约", R.drawable.top_sidebar, "", -1, "清空");
		
		// The clear action starts grey and is switched to dark text only once listAll holds items;
		// its click handler runs the clear whatever the colour.
		imgRight.setTextColor(Color.parseColor("#ffe0e0e0"));
		
		GetMenu(4);
		
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		mMenu.SlidingListener(this);
		
		list_view = (ListView) findViewById(R.id.list_view);
		lin_above = (LinearLayout) findViewById(R.id.lin_above);
		lin_first = (LinearLayout) findViewById(R.id.lin_first);
		
		list_view.setOnScrollListener(this);
		
		btn_toTop = (Button) findViewById(R.id.btn_toTop);
		btn_toTop.setVisibility(View.GONE);
		
		mPullToRefreshView=(PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		imgshow = (ImageView) findViewById(R.id.imgshow);
		textconten = (TextView) findViewById(R.id.textconten);
		textpost = (TextView) findViewById(R.id.textpost);
		
		// For user type "2" the empty state gets a different image and text, and the textpost link
		// to the home page is hidden.
		if("2".equals(SharePreferenceUtil.getUserType())){
			imgshow.setBackgroundResource(R.drawable.cat_sad);
			textconten.setText("没人约... 好忧桑... ");
			textpost.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		if(listAll==null){
			listAll = new ArrayList<MyAppointmentItem>();
		}
		adapter = new ListViewMyAppointmentAdapter(mContext, listAll,lin_first);
		list_view.setAdapter(adapter);
		// The adapter is built first: offline, the cache is shown through it at once.
		HttpGetData(1);
		
	}

	@Override
	protected void setListener() {
		btn_toTop.setOnClickListener(this);
		lin_above.setOnClickListener(this);
		textpost.setOnClickListener(this);
	}

	
	// 点击事件

	@Override
	public void onClick(View v) {
		// The imgLeft and imgRight ids come from the title bar set up in initTitlebar, so this one
		// handler also serves the title-bar buttons.
		switch (v.getId()) {
			case R.id.btn_toTop:
				list_view.setSelection(0);
				break;
			case R.id.lin_above:
				mMenu.toggle();
				break;
			case R.id.textpost:
				startActivity(HomePageActivity.class);
				finish();
				break;
			case R.id.imgLeft:
				mMenu.toggle();
				break;
			case R.id.imgRight:
				imgRight.setTextColor(Color.parseColor("#ffe0e0e0"));
				// The list is emptied and the empty panel shown before the server answers; if the
				// delete fails only a toast appears, and the rows stay hidden until the next load.
				listAll.clear();
				HttpDeleteAll();
				lin_first.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
		}

	}

	// 滑动回调
	@Override
	public void setListener(Boolean isOpen) {
		// lin_above is visible only while the menu is open, so tapping it (handled in onClick)
		// toggles the menu shut.
		if(isOpen){
			lin_above.setVisibility(View.VISIBLE);
		}else{
			lin_above.setVisibility(View.GONE);
		}

	}

	@Override
	public void onTurn() {

	}

	@Override
	public void onScrollChanged(PullScrollView personalScrollView, int x, int y, int oldx,
			int oldy) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//按两次连续退出
		boolean state;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10,000 ms shows the toast and stores that time; a press at
			// 11,500 ms is 1,500 ms later, not over 2,000, so the activity finishes and
			// System.exit(0) ends the whole process. The back key is consumed in both cases.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出模咖",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// The page number moves before the reply arrives, so maxPage is learned one pull
            	// late. Example: page 3 comes back empty and sets maxPage to 3. On the next pull,
            	// 3 < 3 fails, so nothing is requested, and 3 == 3 shows the toast.
            	if(maxPage < 0 || page < maxPage){// 最大页数未知或还没到最后一页时加载下一页
            		HttpGetData(++page);
            	}
            	if(page == maxPage){// 当页码等于最大页数时候提示没有数据了
            		Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
            	}
            	// The footer spinner is stopped right after the request is sent, not when the
            	// reply lands.
            	mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1500);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	
            	// This time string becomes the header's last-refreshed label.
            	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy年MM月dd日    HH:mm:ss");       
                Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间       
                String   refreshTime   =   formatter.format(curDate);
                // Stale rows are cleared at once; the page-1 reply clears listAll again before it
                // adds items.
                listAll.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                HttpGetData(page);
                mPullToRefreshView.onHeaderRefreshComplete(refreshTime);
            }
        }, 1500);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// initView registers this listener before it looks up btn_toTop, so a scroll callback can
		// arrive while the field is still null.
		if(btn_toTop==null){
			btn_toTop = (Button) findViewById(R.id.btn_toTop);
		}
		// The button appears once the first visible row index is 11 or more, that is, with the
		// twelfth row at the top.
		if (firstVisibleItem > 10 ) {
			btn_toTop.setVisibility(View.VISIBLE);
		} else {
			btn_toTop.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
    /**
     * The parameter shadows the page field, so the reply handler below tests the page that was
     * actually requested, even if the field has moved on since.
     */
    public void HttpGetData(int page){
    	Gson gson = new Gson();
    	try {
    		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo info = cwjManager.getActiveNetworkInfo();
        	// The request is asynchronous, so listAll changes only later, when the reply arrives.
        	// The offline branch below changes listAll before this method returns.
        	if (info != null && info.isAvailable()) {
        		RequestParams params = new RequestParams();
    			// The user type is sent as stored, as the delete request sends it.
    			params.put("type", SharePreferenceUtil.getUserType());//(string) 约约 / 1（模特）.或者 2（用户） ,
    			// Ten items per page.
    			params.put("page_line", "10");//(number) 约约数 ,
    			params.put("page_num",page+"");//(number) 当前页
    			params.put("user_id", SharePreferenceUtil.getUserId());//(number) 用户 ID
    			
    			Log.e("aaa", SharePreferenceUtil.getUserId());
    			HttpUtil.post("/YueApi/yuelist/", params, new MyAsyncHttpResponseHandler() {
    				@Override
    				public void onMySuccess(JSONObject jsonObj) {
    					Log.e("aaa", jsonObj.toString());
    					try {
    						if(jsonObj.getString("status").toString().equals("1")){// 返回数据类型为1.表示成功
        						// An empty data array skips parsing entirely, so neither listAll
        						// nor maxPage changes.
        						if(!StringUtils.isEmptyJson(jsonObj.getJSONArray("data").toString())){
        							// The cache is written only when the whole reply text is
        							// longer than 100 characters. It keeps just this reply's page,
        							// overwriting earlier ones, so offline mode shows the last
        							// page fetched rather than everything loaded.
        							if(jsonObj.toString().length()>100){
        								//缓存
            							SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", MODE_PRIVATE);
            							SharedPreferences.Editor editor = sharedPreferences.edit();  
            							editor.putString("myappointment", jsonObj.getString("data"));
            							editor.commit();
        							}
        							
        							List<MyAppointmentItem> list = gson.fromJson(jsonObj.getString("data"),  
        								    // 用 TypeToken 的匿名子类保留泛型集合类型
        								    new TypeToken<List<MyAppointmentItem>>() {  
        								    }.getType()); 
        							if(page == 1){// 每次新进来都清空列表
        								listAll.clear();
        							}
        							if(list != null && list.size() > 0){
        								listAll.addAll(list);
        								adapter.notifyDataSetChanged();
        								lin_first.setVisibility(View.GONE);
        							}
    								if (listAll.size() > 0) {
    									imgRight.setTextColor(Color.parseColor("#464646"));
    								}
    								// The empty-page marker that stops further pull-up requests in
    								// onFooterRefresh.
    								if(list.size() == 0 ){// 如果list 是0的话，说明没有数据了
    									maxPage = page;
    								}
        						}
        					}else{
        						// On a non-"1" status nothing is added; only the empty panel is
        						// matched to whatever listAll already holds.
        						if(listAll.size()==0){
            						lin_first.setVisibility(View.VISIBLE);
            					}else{
            						lin_first.setVisibility(View.GONE);
            					}
        					}
						} catch (JSONException e) {
							e.printStackTrace();
						}
    				}
    				
    				@Override
    				public void onFinish() {
    					super.onFinish();
    					// Closes the overlay opened in loadContentView whether the request
    					// succeeded or not.
    					CloseLoading();
    				}
    			});
    		}
        	else{
            	CloseLoading();
            	
            	//读取缓存
            	SharedPreferences sharedPreferences = getSharedPreferences("mokoo_cache", MODE_PRIVATE);
            	String jsonstr = sharedPreferences.getString("myappointment", "");
            	
            	Log.i("aaa", jsonstr);
            	
            	List<MyAppointmentItem> list = gson.fromJson(jsonstr,  
 							    // 用 TypeToken 的匿名子类保留泛型集合类型
 							    new TypeToken<List<MyAppointmentItem>>() {  
 							    }.getType()); 
            	if(list == null){// 没有缓存时按空列表处理
            		list = new ArrayList<MyAppointmentItem>();
            	}
            	// The cached page replaces listAll's contents rather than adding to them.
            	if(listAll != null){
            		listAll.clear();
            	}
            	listAll.addAll(list);
            	adapter.notifyDataSetChanged();
            	
            	Log.i("aaa", "list : "+list.size());
            	
            	if (listAll.size() > 0) {
            		imgRight.setTextColor(Color.parseColor("#464646"));
            	}
            	if(listAll.size()==0){
            		lin_first.setVisibility(View.VISIBLE);
            	}else{
            		lin_first.setVisibility(View.GONE);
            	}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    
    // 删除所有的预约记录
    public void HttpDeleteAll(){
    	try {
    		
    		// Only the user type and id are sent. A "1" status needs no further work because the
    		// caller has already emptied the list, and any other status shows the server's info
    		// text as a long toast.
    		RequestParams params = new RequestParams();
			params.put("type", SharePreferenceUtil.getUserType());//(string) 约约 / 1（模特）.或者 2（用户） ,
			params.put("user_id", SharePreferenceUtil.getUserId());//(number) 用户 ID

			Log.e("aaa", SharePreferenceUtil.getUserId());
			HttpUtil.post("/YueApi/cleardel/", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jsonObj) {
					Log.e("aaa", jsonObj.toString());
					try {
						if(jsonObj.getString("status").toString().equals("1")){// 返回数据类型为1.表示成功
							
						}else{
							ToastUtil.ToastMsgLong(mContext,  jsonObj.get("info").toString());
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
