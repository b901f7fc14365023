/*
 * Lets the user write a comment on an event passed in through the intent and post it to the
 * server. loadContentView reads the EventBean and a type string from the extras. initView wires
 * the text box and opens the keyboard after a delay. onClick or the back key then sends the text,
 * closes, or asks before discarding a non-blank draft. A successful post sets a shared refresh
 * flag and, depending on type, either closes or opens ModelEventActivity first.
 */
package com.company.mokoo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyEventTParseOnClick;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicEventCommentActivity extends BaseActivity {
	EditText edit_name;
	String url = null;
	private RelativeLayout re_back;
	private String case_id;
	Button btn_confirm;
	Context mContext;
	private String comment;
	private EventBean eventBean;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Runs 500 ms after initView; toggleSoftInput flips the keyboard's current state instead of
	 * forcing it open, so it shows the keyboard only if it is hidden at that moment.
	 */
	private Runnable runnable2 = new Runnable() {
		public void run() {
			edit_name.setFocusable(true);
			edit_name.setFocusableInTouchMode(true);
			edit_name.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) edit_name
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadContentView() {
		mContext = this;
		setContentView(R.layout.public_event_comment);
		// Both extras must be present. "showtime" supplies the event whose case_id is the target
		// of the post, and "type" is read again in HttpDoComment to choose where to go after
		// success.
		eventBean = (EventBean) this.getIntent().getExtras()
				.getSerializable("showtime");
		type=this.getIntent().getExtras().getString("type");
		case_id = eventBean.getCase_id();
	}

	@Override
	protected void initView() {
		initTitlebar("评论", R.drawable.top_close, "", -1, "发送");
		// Starts greyed out because the box is empty; afterTextChanged below keeps the colour in
		// step with the text.
		imgRight.setTextColor(getResources().getColor(R.color.light_text_color));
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
				// Whitespace-only text counts as empty, matching the checks in onClick and
				// onKeyDown.
				if (edit_name.getText().toString().trim().length() != 0) {
					imgRight.setTextColor(getResources().getColor(
							R.color.textcolor));
				} else {
					imgRight.setTextColor(getResources().getColor(
							R.color.light_text_color));
				}
			}
		});
		edit_name.setFocusable(true);
		edit_name.setFocusableInTouchMode(true);
		edit_name.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edit_name
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The new Handler is bound to the main looper, so runnable2 runs on the UI thread after
		// the delay.
		Handler handler = new Handler();
		handler.postDelayed(runnable2, 500);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgLeft:
			// A non-blank draft must be confirmed through the dialog before the screen closes; a
			// blank one closes at once.
			if (edit_name.getText().toString().trim().length() != 0) {
				getLabel();
			} else {
				finish();
			}
			break;
		case R.id.imgRight:
			// The untrimmed text is what gets sent; trimming only serves to reject blank input.
			comment = edit_name.getText().toString();
			if (comment.trim().length() == 0) {
				ToastUtil.ToastMsgShort(mContext, "说点什么吧...");
			} else {
				HttpDoComment();
			}
			break;
		}
	}

	/**
	 * 退出编辑
	 */
	Dialog dialog;

	/**
	 * Sizes the confirm-discard panel from ScreenWidth, and the integer division runs first: a
	 * width of 1080 gives 180, so the panel is 900 wide and 180 tall. Confirm dismisses and
	 * finishes the activity, while cancel only dismisses and keeps the draft.
	 */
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
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		tv_dis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	private String type;

	/**
	 * Reports each resume and pause of this screen to JPush, so the two calls sit in matching
	 * lifecycle methods.
	 */
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	};

	/**
	 * Posts the comment for case_id as the stored user; on status "1" it raises the
	 * MyEventTParseOnClick refresh flag, shows the server's info text and closes, first opening
	 * ModelEventActivity with the same EventBean unless type is "1". Any other status only shows
	 * info and leaves the text in place.
	 */
	public void HttpDoComment() {
		try {
			RequestParams params = new RequestParams();
			params.put("case_id", case_id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			params.put("content", comment);
			HttpUtil.post("/CaseApi/comment/", params,
					new MyAsyncHttpResponseHandler() {
						@Override
						public void onMySuccess(JSONObject arg1) {
							System.out.println("arg1=" + arg1.toString());
							try {
								// getString also turns a numeric status into text, so both 1 and
								// "1" count as success.
								if (arg1.getString("status").toString()
										.equals("1")) {
									MyEventTParseOnClick.setEVENT_SHUANXIN(true);
									ToastUtil.ToastMsgLong(mContext,
											arg1.get("info").toString());
									// type must be non-null here. "1" just closes, and any other
									// value opens ModelEventActivity with the same bean under the
									// key "user".
									if (type.equals("1")) {
										finish();
									} else {
										Bundle bundle = new Bundle();
										bundle.putSerializable("user", eventBean);
										startActivity(ModelEventActivity.class,
												bundle);
										finish();
									}
								} else {
									ToastUtil.ToastMsgLong(mContext, arg1
											.get("info").toString());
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the key-down of Back and returns true so the system does not also close the
		// activity; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (edit_name.getText().toString().trim().length() != 0) {
				getLabel();
			} else {
				finish();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
