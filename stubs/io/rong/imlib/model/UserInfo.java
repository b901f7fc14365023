// Stand-in for Rong IMLib's UserInfo (io.rong.imlib.model): a chat member's id, name and avatar.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	private String userId;
	private String name;
	private Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public Uri getPortraitUri() {
		return portraitUri;
	}
}
