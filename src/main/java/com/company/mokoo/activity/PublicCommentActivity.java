/*
 * Lets the user write a comment on the show passed in the "showtime" extra and send it with the
 * title bar's right button. The send label darkens once the text has non-blank characters, and the
 * keyboard is raised half a second after the view is built. Leaving with text entered asks for
 * confirmation through getLabel. HttpDoComment posts the comment; on success the "type" extra
 * decides between broadcasting to a details screen and opening NowShowTimeDetailsActivity with the
 * same show, and either way this screen closes.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.company.mokoo.bean.ShowTimeBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论
 */
public class PublicCommentActivity extends BaseActivity {

	EditText edit_name;
	Button btn_confirm;
	Dialog dialog;
	String url = null;
	private ShowTimeBean showDetail;
	private String Show_id;
	private String type;
	int index;
	Context mContext;
	private String comment;
	private RelativeLayout re_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.public_comment);
		// The extras are read without checks, so the launching intent must carry a "showtime"
		// ShowTimeBean along with "type" and "index"; Show_id is the show's id turned into a
		// string.
		showDetail = (ShowTimeBean) getIntent().getExtras()
				.getSerializable("showtime");
		type = getIntent().getExtras().getString("type");
		index = getIntent().getExtras().getInt("index");
		Show_id = showDetail.getShow_id() + "";
		mContext = this;
	}

	@Override
	protected void initView() {
		initTitlebar("评论", R.drawable.top_close, "", -1, "发送");
		// Starts greyed because the editor begins empty; afterTextChanged keeps the colour in step
		// from then on.
		imgRight.setTextColor(getResources()
				.getColor(R.color.light_text_color));
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void afterTextChanged(Editable s) {
				// Trimming makes whitespace-only text count as empty, the same test used by send
				// and back.
				if (edit_name.getText().toString().trim().length() != 0) {
					imgRight.setTextColor(getResources().getColor(
							R.color.textcolor));
				} else {
					imgRight.setTextColor(getResources().getColor(
							R.color.light_text_color));

				}

			}

		});

		/***************以下弹出软键盘*******************/
		edit_name.setFocusable(true);
		edit_name.setFocusableInTouchMode(true);
		edit_name.requestFocus();

		InputMethodManager servicemanager = (InputMethodManager) edit_name
				.getContext().getSystemService(INPUT_METHOD_SERVICE);
		Handler handler = new Handler();
		// Focus is taken at once, but the keyboard is only toggled by runnable2 after 500 ms,
		// giving the window time to appear.
		handler.postDelayed(runnable2, 500);// 500是延时毫秒数

	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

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
			// Same rule as the back key in onKeyDown: unsent text opens the confirmation dialog
			// instead of closing.
			if (edit_name.getText().toString().trim().length() != 0) {
				getLabel();
			} else {
				finish();
			}
			break;
		case R.id.imgRight:
			comment = edit_name.getText().toString();
			// Only the trimmed text is checked; the untrimmed comment is what gets posted.
			if (comment.trim().length() == 0) {
				ToastUtil.ToastMsgShort(mContext, "说点什么吧...");
			} else {
				HttpDoComment();
			}
			break;
		default:
			break;
		}
	}

	public void getLabel() {
		dialog = new Dialog(mContext, R.style.MyDialogGrid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.comment_dialog);
		dialog.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenWidth / 6 * 5, ScreenWidth / 6 * 1);
		LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
		lin.setLayoutParams(params);
		TextView view = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tv_dis = (TextView) dialog.findViewById(R.id.tv_dis);
		TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);

		// Confirming discards the draft and closes the screen; tv_dis only closes the dialog and
		// returns to editing.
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

	/***************以下弹出软键盘*******************/
	private Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			edit_name.setFocusable(true);
			edit_name.setFocusableInTouchMode(true);
			edit_name.requestFocus();
			/**** 弹出软键盘 ****/
			InputMethodManager inputMethodManager = (InputMethodManager) edit_name
					.getContext()
					.getSystemService(INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's state, so it shows the keyboard only if it is
			// hidden when this runs.
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause of this screen to the JPush SDK.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/*
	 * 评论
	 * */
	public void HttpDoComment() {
		OpenPublicLoading();
		try {

			RequestParams params = new RequestParams();
			params.put("show_id", Show_id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("content", comment);

			HttpUtil.post("/ShowApi/comment/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									ToastUtil.ToastMsgLong(mContext,
											jsonObj.get("info").toString());
									
									// type "1" sends the "publicshowtimedetails" broadcast tagged
									// "discuss" to a receiver elsewhere; any other value starts
									// NowShowTimeDetailsActivity with the show, its index and
									// "exit" set to "public".
									if (type.equals("1")) {
										Intent intent = new Intent();
										intent.setAction("publicshowtimedetails");
										intent.putExtra("type", "discuss");
										sendBroadcast(intent);
										finish();
									} else {
										Bundle bundle = new Bundle();
										bundle.putSerializable("showtime",
												showDetail);
										bundle.putInt("index", index);
										bundle.putString("exit", "public");
										startActivity(
												NowShowTimeDetailsActivity.class,
												bundle);
										finish();
									}

								} else {
									// On a failed status the screen stays open with the draft
									// kept, so the user can send again.
									ToastUtil.ToastMsgLong(mContext,
											jsonObj.get("info").toString());
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFinish() {
							// Pairs with OpenPublicLoading at the start of HttpDoComment.
							ClosePublicLoading();
							super.onFinish();
						}
					});// 评论
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on its down event, so the default handling never runs; the screen
		// closes only through finish or the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (edit_name.getText().toString().trim().length() != 0) {
				getLabel();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
