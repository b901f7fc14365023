package com.company.mokoo.http;

import com.company.mokoo.api.ApiUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * One shared http client; post paths are relative to the server's base url.
 */
public class HttpUtil {
	/**
	 * loopj 1.4.4 runs every request with one shared HttpContext, where the http client keeps the
	 * running request's connection: a request running beside another one could then take the other's
	 * connection, already released ("Connection has been shut down"), and its answer was lost. Each
	 * request gets its own context here, on top of the shared one (its cookies).
	 */
	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			// Attributes written during the request go into the new context. Lookups fall back to
			// the shared one, so the cookies are still found.
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};
	/**
	 * loopj 1.4.4 reaches a handler only through a weak reference while its answer waits for the main
	 * thread, so a garbage collection then would drop the answer: each handler is held here until the
	 * main thread has handled its request's end.
	 */
	private static final Set<AsyncHttpResponseHandler> pending = new HashSet<AsyncHttpResponseHandler>();
	/**
	 * Bound to the main looper, so pending entries are always removed on the main thread.
	 */
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void post(String path, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Read on every call, so the base can be changed at runtime. It is joined without a
		// separator, so path must start with "/": "/CaseApi/good/" is appended as is.
		String base = System.getProperty("mokoo.base_url", ApiUtils.DEFAULT_BASE_URL);
		client.post(base + path, params, hold(responseHandler));
	}

	public static void geturl(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// The Baidu geocoder's host can be pointed elsewhere (mokoo.geocoder_url, e.g. the backend stand-in).
		client.get(url.replace("http://api.map.baidu.com",
				System.getProperty("mokoo.geocoder_url", "http://api.map.baidu.com")), params, hold(responseHandler));
	}

	/**
	 * The client gets a proxy, but pending keeps the real handler reachable until the request has
	 * finished.
	 */
	private static ResponseHandlerInterface hold(final AsyncHttpResponseHandler handler) {
		// Added before the request starts. It is removed only after sendFinishMessage, so a
		// request that never reaches it keeps its handler.
		pending.add(handler);
		return (ResponseHandlerInterface) Proxy.newProxyInstance(HttpUtil.class.getClassLoader(),
				new Class<?>[] { ResponseHandlerInterface.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						try {
							// Every interface call is forwarded to the real handler unchanged.
							return method.invoke(handler, args);
						} catch (InvocationTargetException e) {
							// Unwraps the reflection wrapper, so the client sees the handler's own
							// exception.
							throw e.getCause();
						} finally {
							// In finally, so the removal is scheduled even when sendFinishMessage
							// throws.
							if (method.getName().equals("sendFinishMessage")) {
								// queued behind the handler's own messages
								main.post(new Runnable() {
									public void run() {
										// Removing at once from the worker thread would drop the
										// strong reference before the main thread had delivered
										// the answer.
										pending.remove(handler);
									}
								});
							}
						}
					}
				});
	}
}
