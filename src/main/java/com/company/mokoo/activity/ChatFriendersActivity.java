/*
 * Shows a friend list for the user id passed in the intent extra "id". HttpDoGetInfo posts that id
 * with type "1" to the fan-list endpoint. On status "1" with non-empty data, it parses the "data"
 * array into ModelBean objects and sets a new MemberListAdapter on the ListView. A
 * PullToRefreshView wraps the list. Pulling down waits one second, resets pageNo to 1, reloads and
 * stamps the header with the time. Pulling up waits one second and only advances pageNo.
 */
package com.company.mokoo.activity;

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
import com.company.mokoo.utils.StringUtils;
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
 * 好友列表
 */
public class ChatFriendersActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView list_usedcarinfo;
    private String id;
    /**
     * Page counter, starting at 1 and reset to 1 on each pull-down.
     */
    private int pageNo = 1;
    MemberListAdapter adapter;
    List<ModelBean> fansBeans;
    PullToRefreshView mPullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContentView() {
        setContentView(R.layout.mine_fans);
        MyApplication.getInstance().addActivity(this);
        mContext = this;
        // Requires the launching intent to carry extras, since getExtras() returns null otherwise
        // and this line would throw. ChatActivity supplies the current user id here.
        id = getIntent().getExtras().getString("id");
        fansBeans = new ArrayList<ModelBean>();
    }

    @Override
    protected void initView() {
        initTitlebar("好友列表", R.drawable.top_arrow, "", -1, "");
        list_usedcarinfo = (ListView) findViewById(R.id.list_usedcarinfo);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.re_chance);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Tapping a row only sets a transition animation, and any exception from that call is
        // ignored.
        list_usedcarinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                try {
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } catch (Exception e) {
                }
            }
        });
        // The first load runs as soon as the views are bound.
        HttpDoGetInfo();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The one-second delay keeps the footer indicator visible. Posting to the view runs the
        // body on the UI thread, where onFooterRefreshComplete must be called.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo = pageNo + 1;
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down resets pageNo to 1, reloads the list and stamps the header with the current
        // time.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo = 1;
                HttpDoGetInfo();
                // The header stamp shows year, month and day with Chinese unit characters, then
                // the 24-hour time.
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy年MM月dd日    HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String str = formatter.format(curDate);
                mPullToRefreshView.onHeaderRefreshComplete(str);
            }
        }, 1000);

    }

    /**
     * Each successful response builds a new adapter, so results replace the list instead of
     * appending to it. Request-building exceptions are printed and the list is left as it was.
     */
    public void HttpDoGetInfo() {
        try {
            RequestParams params = new RequestParams();
            params.put("user_id", id);
            params.put("type", "1");
            HttpUtil.post("/UserApi/fanslist/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            System.out.println("arg1=" + jsonObj.toString());
                            try {
                                // Any status other than "1" hides the whole pull-to-refresh view,
                                // list included.
                                if (jsonObj.getString("status").toString().equals("1")) {
                                    // Empty data leaves the previous adapter, if any, in place.
                                    if (!StringUtils.isEmptyJson(jsonObj.getString("data"))) {
                                        List<ModelBean> modelBeans = null;
                                        // The TypeToken subclass keeps the List<ModelBean> element
                                        // type that erasure would otherwise drop, so Gson builds
                                        // ModelBean objects instead of generic maps.
                                        modelBeans = gson.fromJson(jsonObj.getString("data"),
                                                new TypeToken<List<ModelBean>>() {
                                                }.getType());
                                        adapter = new MemberListAdapter(mContext, modelBeans);
                                        list_usedcarinfo.setAdapter(adapter);
                                    }
                                } else {
                                    mPullToRefreshView.setVisibility(View.GONE);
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
