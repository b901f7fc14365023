// Stand-in for Rong IMKit's RongContext (io.rong.imkit): the chat kit's context, made by RongIM.init.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
	private static RongContext instance;

	static void init(Context context) {
		instance = new RongContext(context.getApplicationContext());
	}

	private RongContext(Context base) {
		super(base);
	}

	public static RongContext getInstance() {
		return instance;
	}
}
