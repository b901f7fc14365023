package com.company.mokoo.http;

import com.company.mokoo.api.ApiUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared http client; post paths are relative to the server's base url.
 */
public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String path, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		String base = System.getProperty("mokoo.base_url", ApiUtils.DEFAULT_BASE_URL);
		client.post(base + path, params, responseHandler);
	}

	public static void geturl(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// The Baidu geocoder's host can be pointed elsewhere (mokoo.geocoder_url, e.g. the backend stand-in).
		client.get(url.replace("http://api.map.baidu.com",
				System.getProperty("mokoo.geocoder_url", "http://api.map.baidu.com")), params, responseHandler);
	}
}
