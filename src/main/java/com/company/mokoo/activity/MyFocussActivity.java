/*
 * Shows a paged list of users fetched from the server's fans-list endpoint for the user whose id
 * arrives in the launching intent, and opens one of four profile screens when a row is tapped.
 * loadContentView reads that id and creates the fansBeans list, then initView wires the
 * pull-to-refresh listeners and requests page 1. A header pull resets pageNo to 1 and clears the
 * list before refetching, while a footer pull advances pageNo and appends. Each successful
 * response appends to fansBeans and binds a new MemberListAdapter over that same list, so the row
 * positions used by the click handler index straight into it.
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
 * 关注
 */
public class MyFocussActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ListView list_usedcarinfo;
	PullToRefreshView mPullToRefreshView;
	MemberListAdapter adapter;
	/**
	 * Holds every row loaded since the last header refresh, in display order; the adapter wraps
	 * this same list rather than a copy of its contents.
	 */
	List<ModelBean> fansBeans;
	/**
	 * 1-based page number sent as page_num; a footer pull raises it before the request and a
	 * header pull sets it back to 1.
	 */
	private int pageNo = 1;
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
		// Needs an "id" extra, since getExtras() is dereferenced directly; the value is sent as
		// user_id in every page request.
		id = getIntent().getExtras().getString("id");
		fansBeans = new ArrayList<ModelBean>();
	}

	@Override
	protected void initView() {
		initTitlebar("关注", R.drawable.top_arrow, "", -1, "");
		list_usedcarinfo = (ListView) findViewById(R.id.list_usedcarinfo);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.re_chance);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		list_usedcarinfo
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long itemId) {
				try {
					// Compares the stored logged-in user id with the tapped row's user_id as
					// strings, so a numeric 42 matches "42"; a null stored id falls through to the
					// LookPersonalHome screens.
					if (SharePreferenceUtil.getUserId()!= null&& SharePreferenceUtil.getUserId().equals(
							String.valueOf(fansBeans
											.get(position)
											.getUser_id()))) {
						// user_type "2" opens the model home page and any other value opens the
						// non-model page. A null user_type throws, and the catch below prints
						// it, so nothing opens.
						if (fansBeans.get(position).getUser_type().equals("2")) {
							Intent zIntent = new Intent(
									MyFocussActivity.this,
									MyPersonalHomeActivity.class);
							zIntent.putExtra(
									"id",
									String.valueOf(fansBeans
													.get(position)
													.getUser_id()));
							startActivity(zIntent);
						} else {
							Intent zIntent = new Intent(
									MyFocussActivity.this,
									MyPersonalHomeNotModelActivity.class);
							zIntent.putExtra(
									"id",
									String.valueOf(fansBeans
													.get(position)
													.getUser_id()));
							startActivity(zIntent);
						}
					} else {
						if (fansBeans.get(position).getUser_type()
								.equals("2")) {
							Intent zIntent = new Intent(
									MyFocussActivity.this,
									LookPersonalHomeActivity.class);
							zIntent.putExtra(
									"id",
									String.valueOf(fansBeans
													.get(position)
													.getUser_id()));
							startActivity(zIntent);
						} else {
							Intent zIntent = new Intent(
									MyFocussActivity.this,
									LookPersonalHomeNotModelActivity.class);
							zIntent.putExtra(
									"id",
									String.valueOf(fansBeans
													.get(position)
													.getUser_id()));
							startActivity(zIntent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The first page is requested only here, after list_usedcarinfo and the listeners exist,
		// because the response handler sets the adapter on that list view.
		HttpDoGetInfo();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部返回按钮
		case R.id.imgLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page number rises before the request, so after pages 1 and 2 a footer pull
				// asks for page_num "3".
				pageNo++;
				HttpDoGetInfo();
				// The request is asynchronous, so the footer spinner is closed as soon as it is
				// sent rather than when the response arrives.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageNo = 1;
				// Clearing and notifying before the request empties the screen at once, so page 1
				// replaces the old rows instead of being appended after them.
				fansBeans.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				HttpDoGetInfo();
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日    HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				// The current time, formatted by the pattern above, becomes the header's
				// last-refresh label.
				mPullToRefreshView.onHeaderRefreshComplete(str);
			}
		}, 1000);
	}

	public void HttpDoGetInfo() {
		try {

			RequestParams params = new RequestParams();
			params.put("user_id",id);
			params.put("current_user_id", SharePreferenceUtil.getUserId());
			params.put("type","1");
			params.put("page_num",String.valueOf(pageNo));
			// Pages are requested 10 rows at a time; only page_num changes between calls.
			params.put("page_line", "10");
			HttpUtil.post("/UserApi/fanslist/", params, 
					new MyAsyncHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject arg1) {
					System.out.println("arg1=" + arg1.toString());
					try {
						// Status "1" with a non-empty data field appends the parsed rows; status
						// "1" with empty data changes nothing.
						if (arg1.getString("status").toString()
								.equals("1")) {
							if(!StringUtils.isEmptyJson(arg1
									.getString("data"))){
								List<ModelBean> modelBeans = gson
										.fromJson(arg1
												.getString("data"),
												new TypeToken<List<ModelBean>>() {
										}.getType());
								fansBeans.addAll(modelBeans);

								// A new adapter is built on each successful page, but because it
								// holds fansBeans itself it always shows every page loaded so far.
								adapter = new MemberListAdapter(
										mContext, fansBeans);
								list_usedcarinfo.setAdapter(adapter);
							}
						} else {
							// Any other status shows the toast; the list is hidden only when no
							// rows have been loaded, for example when the first page is already
							// empty.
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
