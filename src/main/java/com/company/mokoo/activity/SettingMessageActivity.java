/*
 * Lets the user turn three notification switches on or off and keeps each switch's state in an
 * ACache entry whose key is the switch's field name. initData reads those entries back into the
 * switches. Each switch's listener stores the new state before acting on it. The chat switch stops
 * or resumes JPush and disconnects or reconnects the RongIM client on the device. The other two
 * switches send a type and purview pair to the server through HttpSetPurview.
 */
package com.company.mokoo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.ACache;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.view.CheckSwitchButton;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMessageActivity extends BaseActivity implements View.OnClickListener {

    private String comment;
    EditText edit_name;
    /**
     * Each switch is paired with a cache key spelled exactly like its field name, and initData and
     * the listeners must use that same key.
     */
    private CheckSwitchButton CS_liaotian, CS_Yuyue, CS_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContentView() {
        setContentView(R.layout.settingstatement);
        MyApplication.getInstance().addActivity(this);
        mContext = this;
        mCache = ACache.get(mContext);

    }

    @Override
    public void initView() {
        initTitlebar("消息推送", R.drawable.top_arrow, "", -1, "");
        CS_liaotian = (CheckSwitchButton)findViewById(R.id.CS_liaotian);
        CS_Yuyue = (CheckSwitchButton)findViewById(R.id.CS_Yuyue);
        CS_Activity = (CheckSwitchButton)findViewById(R.id.CS_Activity);
    }

    @Override
    protected void initData() {
        // The Boolean cast matches the values the listeners put, and a null result leaves the
        // switch at its layout default.
        Boolean liaotian = (Boolean) mCache.getAsObject("CS_liaotian");
        Boolean yuyue = (Boolean) mCache.getAsObject("CS_Yuyue");
        Boolean activity = (Boolean) mCache.getAsObject("CS_Activity");
        // setChecked calls an attached OnCheckedChangeListener whenever the state changes, so
        // restoring a state after setListener has run would repeat that listener's push or server
        // call.
        if(liaotian!=null)
            CS_liaotian.setChecked(liaotian);
        if(yuyue!=null)
            CS_Yuyue.setChecked(yuyue);
        if(activity!=null)
            CS_Activity.setChecked(activity);
    }

    @Override
    protected void setListener() {
        CS_liaotian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The entry is removed and rewritten with the new state before any push or network
                // work, so the cache follows the switch whatever that work does.
                mCache.remove("CS_liaotian");
                mCache.put("CS_liaotian", isChecked);
                // Checking this switch turns push off: JPush is stopped and the RongIM client
                // disconnects and logs out. Unchecking resumes JPush and, with a stored token,
                // connects RongIM again.
                if (isChecked) {
                    JPushInterface.stopPush(getApplicationContext());
                    RongIM.getInstance().getRongIMClient().disconnect();
                    RongIM.getInstance().getRongIMClient().logout();
                } else {
                    JPushInterface.resumePush(getApplicationContext());
                    // The reconnect happens only when a user token is stored, and the connect
                    // callbacks ignore every outcome, so success or failure has no visible effect
                    // here.
                    if (SharePreferenceUtil.getUserToken() != null)
                        RongIM.connect(SharePreferenceUtil.getUserToken(), new RongIMClient.ConnectCallback() {
                            public void onSuccess(String userId) {}
                            public void onError(RongIMClient.ErrorCode errorCode) {}
                            public void onTokenIncorrect() {}
                        });
                    // A new listener that returns false for every push message is set each time
                    // this switch is unchecked.
                    RongIM.setOnReceivePushMessageListener(new RongIMClient.OnReceivePushMessageListener() {
                        @Override
                        public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
                            return false;
                        }
                    });
                }
            }
        });
        CS_Yuyue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCache.remove("CS_Yuyue");
                mCache.put("CS_Yuyue", isChecked);
                // Type "1" belongs to this switch and type "2" to CS_Activity. Purview is "1" when
                // checked and "0" when unchecked, so unchecking CS_Activity posts type=2,
                // purview=0.
                if(isChecked){
                    HttpSetPurview("1","1");
                }else{
                    HttpSetPurview("1","0");
                }
            }
        });
        CS_Activity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCache.remove("CS_Activity");
                mCache.put("CS_Activity", isChecked);
                if(isChecked){
                    HttpSetPurview("2","1");
                }else{
                    HttpSetPurview("2","0");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // imgLeft closes the screen, and imgRight has no action.
        switch (v.getId()) {
            case R.id.imgLeft:
                finish();
                break;
            case R.id.imgRight:
                break;
        }
    }


    /**
     * Posts user_id, type and purview to /SetApi/setpurview/. A status of "1" is accepted without
     * any message, and any other status shows the server's info text as a long toast. The switch
     * and cache keep the new state whatever the reply says.
     */
    public void HttpSetPurview(String type, String purview) {
        try {
            RequestParams params = new RequestParams();
            params.put("user_id", SharePreferenceUtil.getUserId());
            params.put("type", type);
            params.put("purview", purview);
            Log.e("aaa","type  "+type);
            Log.e("aaa","purview  "+purview);
            HttpUtil.post("/SetApi/setpurview/", params, new MyAsyncHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject jsonObj) {
                    System.out.println("arg1=" + jsonObj.toString());
                    try {
                        // If status or info is missing, the JSONException is only printed and no
                        // toast appears.
                        if (jsonObj.getString("status").toString().equals("1")) {
                        } else {
                            ToastUtil.ToastMsgLong(mContext,jsonObj.get("info").toString());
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
