/*
 * Gives subclasses a JSONObject in onMySuccess instead of a raw string, and shows a long toast on
 * every failure before the default failure handling runs.
 */
package com.company.mokoo.utils;

import com.company.mokoo.application.MyApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.ToastMsgLong(MyApplication.getInstance(), "数据异常，程序猿正在维护中。。。");
		super.onFailure(error, content);
	}
    @Override
    public void onSuccess(int statusCode, String content) {
		try{
			// A null or unparseable body becomes an empty JSONObject, so onMySuccess sees missing
			// keys rather than null.
			if (content != null){
				 onMySuccess(new JSONObject(content));
			}else{
				onMySuccess(new JSONObject());
			}
		} catch (JSONException e) {
			onMySuccess(new JSONObject());
			e.printStackTrace();
		}
        super.onSuccess(statusCode, content);
    }
    public abstract void onMySuccess(JSONObject jsonObj);

}
