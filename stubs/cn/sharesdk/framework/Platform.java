// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one third-party account service (QQ, Wechat,
// SinaWeibo). There is no such service here: the user a sign-in finds is the one a test or a try set
// with Platform.setUser; with none set, sign-in reports an error.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public class Platform {
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_USER_INFOR = 8;
	private static HashMap<String, String[]> users = new HashMap<String, String[]>();

	private String name;
	private PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean valid;
	private boolean ssoDisabled;
	private boolean pending;

	/** Test and try hook: the account platform `name` signs in as (id null: no account). */
	public static void setUser(String name, String id, String userName, String icon) {
		users.put(name, id == null ? null : new String[] { id, userName, icon });
	}

	Platform(String name) {
		this.name = name;
	}

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
		db = new PlatformDb();
	}

	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	/**
	 * The account argument is ignored: this stub signs in as the set user, while ShareSDK's
	 * showUser fetches the named account.
	 */
	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	// Signs in with the set user and answers on the main thread, to the listener set by then.
	// A sign-in already under way takes in further calls, so it answers once.
	private void signIn(final int action) {
		if (pending)
			return;
		pending = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				pending = false;
				String[] user = users.get(name);
				if (user != null) {
					db.userId = user[0];
					db.userName = user[1];
					db.userIcon = user[2];
					valid = true;
				}
				if (listener == null)
					return;
				if (user != null)
					listener.onComplete(Platform.this, action, new HashMap<String, Object>());
				else
					listener.onError(Platform.this, action, new Throwable("no " + name + " account"));
			}
		});
	}
}
