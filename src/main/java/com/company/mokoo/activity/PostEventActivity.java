/*
 * Collects the seven fields of a new event and refuses to send while any of them is empty. Once
 * all are filled it posts them to the server with the signed-in user's id. On a status of "1" it
 * raises two static flags, its own postEvent and MyEventTParseOnClick's refresh flag, and then
 * closes. The flags stay set after this screen is gone. BaseActivity's loading dialog covers the
 * request from send to finish.
 */
package com.company.mokoo.activity;

import android.view.View;
import android.widget.EditText;

import com.company.mokoo.R;
import com.company.mokoo.api.ApiUtils;
import com.company.mokoo.http.HttpUtil;
import com.company.mokoo.onclick.MyEventTParseOnClick;
import com.company.mokoo.utils.MyAsyncHttpResponseHandler;
import com.company.mokoo.utils.SharePreferenceUtil;
import com.company.mokoo.utils.StringUtils;
import com.company.mokoo.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布活动: title, description, pay, start and end, place and the number of models wanted.
 * After a successful post the events list switches to "my events" and reloads.
 */
public class PostEventActivity extends BaseActivity {

	/**
	 * Static, so it outlives this activity. This class sets it true after a successful post, and
	 * setPostEvent lets other code clear it.
	 */
	private static boolean postEvent = false;

	private EditText edtName, edtContent, edtCost, edtStarttime, edtStoptime, edtAddress, edtNumber;

	public static boolean isPostEvent() {
		return postEvent;
	}

	public static void setPostEvent(boolean postEvent) {
		PostEventActivity.postEvent = postEvent;
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.postevent_model_select_info);
		// mContext must be set here because loadContentView runs first in BaseActivity.onCreate.
		// The toasts in onClick and in the response handler use it.
		this.mContext = this;
	}

	@Override
	protected void initView() {
		// -1 leaves the right side without an icon, so the right view shows only the word 发布. Both
		// sides send their taps to onClick below.
		initTitlebar("发布活动", R.drawable.top_arrow, "", -1, "发布");
		edtName = (EditText) findViewById(R.id.edtName);
		edtContent = (EditText) findViewById(R.id.edtContent);
		edtCost = (EditText) findViewById(R.id.edtCost);
		edtStarttime = (EditText) findViewById(R.id.edtStarttime);
		edtStoptime = (EditText) findViewById(R.id.edtStoptime);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtNumber = (EditText) findViewById(R.id.edtNumber);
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
			finish();
			break;
		case R.id.imgRight:
			// Fields are checked in screen order and only the first empty one is reported. For
			// example, a filled title with an empty description toasts 请输入活动内容 and sends nothing.
			// HttpPostEvent runs only when all seven fields pass.
			if (StringUtils.isEmpty(edtName.getText().toString())) {
				ToastUtil.ToastMsgShort(mContext, "请输入活动标题");
			} else if (StringUtils.isEmpty(edtContent.getText().toString())) {
				ToastUtil.ToastMsgShort(mContext, "请输入活动内容");
			} else if (StringUtils.isEmpty(edtCost.getText().toString())) {
				ToastUtil.ToastMsgShort(mContext, "请输入活动报酬");
			} else if (StringUtils.isEmpty(edtStarttime.getText().toString())) {
				ToastUtil.ToastMsgShort(mContext, "请输入开始时间");
			} else if (StringUtils.isEmpty(edtStoptime.getText().toString())) {
				ToastUtil.ToastMsgShort(mContext, "请输入结束时间");
			} else if (StringUtils.isEmpty(edtAddress.getText().toString())) {
				ToastUtil.ToastMsgShort(mContext, "请输入活动地点");
			} else if (StringUtils.isEmpty(edtNumber.getText().toString())) {
				ToastUtil.ToastMsgShort(mContext, "请输入需要人数");
			} else {
				HttpPostEvent();
			}
			break;
		}
	}

	/**
	 * 发布活动
	 */
	public void HttpPostEvent() {
		// The dialog opened here is closed in the handler's onFinish below, not after a particular
		// outcome.
		OpenPublicLoading();
		RequestParams params = new RequestParams();
		// Values are sent exactly as typed. The times, pay and count are plain strings with no
		// format check here.
		params.put("user_id", SharePreferenceUtil.getUserId());
		params.put("title", edtName.getText().toString());
		params.put("case_desc", edtContent.getText().toString());
		params.put("price", edtCost.getText().toString());
		params.put("start", edtStarttime.getText().toString());
		params.put("end", edtStoptime.getText().toString());
		params.put("address", edtAddress.getText().toString());
		params.put("need_count", edtNumber.getText().toString());
		HttpUtil.post(ApiUtils.CASEAPI_SENDCASEL, params, new MyAsyncHttpResponseHandler() {
			@Override
			public void onMySuccess(JSONObject jsonObj) {
				try {
					// The server's info text is shown whatever the status. On any status other
					// than "1" the screen stays open with its fields still filled.
					ToastUtil.ToastMsgShort(mContext, jsonObj.get("info").toString());
					if (jsonObj.getString("status").equals("1")) {
						// Both flags are set before finish, so they are already raised when the
						// previous screen comes back.
						setPostEvent(true);
						MyEventTParseOnClick.setEVENT_SHUANXIN(true);
						finish();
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
	}
}
