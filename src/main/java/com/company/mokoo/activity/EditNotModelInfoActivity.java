/*
 * Lets a non-model user edit their nickname, signature and city. loadContentView reads a ModelInfo
 * from the extra "info", and initView fills the fields from it. The city comes from a dialog with
 * a LoopView wheel over the model_place string array and is kept in item_place as a 1-based
 * position string. Saving posts user_id, sign, nick_name and address to the profile endpoint and
 * toasts the server's "info". On success it stores "editnotmodel" = "2" and finishes. Two inner
 * click listeners act on experience rows: one opens the experience editor for a result, the other
 * calls HttpDoDelete.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.mokoo.R;
import com.company.mokoo.bean.ModelInfo;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.company.mokoo.wheelview.LoopListener;
import com.company.mokoo.wheelview.LoopView;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑资料页面
 */
@SuppressLint("NewApi")
public class EditNotModelInfoActivity extends BaseActivity {
    private EditText tvName;
    private EditText tvSign;
    private ModelInfo modelinfo;
    private Dialog dialog_reg;
    private List<String> arrList;
    private Button btnSure;
    /**
     * Zero-based index of the entry the wheel currently shows. The dialog's confirm button turns
     * it into item_place.
     */
    private int items;
    private TextView tvAdress;
    /**
     * item_place holds either the 1-based city position as text or, when the profile's address
     * matched no list entry, the raw address text.
     */
    private String item_jop, item_gj, item_sex, item_place, item_style;
    private int item_fuse, item_price, item_language, item_eye, item_hair;
    /**
     * Id of the view that opened the picker, checked by the dialog's confirm handler.
     */
    private int index;
    private int REQUSET = 1;
    /**
     * Request code used when MyMakeModelCardJLOntiOnClick starts the experience editor.
     */
    private int REQUSETTWO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContentView() {
        setContentView(R.layout.notmodel_person_home_info_change);
        mContext = this;
        // getSerializable returns null when "info" is absent. initView checks for null before
        // filling the fields.
        modelinfo = (ModelInfo) getIntent().getExtras().getSerializable("info");
    }

    @Override
    protected void initView() {
        initTitlebar("编辑资料", R.drawable.top_arrow, "", -1, "");
        btnSure = (Button) findViewById(R.id.btnSure);
        tvName = (EditText) findViewById(R.id.tvName);
        tvSign = (EditText) findViewById(R.id.tvSign);
        tvAdress = (TextView) findViewById(R.id.tvAdress);
        if (modelinfo != null) {
            ForModelInfo(modelinfo);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        tvAdress.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Recorded before the switch so the picker's confirm button later knows which field it is
        // setting.
        index = v.getId();
        switch (v.getId()) {
            case R.id.btnSure:
                register();
                break;
            case R.id.tvAdress:
                // The city list is reloaded before each dialog, since getLoginMemberInfo reads
                // arrList.
                arrList = Arrays.asList(getResources().getStringArray(R.array.model_place));
                getLoginMemberInfo();
                break;
            case R.id.imgLeft:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Copies nickname, signature and address into the form and turns the address into its 1-based
     * position in model_place. Example: if the address equals the third entry (i = 2), item_place
     * becomes "3". If no entry matches, item_place keeps the address text, and register sends that
     * text unchanged.
     */
    private void ForModelInfo(final ModelInfo modelBeans) {
        if (modelBeans.getNick_name() != null) {
            tvName.setText(modelBeans.getNick_name());
        }

        tvSign.setText(modelBeans.getSign());
        // 城市选择
        if (modelBeans.getAddress() != null) {
            item_place = modelBeans.getAddress();
            arrList = Arrays.asList(getResources().getStringArray(R.array.model_place));
            for (int i = 0; i < arrList.size(); i++) {
                if (item_place.equals(arrList.get(i))) {
                    item_place = i + 1 + "";
                    break;
                }
            }
            tvAdress.setText(modelBeans.getAddress());
        }
    }

    /**
     * Builds a new dialog on every call. The wheel starts at the middle of arrList, and confirming
     * writes the picked city. Example: with 10 cities, the wheel starts at index 5. Confirming
     * without scrolling sets item_place to "6" and shows arrList.get(5).
     */
    public void getLoginMemberInfo() {
        dialog_reg = new Dialog(mContext, R.style.MyDialogGrid);
        dialog_reg.setCanceledOnTouchOutside(true);
        dialog_reg.setContentView(R.layout.login_dialog_memberinfo);
        final LinearLayout linadd = (LinearLayout) dialog_reg.findViewById(R.id.linadd);
        ImageView imgDismiss = (ImageView) dialog_reg.findViewById(R.id.imgDismiss);
        ImageView imgSure = (ImageView) dialog_reg.findViewById(R.id.imgSure);
        dialog_reg.show();
        imgDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_reg.dismiss();
            }
        });
        // The dialog closes first, then only a picker opened from tvAdress updates the city; any
        // other index leaves the fields as they are.
        imgSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_reg.dismiss();
                switch (index) {
                    case R.id.tvAdress:
                        item_place = (items + 1) + "";
                        tvAdress.setText(arrList.get(items));
                        break;

                    default:
                        break;
                }
            }
        });

        LinearLayout lin_dig = (LinearLayout) dialog_reg.findViewById(R.id.lin_dig);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LoopView loopView = new LoopView(this);
        loopView.setNotLoop();
        // Keeps items in step with the wheel as the user scrolls.
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                Log.d("debug", "Item " + item);
                items = item;
            }
        });
        loopView.setArrayList(arrList);
        loopView.setPosition(arrList.size() / 2);
        // Matching items to the start position makes a confirm without scrolling pick the middle
        // entry, not a stale earlier choice.
        items = arrList.size() / 2;
        loopView.setTextSize(20);
        linadd.addView(loopView, layoutParams);

        // 拦截对话框内容区的点击
        lin_dig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 删除
     */
    public void HttpDoDelete(final View view, final LinearLayout lin, final String id) {

        try {
            RequestParams params = new RequestParams();
            params.put("user_id", SharePreferenceUtil.getUserId());
            params.put("jl_id", id);
            HttpUtil.post("/UserApi/deljingli/", params,
                    new MyAsyncHttpResponseHandler() {
                        @Override
                        public void onMySuccess(JSONObject jsonObj) {
                            System.out.println("arg1=" + jsonObj.toString());
                            try {
                                if (jsonObj.getString("status").toString().equals("1")) {
                                    try {
                                        TranslateAnimation translateAnimation = new TranslateAnimation(0, view.getRight(), 0, 0);
                                        AnimationSet myAnimation_Scale = new AnimationSet(true);
                                        myAnimation_Scale.addAnimation(translateAnimation);
                                        myAnimation_Scale.setDuration(1000);
                                        myAnimation_Scale.setStartOffset(100);
                                        myAnimation_Scale.setRepeatCount(1);
                                        // fillAfter holds the row at its slid-out position until
                                        // the removal runs, so it does not snap back first.
                                        myAnimation_Scale.setFillAfter(true);
                                        view.startAnimation(myAnimation_Scale);
                                        myAnimation_Scale.setAnimationListener(new Animation.AnimationListener() {

                                            public void onAnimationStart(Animation animation) {
                                            }

                                            public void onAnimationRepeat(Animation animation) {
                                            }

                                            public void onAnimationEnd(Animation animation) {
                                                // Posting the removal defers it until after the
                                                // animation-end callback returns, instead of
                                                // changing the container from inside that callback.
                                                new Handler().post(new Runnable() {
                                                    public void run() {
                                                        lin.removeView(view);
                                                    }
                                                });
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the loading indicator and posts the form. onFinish closes the indicator once the
     * request completes, whether or not it succeeded.
     */
    public void register() {
        OpenPublicLoading();
        try {
            RequestParams params = new RequestParams();
            params.put("user_id", SharePreferenceUtil.getUserId());
            params.put("sign", tvSign.getText().toString());
            params.put("nick_name", tvName.getText().toString());
            // item_place is null when the profile had no address and no city was picked.
            params.put("address", item_place);
            HttpUtil.post("/UserApi/edituserinfo/", params, new MyAsyncHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject jsonObj) {
                    try {
                        if (jsonObj.getString("status").toString().equals("1")) {
                            ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
                            // The flag is stored before finish(), so it is already set when the
                            // activity closes.
                            SharePreferenceUtil.setParam("editnotmodel", "2");
                            finish();
                        } else {
                            ToastUtil.ToastMsgLong(mContext, jsonObj.get("info").toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("arg1=" + jsonObj.toString());
                }

                @Override
                public void onFinish() {
                    ClosePublicLoading();
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request reach here. Server-side
            // failures are handled by the status branch above.
            ToastUtil.ToastMsgLong(mContext, "数据异常，程序猿正在维护中。。。");
            e.printStackTrace();
        }

    }

    /**
     * 打开经历编辑页面
     */
    public class MyMakeModelCardJLOntiOnClick implements View.OnClickListener {
        private Context mContext;
        String id, type, info;

        public MyMakeModelCardJLOntiOnClick(Context context, String id, String type, String info) {
            mContext = context;
            this.id = id;
            this.type = type;
            this.info = info;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, MakeModelCardAddJingliActivity.class);
            Bundle bl = new Bundle();
            bl.putString("id", id);
            bl.putString("type", type);
            bl.putString("info", info);
            intent.putExtras(bl);
            startActivityForResult(intent, REQUSETTWO);
        }
    }

    /**
     * 删除经历
     */
    public class MyMakeModelCardDeleteOnClick implements View.OnClickListener {
        private Context mContext;
        View view;
        LinearLayout lin;
        String id;

        public MyMakeModelCardDeleteOnClick(Context context, View view, LinearLayout lin, String id) {
            mContext = context;
            this.view = view;
            this.lin = lin;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            HttpDoDelete(view, lin, id);
        }
    }
}
