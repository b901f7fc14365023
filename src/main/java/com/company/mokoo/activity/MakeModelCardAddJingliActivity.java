/*
 * Screen for adding a new typed entry or editing an existing one, chosen by whether an "id" extra
 * arrives, and sending it to the server. loadContentView reads the extras, and initView turns them
 * into a type index stored as tvjl's tag plus the prefilled text. onClick checks both inputs
 * before HttpDoPush posts them. A successful reply is returned to the caller through setResult
 * before the screen closes. The tag on tvjl is the shared state that carries the numeric type from
 * selection to the request.
 */
package com.company.mokoo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.company.mokoo.R;
import com.company.mokoo.api.ApiUtils;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyMakeModelCardOnClick;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeModelCardAddJingliActivity extends BaseActivity{

    TextView tvjl;
    EditText tvInfo;
    Button btnSure;
    Context mContext;
    String url = null;
    /**
     * id starts as an empty string so that without extras it stays empty, which initView and the
     * response handler treat as add mode; title and info are reused for both the incoming values
     * and the submitted ones.
     */
    private String id = "",title,info;


    private RelativeLayout re_back;
    Button btn_confirm;
    EditText edit_name;


    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void loadContentView() {
        // initView reads mContext and id, so this method must run before it.
        mContext = this;
        setContentView(R.layout.add_modelcardjingli);
        if (getIntent().getExtras() !=null) {
            id = getIntent().getExtras().getString("id");
            title = getIntent().getExtras().getString("type");
            info = getIntent().getExtras().getString("info");
        }
    }
    @Override
    protected void initView() {
        tvjl = (TextView) findViewById(R.id.tvjl);
        tvInfo = (EditText) findViewById(R.id.tvInfo);
        btnSure = (Button) findViewById(R.id.btnSure);
        // A non-empty id means editing an existing entry, so the fields are prefilled and the type
        // name is mapped back to its number.
        if (id.trim().length() != 0) {
            initTitlebar("修改类型", R.drawable.top_arrow, "",
                    -1, "");
            // The type number is the 1-based position of title in the model_jingli array; e.g. a
            // title equal to the third entry gives 3, and a title not found keeps the default 1.
            int typeid = 1;
            List<String> arrList = Arrays.asList(mContext.getResources().getStringArray(R.array.model_jingli));
            for (int i = 0; i < arrList.size(); i++) {
                if(title.equals(arrList.get(i))){
                    typeid = i+1;
                    break;
                }
            }
            // The numeric type travels in the view's tag rather than its text, and HttpDoPush
            // sends this tag as "type".
            tvjl.setTag(typeid);
            tvjl.setText(title);
            tvInfo.setText(info);
        } else {
            initTitlebar("添加类型", R.drawable.top_arrow, "",
                    -1, "");
        }
        RelativeLayout relJl = (RelativeLayout) findViewById(R.id.relJl);
        // The row's click handler receives tvjl, so any type chosen there is written to that same
        // view.
        relJl.setOnClickListener(new MyMakeModelCardOnClick(mContext,tvjl));

    }
    @Override
    protected void initData() {

    }
    @Override
    protected void setListener() {
        btnSure.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                title = tvjl.getText().toString();
                info = tvInfo.getText().toString();
                // In add mode initView sets no tag, so this check blocks submission until tvjl has
                // been given a type, even if its text is filled.
                if (StringUtils.isEmpty(title) || tvjl.getTag()==null) {
                    ToastUtil.ToastMsgShort(mContext, "请选择类别");
                    return;
                }
                if (StringUtils.isEmpty(info)) {
                    ToastUtil.ToastMsgShort(mContext, "请输入内容");
                    return;
                }


                // Only reached when both inputs are present; the request itself validates nothing
                // further.
                HttpDoPush();

                break;
            case R.id.imgLeft:
                finish();
                break;
            default:
                break;
        }
    }

    //弹出tips提示框
    public void getLabel(String str) {
        // Builds a confirm dialog with title str, where the sure button closes both the dialog and
        // the activity and the other button closes only the dialog.
        dialog = new Dialog(mContext, R.style.MyDialogGrid);
        dialog.setCanceledOnTouchOutside(true); //点击外部，Dialog消失
        dialog.setContentView(R.layout.comment_dialog);

        dialog.show();

        // The content box is sized from the screen width, e.g. 1080 pixels gives 900 by 180.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ScreenWidth / 6 * 5, ScreenWidth / 6 * 1);
        LinearLayout lin = (LinearLayout)dialog.findViewById(R.id.lin);
        lin.setLayoutParams(params2);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);

        tvTitle.setText(str);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        tv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //让输入框获得焦点并弹出软键盘
    private Runnable runnable2 = new Runnable() {
        // Makes edit_name focusable, focuses it and toggles the soft keyboard so it appears.
        public void run() {
            edit_name.setFocusable(true);
            edit_name.setFocusableInTouchMode(true);
            edit_name.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) edit_name
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush calls are paired with the resume and pause lifecycle callbacks.
        JPushInterface.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Shows the shared loading indicator, then posts user id, type tag, text and jl_id; the
     * indicator is hidden in onFinish.
     */
    public void HttpDoPush(){
        OpenPublicLoading();
        try {
            RequestParams params = new RequestParams();
            params.put("user_id", SharePreferenceUtil.getUserId());
            params.put("type", tvjl.getTag().toString());
            params.put("desc", info);
            // An empty jl_id asks the server for a new entry, while a filled one targets the entry
            // being edited.
            params.put("jl_id", id); //id为空时为添加
            HttpUtil.post("/UserApi/addjingli/",
                    params, new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            System.out.println("arg1="+jsonObj.toString());
                            try {
                                // Only status "1" counts as success; any other status shows the
                                // server's info message and leaves the screen open so the user can
                                // retry.
                                if (jsonObj.getString("status").toString().equals("1")) {
                                    // The reply's "data" value is handed back to the caller as
                                    // addId in both modes.
                                    String ids = jsonObj.getString("data");
                                    ToastUtil.ToastMsgLong(mContext,
                                            (jsonObj.get("info").toString()));

                                    // The result code tells the caller whether a new entry was
                                    // created (ADD) or an existing one was edited (NOCHANGE), and
                                    // the bundle carries the submitted title and info in both
                                    // cases.
                                    if (id.trim().length() == 0) {
                                        Intent data=new Intent();
                                        Bundle bundle =new Bundle();
                                        bundle.putString("addId", ids);
                                        bundle.putString("title", title);
                                        bundle.putString("info", info);
                                        data.putExtras(bundle);
                                        setResult(ApiUtils.ADD, data);
                                    }else{
                                        Intent data=new Intent();
                                        Bundle bundle =new Bundle();
                                        bundle.putString("addId", ids);
                                        bundle.putString("title", title);
                                        bundle.putString("info", info);
                                        data.putExtras(bundle);
                                        setResult(ApiUtils.NOCHANGE, data);
                                    }
                                    // setResult must come before finish so the caller receives the
                                    // bundle.
                                    finish();
                                }else {
                                    ToastUtil.ToastMsgLong(mContext,
                                            (jsonObj.get("info").toString()));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFinish() {
                            // Hides the indicator opened at the start of HttpDoPush, so it is also
                            // removed when the reply is not a success.
                            ClosePublicLoading();
                            super.onFinish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back closes the screen without setting a result, so the caller gets the default canceled
        // result and no data.
        if ((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_DOWN)) {
            flag = true;
            finish();
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
