/*
 * Registers a model account by email address and password, with no SMS verification step. onClick
 * checks that both fields are filled, that the address passes StringUtils.isEmail and that the
 * password has at least 6 characters, and then calls register(). register() posts to the same
 * endpoint with the same parameters as the phone screen and handles the reply the same way: it
 * saves the returned Member and opens RegisterModelMustInfoActivity.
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

public class RegisterModelEmailActivity extends BaseActivity {
	private EditText edtUserName, edtPassword;
	private Button btnNext;
	/**
	 * Set from the inputs on each Next click and then read by register().
	 */
	private String userName, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.register_model_email);
		mContext = this;
		// 添加Activity到管理器
		MyApplication.getInstance().addActivity(this);;
	}

	@Override
	protected void initView() {
		initTitlebar("模特注册", R.drawable.top_arrow, "", -1, "");
		btnNext = (Button) findViewById(R.id.btnNext);
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgLeft:
			finish();
			break;
		case R.id.btnNext:
			userName = edtUserName.getText().toString();
			password = edtPassword.getText().toString();
			if (!StringUtils.isEmpty(userName)
					&& !StringUtils.isEmpty(password)) {
				// Emptiness is tested on the raw text, but the length test below trims it, so a
				// password padded with spaces can still fail.
				if (!StringUtils.isEmail(userName)) {
					ToastUtil.ToastMsgForever(mContext, "输入正确的邮箱");
				} else if (password.trim().length() < 6) {
					ToastUtil.ToastMsgForever(mContext, "密码不得少于6位");
				} else {
					// Registration starts right away because no verification code is involved.
					register();
				}
			} else {
				ToastUtil.ToastMsgForever(mContext, "邮箱，密码不能为空");
			}
			break;

		}

	}

	/**
	 * 注册
	 */
	public void register() {
		// Shown before the request is built; the onFinish callback below hides it again.
		OpenPublicLoading();
		final Gson gson = new Gson();
		try {
			RequestParams params = new RequestParams();
			// The email address is sent as user_name, with the same type "2" as a phone
			// registration.
			params.put("user_name", userName);
			params.put("password", DigestUtils.md5Hex(password));
			params.put("nick_name", "");
			params.put("type", "2");
			HttpUtil.post("/UserApi/register/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							try {
								// A status of "1" leads to parsing and storing the Member; any
								// other value shows the server's info message.
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									// 解析注册信息
									Member member = gson.fromJson(
											jsonObj.getString("data"),
											new TypeToken<Member>() {
											}.getType());
									// 写入Token
									SharePreferenceUtil.setUserId(member
											.getUser_id());
									SharePreferenceUtil.setUserName(member
											.getUser_name());
									SharePreferenceUtil.setNickName(member
											.getNick_name());
									SharePreferenceUtil.setUserImg(member
											.getUser_img());
									SharePreferenceUtil.setUserType(member
											.getUser_type());
									SharePreferenceUtil.setUserToken(member
											.getRy_token());
									Bundle bundle = new Bundle();
									bundle.putString("id", member.getUser_id());
									// Passes the new user id under the key "id" to the next
									// registration step.
									startActivity(
											RegisterModelMustInfoActivity.class,
											bundle);
									// 关闭登录页面
									MyApplication.getInstance().exitLogin();
								} else {
									// 注册失败
									ToastUtil.ToastMsgForever(mContext,
											jsonObj.get("info").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							// Closes the loading view whether the request succeeded or failed.
							ClosePublicLoading();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			// Only covers errors thrown while the request is set up; response errors are handled
			// inside the callback.
			ToastUtil.ToastMsgForever(mContext, "数据异常，程序猿正在维护中。。。");
			e.printStackTrace();
		}
	}
}
