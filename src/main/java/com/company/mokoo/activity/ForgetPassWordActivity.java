/*
 * Reset-password screen: the user enters a phone number or email address, a new password and, for
 * phones, an SMS code. Email input is checked locally and goes straight to register(). Phone input
 * is first checked through SMSSDK. The SDK callback eh hands each result to handler as a Message,
 * and a successful code submission there triggers register(). register() posts the reset to the
 * server. TimeCount locks the code button for a minute after each request.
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
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.DigestUtils;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码界面
 */
public class ForgetPassWordActivity extends BaseActivity {
	private EditText edtUserName;
	private EditText edtPassword;
	/**
	 * Holds the text passed to SMSSDK.submitVerificationCode on the phone path.
	 */
	private EditText edtYzm;
	private Button btnSure;
    private Button btnYzm;
	/**
	 * Values read from the inputs when btnSure is tapped; register() uses userName and password
	 * from here, including when it runs later from handler.
	 */
	private String  userName, password,yzm;
	private ImageView img_mail;
	//appkey和app secret填在此处
			private static String APPKEY = "YOUR_SMSSDK_APP_KEY";
			private static String APPSECRET = "YOUR_SMSSDK_APP_SECRET";

			/**
			 * Countdown that locks btnYzm after a code is requested; it is created in initData and
			 * started only from the btnYzm branch of onClick.
			 */
			private TimeCount time;

			/**
			 * Kept as a field so the same listener object stays registered with SMSSDK until
			 * onDestroy unregisters all handlers.
			 */
			private EventHandler eh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		initTitlebar("重置密码", R.drawable.top_arrow, "", -1, "");
		img_mail = (ImageView) findViewById(R.id.img_mail);
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtYzm = (EditText) findViewById(R.id.edtYzm);
		btnSure = (Button) findViewById(R.id.btnSure);
		btnYzm = (Button) findViewById(R.id.btnYzm);

	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.forgetpassword);
		mContext = this;
		MyApplication.getInstance().addActivity(this);
		// The SDK is initialised before the listener below is registered with it.
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		// 创建EventHandler对象
				eh = new EventHandler() {

					@Override
					public void afterEvent(int event, int result, Object data) {
						if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//验证
							Message msg = new Message();
							msg.arg1 = event;
							msg.arg2 = result;
							msg.obj = data;
							handler.sendMessage(msg);
							System.out.println("111111111111111111111");
						} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取
							Message msg = new Message();
							msg.arg1 = event;
							msg.arg2 = result;
							msg.obj = data;
							handler.sendMessage(msg);
							System.out.println("22222222222222222");
						} else if(event == 8){
							System.out.println("33333333333333");
						}
					}

				};

				// 注册监听器
				SMSSDK.registerEventHandler(eh);
	}

	@Override
	protected void initData() {
		// 60000 ms in total with a 1000 ms tick, so onTick runs about once a second for a minute.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void setListener() {
		img_mail.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnYzm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mail://邮箱找回
			startActivity(RegisterNotModelEmailActivity.class);
			break;
        case R.id.btnSure:
        	 // Reads all three inputs before validating, so the fields keep these values for the
        	 // asynchronous steps that follow.
        	 userName= edtUserName.getText().toString();
        	 password= edtPassword.getText().toString();
        	 yzm=edtYzm.getText().toString();
        		// Input containing "@" is treated as email and skips SMS checks; otherwise it must
        		// be exactly 11 trimmed characters. Both paths need a password of at least 6
        		// trimmed characters, so "12345 " fails while "123456" passes.
        		if (StringUtils.isEmpty(userName))
        			ToastUtil.ToastMsgForever(mContext, "手机号或者邮箱不能为空");
        		else
        		if (userName.contains("@"))
        		{
        			
        			if (!StringUtils.isEmail(userName)) {
        				ToastUtil.ToastMsgForever(mContext, "输入正确的邮箱");
        			} else if (password.trim().length() < 6) {
        				ToastUtil.ToastMsgForever(mContext, "密码不得少于6位");
        			}
        			else
        				register();
        			
        		}
        		else
        		{
        			if (userName.trim().length() != 11)
        				ToastUtil.ToastMsgForever(mContext, "输入正确手机号码");
        			else if (password.trim().length() < 6) 
        				ToastUtil.ToastMsgForever(mContext, "密码不得少于6位");
        	       else   	  
        	       {
        	    	   // Country code 86 is fixed; register() runs only later, from handler, after
        	    	   // the SDK reports the code as accepted.
        	    	   SMSSDK.submitVerificationCode("86", userName, yzm);
        	       }
        			
        			
        		}
			break;
        case R.id.btnYzm:
        	// Only an 11-character number requests a code and starts the countdown; a 10-digit
        	// entry just shows a toast and leaves the button clickable.
        	if  (edtUserName.getText().toString().trim().length()==11) {
        		 SMSSDK.getVerificationCode("86", edtUserName.getText().toString());
        		 time.start();
	}
		else 
			ToastUtil.ToastMsgForever(mContext, "请输入正确的手机号码");
			break;
		case R.id.imgLeft:
			finish();
			break;
		}
	}
	// 短信验证结果回调
	Handler handler = new Handler() {
		// Handles SMS results on the thread that created this Handler, so the toasts and
		// register() run there rather than in the SDK callback.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// Any result other than RESULT_COMPLETE, for either event, is shown as a wrong code,
			// and obj is printed as a Throwable.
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

		};
	};
	/**
	 * Posts user_name and the MD5 hex of the new password to /Api/reset/ while the shared loading
	 * indicator is shown; onFinish closes that indicator again.
	 */
	public void register() {
		OpenPublicLoading();
		new Gson();
		try {
			RequestParams params = new RequestParams();
			params.put("user_name", userName);
			params.put("password", DigestUtils.md5Hex(password));
			HttpUtil.post("/Api/reset/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							// Only finish() depends on status equal to "1"; the server's info text
							// is toasted for every response, and a missing key falls into the
							// JSONException catch.
							try {
								if (jsonObj.getString("status").toString()
										.equals("1"))
									finish();
							     ToastUtil.ToastMsgForever(mContext, jsonObj.get("info").toString());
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
			// Shown when building or starting the request throws before any response arrives.
			ToastUtil.ToastMsgForever(mContext, "数据异常，程序猿正在维护中。。。");
			e.printStackTrace();
		}
	}
	/**
	 * Drives the code button: onTick disables it and shows the remaining seconds, and onFinish
	 * enables it again with a resend label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnYzm.setText("重新发送");
			btnYzm.setBackgroundResource(R.anim.shape_rounded_rectangle_black);
			btnYzm.setTextColor(getResources().getColor(
					R.color.textcolor));
			btnYzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnYzm.setClickable(false);// 防止重复点击
			// Whole seconds left, truncated: 45900 ms gives "45秒后重发".
			btnYzm.setText(millisUntilFinished / 1000 + "秒" + "后重发");// 设置要显示的文字
			btnYzm.setBackgroundResource(R.anim.shape_rounded_rectangle_grey_yuan);
			btnYzm.setTextColor(getResources().getColor(
					R.color.light_text_color));// 设置颜色
		}
	}
 
	@Override
	protected void onDestroy() {
		// Removes every handler registered with SMSSDK, including eh, so callbacks stop once the
		// screen is gone.
		try {
			// 注销短信监听接口
			SMSSDK.unregisterAllEventHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
