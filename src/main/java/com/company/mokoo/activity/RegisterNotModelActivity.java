/*
 * Registers a non-model account using a mainland phone number, confirmed by SMS code through
 * SMSSDK. loadContentView initialises the SDK and registers an EventHandler. That handler
 * repackages verification results as Messages for handler, which reacts to them. btnYzm requests a
 * code and starts a 60-second countdown that locks the button. btnSure validates the input and
 * submits the code, and only a completed submit event leads handler to call register(). register()
 * posts the name and MD5-hashed password. On success it stores the returned member in
 * SharePreferenceUtil and opens HomePageActivity. onDestroy unregisters the SDK handlers.
 */
package com.company.mokoo.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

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

public class RegisterNotModelActivity extends BaseActivity {
	private EditText edtUserName, edtPassword, edtYzm;
	private Button btnSure, btnYzm;
	private String userName, password, yzm;
	private TimeCount time;
	private ImageView img_mail;
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";
	private EventHandler eh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.register_not_model);
		mContext = this;
		MyApplication.getInstance().addActivity(this);
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		/** 注册一个事件回调，用于处理发送验证码操作的结果 */
		eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					Message msg = new Message();
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					handler.sendMessage(msg);
					System.out.println("111111111111111111111");
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Message msg = new Message();
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					handler.sendMessage(msg);
					System.out.println("22222222222222222");
				} else if (event == 8) {
					System.out.println("33333333333333");
				}
			}
		};
		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}

	@Override
	protected void initView() {
		initTitlebar("非模特注册", R.drawable.top_arrow, "", -1, "");
		img_mail = (ImageView) findViewById(R.id.img_mail);
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtYzm = (EditText) findViewById(R.id.edtYzm);
		btnSure = (Button) findViewById(R.id.btnSure);
		btnYzm = (Button) findViewById(R.id.btnYzm);
	}

	@Override
	protected void initData() {
		// Counts down 60000 ms in 1000 ms ticks; onTick shows whole seconds left, for example
		// 45000 ms left shows 45.
		time = new TimeCount(60000, 1000); // 构造CountDownTimer
	}

	@Override
	protected void setListener() {
		img_mail.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnYzm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgLeft:
			finish();
			break;
		case R.id.img_mail:
			startActivity(RegisterNotModelEmailActivity.class);
			break;
		case R.id.btnYzm:
			// Requires exactly 11 characters after trimming; the country code is fixed at "86".
			if (edtUserName.getText().toString().trim().length() == 11) {
				SMSSDK.getVerificationCode("86", edtUserName.getText()
						.toString());
				time.start();
			} else {
				ToastUtil.ToastMsgForever(mContext, "请输入正确的手机号码");
			}
			break;
		case R.id.btnSure:
			// Stored in fields because register() reads userName and password later, from the
			// asynchronous SMS callback path.
			userName = edtUserName.getText().toString();
			password = edtPassword.getText().toString();
			yzm = edtYzm.getText().toString();
			// Checks run in order: both fields must be non-empty, the trimmed number must be 11
			// characters, and the trimmed password at least 6. The code itself is not checked
			// locally; SMSSDK judges it on submit.
			if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
				ToastUtil.ToastMsgForever(mContext, "手机号，密码不能为空");
				return;
			} else if (userName.trim().length() != 11) {
				ToastUtil.ToastMsgForever(mContext, "输入正确手机号码");
				return;
			} else if (password.trim().length() < 6) {
				ToastUtil.ToastMsgForever(mContext, "密码不得少于6位");
				return;
			} else {
				SMSSDK.submitVerificationCode("86", userName, yzm);// 提交验证码
			}
			break;
		}
	}

	/**
	 * Reads back what afterEvent packed. A completed submit starts registration, and a completed
	 * code request only toasts. Any other result casts data to Throwable and shows a wrong-code
	 * toast, including a failed send.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					register();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				((Throwable) data).printStackTrace();
				Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * onTick disables btnYzm and greys it with the remaining seconds; onFinish restores its style,
	 * shows resend text and re-enables it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnYzm.setText("重新发送");
			btnYzm.setBackgroundResource(R.anim.shape_rounded_rectangle_black);
			btnYzm.setTextColor(getResources().getColor(R.color.textcolor));

			btnYzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnYzm.setClickable(false);
			btnYzm.setText(millisUntilFinished / 1000 + "秒" + "后重发");
			btnYzm.setBackgroundResource(R.anim.shape_rounded_rectangle_grey_yuan);
			btnYzm.setTextColor(getResources()
					.getColor(R.color.light_text_color));
		}
	}

	/**
	 * Sends type "1" with an empty nick name and an MD5 hex of the password; this is reached only
	 * from a completed code submission.
	 */
	public void register() {
		OpenPublicLoading();
		Gson gson = new Gson();
		try {
			RequestParams params = new RequestParams();
			params.put("user_name", userName);
			params.put("password", DigestUtils.md5Hex(password));
			params.put("nick_name", "");
			params.put("type", "1");
			HttpUtil.post("/UserApi/register/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									// The "data" object is parsed into a Member whose id, name,
									// nick name, image and token are saved; user type is set to
									// "1".
									Member member = gson
											.fromJson(
													jsonObj.getString("data"),
													new TypeToken<Member>() {
													}.getType());
									SharePreferenceUtil.setUserId(member
											.getUser_id());
									SharePreferenceUtil.setUserName(member
											.getUser_name());
									SharePreferenceUtil.setNickName(member
											.getNick_name());
									SharePreferenceUtil.setUserImg(member
											.getUser_img());
									SharePreferenceUtil.setUserType("1");
									SharePreferenceUtil.setUserToken(member
											.getRy_token());
									startActivity(HomePageActivity.class);
									MyApplication.getInstance().exitLogin();
								} else {
									ToastUtil.ToastMsgForever(mContext,
											jsonObj.get("info").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							ClosePublicLoading();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			// Catches only failures while building or starting the request; JSON errors in the
			// callback are printed and leave the screen as it is.
			ToastUtil.ToastMsgForever(mContext, "数据异常，程序猿正在维护中。。。");
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the EventHandler registered in loadContentView; the try block keeps a failure
		// here from skipping super.onDestroy().
		try {
			SMSSDK.unregisterAllEventHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
