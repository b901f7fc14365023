// Stand-in for Baidu Map SDK's SDKInitializer (com.baidu.mapapi). The map engine has nothing to
// load here (no key check, no native library), so initialize has nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
