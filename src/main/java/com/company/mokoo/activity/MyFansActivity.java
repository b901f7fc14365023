/*
 * Lists the fans of the user whose id arrives in the launching intent, ten per page, with
 * pull-down refresh and pull-up loading. HttpDoGetInfo posts that id, the signed-in user's id and
 * pageNo, and appends each returned page to fansBeans. It then builds a new MemberListAdapter over
 * that list each time. Tapping a row opens one of four profile screens, chosen by whether the fan
 * is the signed-in user and whether the fan's user type is "2". The first load starts from
 * initView; initData does nothing.
 */
package com.company.mokoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.mokoo.R;
import com.company.mokoo.adapter.MemberListAdapter;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.ModelBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.PullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝列表
 */
public class MyFansActivity extends BaseActivity implements View.OnClickListener,
			PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener 
			{
	/**
	 * Null until the first successful reply, which is why the header refresh checks it before
	 * notifying.
	 */
	MemberListAdapter adapter;
	private ListView list_usedcarinfo;
	/**
	 * Created in loadContentView and grown page by page; the adapter holds this same list.
	 */
	List<ModelBean> fansBeans;
	private int pageNo=1;
	/**
	 * Read from the intent's "id" extra, so the launching intent must carry extras.
	 */
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.mine_fans);
		MyApplication.getInstance().addActivity(this);
		mContext = this;
		id=getIntent().getExtras().getString("id");
		fansBeans=new ArrayList<ModelBean>();
	}

	@Override
	protected void initView() {
		initTitlebar("粉丝",R.drawable.top_arrow,"", -1, "");
		
	
		list_usedcarinfo = (ListView) findViewById(R.id.list_usedcarinfo);
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		list_usedcarinfo.setOnItemClickListener(new AdapterView.OnItemClickListener (){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The signed-in id is compared as a string with the fan's user_id plus "".
					// Example: a stored id "15" and a user_id of 15 match, so a type "2" fan opens
					// MyPersonalHomeActivity and any other type opens
					// MyPersonalHomeNotModelActivity. With no match, the Look pages are used
					// instead. Any exception here, such as a null user type, is only printed.
					if(SharePreferenceUtil.getUserId()!=null &&SharePreferenceUtil.getUserId().equals(fansBeans.get(position).getUser_id()+"")){//自己的		
						if(fansBeans.get(position).getUser_type().equals("2")){
							Intent zIntent=new Intent(MyFansActivity.this, MyPersonalHomeActivity.class);
							zIntent.putExtra("id", fansBeans.get(position).getUser_id()+"");
							startActivity(zIntent);
						}else{
							Intent zIntent=new Intent(MyFansActivity.this, MyPersonalHomeNotModelActivity.class);
							zIntent.putExtra("id", fansBeans.get(position).getUser_id()+"");
							startActivity(zIntent);
						}
					}else{
						if(fansBeans.get(position).getUser_type().equals("2")){
							Intent zIntent=new Intent(MyFansActivity.this, LookPersonalHomeActivity.class);
							zIntent.putExtra("id", fansBeans.get(position).getUser_id()+"");
							startActivity(zIntent);
						}else{
							Intent zIntent=new Intent(MyFansActivity.this, LookPersonalHomeNotModelActivity.class);
							zIntent.putExtra("id", fansBeans.get(position).getUser_id()+"");
							startActivity(zIntent);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			
		});
		
		HttpDoGetInfo();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
	
	}

	// 点击事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgLeft:
			finish();
			break;

		}
	}

	//获取数据
	public void HttpDoGetInfo(){
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", id);
			params.put("current_user_id", SharePreferenceUtil.getUserId());
			// The type is fixed at "2" here rather than read from preferences.
			params.put("type", "2");
			params.put("page_num", pageNo+"");
			params.put("page_line", "10");

			HttpUtil.post("/UserApi/fanslist/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									if (!StringUtils.isEmptyJson(jsonObj.getString("data"))) {
										List<ModelBean> modelBeans = gson.fromJson(jsonObj.getString("data"),
												new TypeToken<List<ModelBean>>() {
												}.getType());
										// Each page is appended, then a fresh adapter is set over
										// the whole list rather than the existing one being
										// notified.
										fansBeans.addAll(modelBeans);
										adapter = new MemberListAdapter(mContext, fansBeans);
										list_usedcarinfo.setAdapter(adapter);
									}
								}else{
									// Any status other than "1" counts as the end of the data. The
									// whole pull-to-refresh view is hidden only when no fan has
									// been loaded at all.
									ToastUtil.ToastMsgForever(mContext, "没有更多数据");
									if(fansBeans==null){
										fansBeans=new ArrayList<ModelBean>();
									}
									if(fansBeans.size()==0){
										mPullToRefreshView.setVisibility(View.GONE);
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
	 * Assigned in initView; both refresh callbacks post onto it.
	 */
	PullToRefreshView mPullToRefreshView;
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Nothing caps this, so each pull-up asks for the next page even after the server
            	// has reported no more data.
            	pageNo++;
            	HttpDoGetInfo();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// The header spinner is stopped right after the request is sent, before its reply
            	// arrives.
            	pageNo=1;
            	// The list is cleared before the request is sent; the old adapter still points at
            	// it, so it is told, and the rows go at the next layout.
            	fansBeans.clear();
            	if(adapter!=null){
            		adapter.notifyDataSetChanged();
            	}
            	HttpDoGetInfo();

            	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy年MM月dd日    HH:mm:ss");       
                Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间       
                String   refreshTime   =   formatter.format(curDate);
                mPullToRefreshView.onHeaderRefreshComplete(refreshTime);
            }
        },1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


}
