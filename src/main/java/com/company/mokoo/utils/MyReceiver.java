/*
 * Handles JPush broadcasts: registration, custom-message and received-notification events are only
 * logged, while an opened notification is parsed with Gson into a TuiSong and routes the user by
 * its type. Type "1" requests case details by id and opens ModelEventActivity on success, type "2"
 * opens MyAppointmentActivity, and any other value opens GuideFirstActivity. The open is then
 * reported back to JPush with the message id.
 */
package com.company.mokoo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.company.mokoo.activity.GuideFirstActivity;
import com.company.mokoo.activity.ModelEventActivity;
import com.company.mokoo.activity.MyAppointmentActivity;
import com.company.mokoo.bean.EventBean;
import com.company.mokoo.bean.TuiSong;
import com.company.mokoo.http.HttpUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 * 
 * 如果不定义这个 Receiver，则： 1) 默认用户会打开主界面 2) 接收不到自定义消息
 */
public class MyReceiver extends BroadcastReceiver {
	public String TAG = "Jpush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());

		// Registration id broadcasts are accepted but nothing is done with them.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("收到了通知");
			// 在这里可以做些统计，或者做些其他工作
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			System.out.println("用户点击打开了通知");
			// 在这里可以自己写代码去定义用户点击后的行为
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Gson g = new Gson();
			// The notification's extra JSON supplies type and id; a missing or unknown type
			// matches neither "1" nor "2" and falls to GuideFirstActivity.
			TuiSong song = g.fromJson(extras, TuiSong.class);

			if ("1".equals(song.getType())) {
				HttpGetCasedetail(context, song.getId());
			} else if ("2".equals(song.getType())) {
				Intent i = new Intent(context, MyAppointmentActivity.class);
				// A receiver's context has no activity task, so starting an activity from it
				// requires FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				Intent i = new Intent(context, GuideFirstActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

			// Runs for every opened notification right after routing; for type "1" this happens
			// before the detail request has answered.
			JPushInterface.reportNotificationOpened(context,
					bundle.getString(JPushInterface.EXTRA_MSG_ID));
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Posts case_id and the stored user id to the case detail endpoint; ModelEventActivity opens
	 * only when the response status is "1", and a network failure shows only the handler's toast.
	 */
	public void HttpGetCasedetail(final Context context, String id) {
		try {
			RequestParams params = new RequestParams();
			params.put("case_id", id);
			params.put("user_id", SharePreferenceUtil.getUserId());
			HttpUtil.post("/CaseApi/casedetail/", params,
					new MyAsyncHttpResponseHandler() {
						@SuppressWarnings("unused")
						@Override
						public void onMySuccess(JSONObject jsonObj) {
							System.out.println("arg1=" + jsonObj.toString());
							try {
								if (jsonObj.getString("status").toString()
										.equals("1")) {
									Gson g = new Gson();
									EventBean bean = g
											.fromJson(jsonObj.getString("data")
													.toString(), EventBean.class);
									Intent i = new Intent(context,
											ModelEventActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putSerializable("user", bean);
									// Set after the bean goes into the bundle but before
									// startActivity, so the delivered copy still carries type "0".
									bean.setType("0");
									i.putExtras(bundle);
									context.startActivity(i);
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
}
