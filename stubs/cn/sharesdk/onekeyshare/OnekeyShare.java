// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the one-step share of a link.
// There is no share service here: show() keeps the share where a test or a try can read it
// (OnekeyShare.lastShare()) and reports completion to the callback if one was set.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private static HashMap<String, Object> last;

	private HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;

	/** Test and try hook: the fields of the last share shown (title, titleUrl, text, url, ...). */
	public static HashMap<String, Object> lastShare() {
		return last;
	}

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", true);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * This stub opens no share dialog, unlike ShareSDK; it completes at once, with a null
	 * platform.
	 */
	public void show(Context context) {
		last = params;
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onComplete(null, 9, params);
			}
		});
	}
}
