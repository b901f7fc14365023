/*
 * Exchanges either account credentials or a third-party identity for a server session. Account
 * login requires both fields to be filled and the name to be either a valid email or an
 * 11-character phone number; it then posts the name with an MD5-hashed password. Third-party login
 * authorizes through ShareSDK and posts the platform's user id, name and icon with a source code
 * ("2" QQ, "3" WeChat, "4" Sina Weibo). On success, each path stores the returned Member fields in
 * SharePreferenceUtil, opens the home page and finishes. ShareSDK is initialised when the layout
 * loads and stopped in onDestroy.
 */
package com.company.mokoo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity {

	// 界面控件
	private EditText edtUserName, edtPassword;
	private Button btnSure;
	private ImageView img1, img2, img3, imgForget;
	private String userName, password;
	/**
	 * Static flag exposed through isLogin; only a successful third-party login sets it, and
	 * account login leaves it untouched.
	 */
	private static boolean Login = false;
	private String TAG = "LoginActivity";
	private Platform weibo;

	/**
	 * Message 110 is logged and then falls through to default; every message is still passed on to
	 * the base dispatch.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 110: {
				Log.e("aaa", "message");
			}
			default:
				break;
			}
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.login);

		mContext = this;
		// Must run before any ShareSDK.getPlatform call in onClick; it is paired with stopSDK in
		// onDestroy.
		ShareSDK.initSDK(LoginActivity.this);
	}

	@Override
	protected void initView() {

		/*
		 * 先初始化标题栏内容
		 */
		initTitlebar("登录", R.drawable.top_arrow, "", -1, "注册");
		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		btnSure = (Button) findViewById(R.id.btnSure);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		imgForget = (ImageView) findViewById(R.id.imgForget);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		btnSure.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		imgForget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:// 登录
			userName = edtUserName.getText().toString();
			password = edtPassword.getText().toString();
			// Checks run in order: empty fields first, then any name containing '@' must pass
			// isEmail, and every other name is treated as a phone number that must be exactly 11
			// characters after trimming. For example, an 11-digit number with surrounding spaces
			// passes, while a 10-digit one is rejected.
			if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password))
				ToastUtil.ToastMsgForever(mContext, "用户名，密码不能为空");
			else if (userName.contains("@") && !StringUtils.isEmail(userName))
				ToastUtil.ToastMsgForever(mContext, "输入正确格式的邮箱");
			else if (!userName.contains("@") && userName.trim().length() != 11)
				ToastUtil.ToastMsgForever(mContext, "输入正确手机号码");
			else
				login();
			break;
		case R.id.imgForget:// 忘记密码
			startActivity(ForgetPassWordActivity.class);
			break;
		case R.id.img1:// QQ登录
			// A previous authorization is removed first, so the user is asked again each time. The
			// listener is attached before authorize() so that onComplete receives the result.
			weibo = ShareSDK.getPlatform(QQ.NAME);
			Log.e(TAG, "11111111111");
			if (weibo.isValid()) {
				Log.e(TAG, "2222222222");
				weibo.removeAccount();
			}
			// QQ passes false here, while WeChat and Sina Weibo pass true.
			weibo.SSOSetting(false);
			weibo.showUser(null);

			weibo.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action,
						Throwable t) {
					Log.e(TAG,"11111111111111111111111111111111111111111");

				}

				public void onComplete(Platform platform,
						int action, HashMap<String, Object> res) {
					Log.e(TAG, "22222222222222...........222222222222222userId : "
							+ platform.getDb().getUserId());

					Log.e(TAG, "22222222222222...........222222222222222UserIcon : "
							+ platform.getDb().getUserIcon());
					Log.e(TAG, "22222222222222...........222222222222222UserName : "
							+ platform.getDb().getUserName());

					// Source "2" tells the third-login endpoint the identity comes from QQ; the
					// id, name and icon are read from the platform's stored record.
					SheraLogin("2", platform.getDb().getUserId(), platform
							.getDb().getUserName(), platform.getDb()
							.getUserIcon());
				}

				public void onCancel(Platform platform,
						int action) {

					Log.e(TAG, "222222222222222222222222222222222222222222");

				}
			});
			weibo.authorize();
			break;
		case R.id.img2:// 微信
			// WeChat goes through authorize(), whose onComplete sends source "3".
			authorize(ShareSDK.getPlatform(Wechat.NAME));
			break;
		case R.id.img3:// 新浪微博
			// Follows the same sequence as QQ, but onComplete sends source "4".
			weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (weibo.isValid()) {
				weibo.removeAccount();
			}
			weibo.SSOSetting(true);
			weibo.showUser(null);

			weibo.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action,
						Throwable t) {

				}

				public void onComplete(Platform platform,
						int action, HashMap<String, Object> res) {

					// UserId,Icon 等只有在真正授权之后才能获取到

					Log.e(TAG, "22222222222222...........222222222222222userId : "
							+ platform.getDb().getUserId());

					Log.e(TAG, "22222222222222...........222222222222222UserIcon : "
							+ platform.getDb().getUserIcon());
					Log.e(TAG, "22222222222222...........222222222222222UserName : "
							+ platform.getDb().getUserName());

					SheraLogin("4", platform.getDb().getUserId(), platform
							.getDb().getUserName(), platform.getDb()
							.getUserIcon());

				}

				public void onCancel(Platform platform,
						int action) {

				}
			});
			weibo.authorize();
			break;
		case R.id.imgLeft:// 返回
			finish();
			break;
		case R.id.imgRight:// 弹出
			// The title bar's right button (labelled 注册) opens a popup that offers model or
			// non-model registration.
			showPopupWindow(imgRight);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/*
	 * 登录接口
	 */
	public void login() {
		// Sends user_name and the MD5 hex digest of the password. Status "1" parses data into a
		// Member, saves six of its fields, opens the home page, finishes and calls exitLogin. Any
		// other status shows the server's info text. An exception while building the request shows
		// a generic toast.
		final Gson gson = new Gson();
		try {
			RequestParams params = new RequestParams();
			params.put("user_name", userName);
			params.put("password", DigestUtils.md5Hex(password));

			HttpUtil.post("/UserApi/login/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject JSONObj) {
							try {
								// Reads status with getString, so a numeric 1 and the string "1"
								// both match.
								if (JSONObj.getString("status").toString()
										.equals("1")) {
									Member data = gson.fromJson(
											JSONObj.getString("data"),
											new TypeToken<Member>() {
											}.getType());
									SharePreferenceUtil
											.setUserId(data.getUser_id());
									SharePreferenceUtil.setUserName(data
											.getUser_name());
									SharePreferenceUtil.setNickName(data
											.getNick_name());
									SharePreferenceUtil.setUserImg(data
											.getUser_img());
									SharePreferenceUtil.setUserType(data
											.getUser_type());
									SharePreferenceUtil.setUserToken(data
											.getRy_token());
									startActivity(HomePageActivity.class);
									finish();
									MyApplication.getInstance().exitLogin();

								} else
									ToastUtil.ToastMsgLong(mContext, JSONObj
											.get("info").toString());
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
			ToastUtil.ToastMsgLong(mContext, "数据异常，程序猿正在维护中。。。");
			e.printStackTrace();

		}
	}

	public void SheraLogin(String source, String id, String nick_name,
			String user_img) {
		// Posts the third-party identity to the third-login endpoint; handles the reply like
		// login(), with differences noted below.
		final Gson gson = new Gson();
		try {
			RequestParams params = new RequestParams();
			params.put("source", source);
			params.put("id", id);
			params.put("nick_name", nick_name);
			params.put("user_img", user_img);

			HttpUtil.post("/UserApi/thirdlogin/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject JSONObj) {
							try {
								// getInt throws JSONException if status is not numeric; the catch
								// below absorbs it, and nothing else in the handler runs.
								System.out.println("arg1="
										+ JSONObj.getInt("status"));
								// Status "1" or numeric 2 both count as success.
								if (JSONObj.getString("status").toString()
										.equals("1")
										|| JSONObj.getInt("status") == 2) {
									Log.e("aaa", "Login...");
									// Sets the static flag that isLogin reports.
									setLogin(true);
									// Here navigation, finish and exitLogin happen before the
									// Member fields are written to preferences, the reverse of the
									// order in login().
									startActivity(HomePageActivity.class);
									finish();
									MyApplication.getInstance().exitLogin();
									Member data = gson.fromJson(
											JSONObj.getString("data"),
											new TypeToken<Member>() {
											}.getType());
									SharePreferenceUtil
											.setUserId(data.getUser_id());
									SharePreferenceUtil.setUserName(data
											.getUser_name());
									SharePreferenceUtil.setNickName(data
											.getNick_name());
									SharePreferenceUtil.setUserImg(data
											.getUser_img());
									SharePreferenceUtil.setUserType(data
											.getUser_type());
									SharePreferenceUtil.setUserToken(data
											.getRy_token());
								} else
									ToastUtil.ToastMsgLong(mContext, JSONObj
											.get("info").toString());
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
			ToastUtil.ToastMsgLong(mContext, "数据异常，程序猿正在维护中。。。");
			e.printStackTrace();
		}
	}

	private void authorize(Platform platform) {
		try {
			// A null platform is only logged, and no authorization is set up.
			if (platform == null) {
				Log.e(TAG, "22222222222222");
			} else {
				Log.e(TAG, "333333333333333333");
				if (platform.isValid()) {
					Log.e(TAG, "4444444444444");
					platform.removeAccount();
				}
				Log.e(TAG, "555555555555555555");
				platform.SSOSetting(true);
				platform.showUser(null);

				// 设置回调方法
				platform.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform platform, int action,
							Throwable t) {
						Log.e(TAG, "333333333333333333" + t.toString());

					}

					public void onComplete(Platform platform,
							int action, HashMap<String, Object> res) {

						// UserId,Icon 等只有在真正授权之后才能获取到

						Log.e(TAG, "22222222222222...........222222222222222userId : "
								+ platform.getDb().getUserId());

						Log.e(TAG, "22222222222222...........222222222222222UserIcon : "
								+ platform.getDb().getUserIcon());
						Log.e(TAG, "22222222222222...........222222222222222UserName : "
								+ platform.getDb().getUserName());

						// Source "3" identifies WeChat to the third-login endpoint.
						SheraLogin("3", platform.getDb().getUserId(), platform
								.getDb().getUserName(), platform.getDb()
								.getUserIcon());

					}

					public void onCancel(Platform platform,
							int action) {
						Log.e(TAG, "1111111111111");

					}
				});
			}
		} catch (Exception e1) {
		}
	}

	@Override
	protected void onResume() {
		// After 500 ms: if the "isexit" preference is "1", it is reset to "0" and exitLogin is
		// called; the activity is then registered with the application either way.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (SharePreferenceUtil.getParam("isexit", "0").toString()
						.equals("1")) {
					SharePreferenceUtil.setParam("isexit", "0");
					MyApplication.getInstance().exitLogin();
				}
				MyApplication.getInstance().addActivity(LoginActivity.this);
			}
		}, 500);
		super.onResume();
	}

	/**
	 * Reflects only setLogin calls within this process; it starts false.
	 */
	public static boolean isLogin() {
		return Login;
	}

	public static void setLogin(boolean login) {
		Login = login;
	}

	@SuppressWarnings("deprecation")
	private void showPopupWindow(View view) {

		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_window, null);
		// Width is ScreenWidth/6*2 with integer division first, e.g. 1080 gives 360 and 1000 gives
		// 332. Height wraps its content, and the final true makes the popup focusable.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				BaseActivity.ScreenWidth / 6 * 2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.login_mark));
		TextView TvModel = (TextView) contentView.findViewById(R.id.TvModel);
		TextView TvNotModel = (TextView) contentView
				.findViewById(R.id.TvNotModel);
		TvModel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(RegisterModelActivity.class);
				popupWindow.dismiss();
			}
		});
		TvNotModel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(RegisterNotModelActivity.class);
				popupWindow.dismiss();
			}
		});
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		final float m = getResources().getDisplayMetrics().density;
		int w = (int) (50 * m + 0.5f) + 30;

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Horizontal shift is a third of the display width minus a third of the popup width, e.g.
		// 1080/3 − 360/3 = 240.
		int xpos = wm.getDefaultDisplay().getWidth() / 3
				- popupWindow.getWidth() / 3;

		// The negative x moves the popup left of the anchor's left edge by xpos, and 40 px lower
		// than a plain drop-down.
		popupWindow.showAsDropDown(view, -xpos, 40);
	}
}
