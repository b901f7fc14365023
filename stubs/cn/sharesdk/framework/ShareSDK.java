// Stand-in for ShareSDK's ShareSDK class (cn.sharesdk.framework): third-party sign-in platforms by name.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public class ShareSDK {
	private static HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Does nothing here, unlike ShareSDK.
	 */
	public static void initSDK(Context context) {
	}

	/** Drops the platforms; the next getPlatform makes them anew, signed out. */
	public static void stopSDK(Context context) {
		platforms.clear();
	}

	public static Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform(name);
			platforms.put(name, p);
		}
		return p;
	}
}
