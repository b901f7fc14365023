/*
 * Registers a non-model account by email. A click on the confirm button reads the email and
 * password fields and checks them locally in a fixed order: both must be non-empty, the email must
 * be well formed, and the trimmed password must have at least six characters. Only then does
 * register() post the email, an MD5 hash of the password and type "1" to the register endpoint. On
 * a status "1" reply it copies the returned member's fields into shared preferences and opens the
 * home page. A loading overlay is opened before the request and closed when the request finishes.
 */
package com.company.mokoo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.company.mokoo.R;
import com.company.mokoo.application.MyApplication;
import com.company.mokoo.bean.Member;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.DigestUtils;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNotModelEmailActivity extends BaseActivity {

    private Button btnSure;
    /**
     * Input fields bound in initView; onClick reads them, so they must be set before any click
     * arrives.
     */
    private EditText edtUserName, edtPassword;

    /**
     * Filled by onClick just before register() is called; register() reads these fields rather
     * than taking arguments.
     */
    private String userName, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContentView() {
        setContentView(R.layout.register_not_model_mail);
        mContext = this;
        // Registers this activity with the application object.
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        initTitlebar("非模特注册", R.drawable.top_arrow, "", -1, "");

        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);

        btnSure = (Button) findViewById(R.id.btnSure);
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
                userName = edtUserName.getText().toString();
                password = edtPassword.getText().toString();
                // The empty check comes first, so blank input gets its own message instead of
                // failing the email-format check.
                if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
                    ToastUtil.ToastMsgForever(mContext, "邮箱，密码不能为空");
                    return;
                }
                if (!StringUtils.isEmail(userName)) {
                    ToastUtil.ToastMsgForever(mContext, "输入正确的邮箱");
                    return;
                }
                // The length rule uses the trimmed text, so "  abc12  " (5 characters after
                // trimming) is rejected; the hash in register() is still computed from the
                // untrimmed text.
                if (password.trim().length() < 6) {
                    ToastUtil.ToastMsgForever(mContext, "密码不得少于6位");
                    return;
                }

                register();
                break;
            // The title bar's left arrow closes the screen without registering.
            case R.id.imgLeft:
                this.finish();
                break;
            default:
                break;
        }
    }

    public void register() {
        // The overlay opened here is closed in onFinish of the response handler below.
        OpenPublicLoading();
        final Gson gson = new Gson();
        try {
            RequestParams params = new RequestParams();
            params.put("user_name", userName);
            // Only the MD5 hex digest of the password is sent. nick_name is left empty and type is
            // fixed at "1" for this screen.
            params.put("password", DigestUtils.md5Hex(password));
            params.put("nick_name", "");
            params.put("type", "1");

            HttpUtil.post("/UserApi/register/", params, new MyAsyncHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject jsonObj) {
                    try {
                        // Status is compared as the text "1"; any other status shows the server's
                        // "info" message and stores nothing.
                        if (jsonObj.getString("status").toString()
                                .equals("1")) {
                            // Parses the "data" object into a Member whose getters supply the
                            // values saved next.
                            Member member = gson.fromJson(
                                    jsonObj.getString("data"),
                                    new TypeToken<Member>() {
                                    }.getType());

                            SharePreferenceUtil.setUserId(member.getUser_id());
                            SharePreferenceUtil
                                    .setUserName(member.getUser_name());
                            SharePreferenceUtil.setNickName(member.getNick_name());
                            SharePreferenceUtil.setUserImg(member.getUser_img());
                            SharePreferenceUtil.setUserType(member.getUser_type());
                            SharePreferenceUtil.setUserToken(member.getRy_token());
                            // Starts the home page after every preference is written, then calls
                            // exitLogin on the application.
                            startActivity(HomePageActivity.class);
                            MyApplication.getInstance().exitLogin();
                        } else {
                            ToastUtil.ToastMsgForever(mContext, jsonObj.get(
                                    "info").toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    // loopj calls onFinish after both success and failure, so the overlay closes
                    // either way.
                    ClosePublicLoading();
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the parameters or hashing the password, and
            // shows a generic error toast.
            ToastUtil.ToastMsgForever(mContext, "数据异常，程序猿正在维护中。。。");
            e.printStackTrace();
        }
    }

}
