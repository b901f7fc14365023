// Stand-in for Rong IMKit's RongIM (io.rong.imkit), the chat kit: connection, the user-info provider and
// cache, and private chats. There is no chat cloud: a private chat opens this stand-in's plain
// ConversationActivity for the member, and the conversations started are listed by
// ConversationListFragment.
package io.rong.imkit;

import java.util.HashMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private static RongIM instance;

	private RongIMClient client = new RongIMClient();
	private HashMap<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private UserInfoProvider userInfoProvider;
	private boolean cacheProvidedUserInfo;
	private HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
	private boolean messageAttachedUserInfo;
	private RongIMClient.OnReceivePushMessageListener pushMessageListener;
	private RongIMClient.OnReceiveMessageListener messageListener;

	/** Starts the kit afresh: no connection, no conversations, empty user cache. */
	public static void init(Context context) {
		RongContext.init(context);
		instance = new RongIM();
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		instance.client.connect(token, callback);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		instance.userInfoProvider = provider;
		instance.cacheProvidedUserInfo = isCacheUserInfo;
	}

	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
		instance.pushMessageListener = listener;
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public void refreshUserInfoCache(UserInfo info) {
		if (info != null)
			userInfoCache.put(info.getUserId(), info);
	}

	/** A member's info: from the cache, else from the app's provider; null if neither knows it. */
	public UserInfo getUserInfo(String userId) {
		UserInfo info = userInfoCache.get(userId);
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (cacheProvidedUserInfo)
				refreshUserInfoCache(info);
		}
		return info;
	}

	/**
	 * Only stored; the stub never reads these back, while RongIM puts them on the conversation
	 * screen's input bar.
	 */
	public void resetInputExtensionProvider(Conversation.ConversationType type,
			InputProvider.ExtendProvider[] providers) {
		extendProviders.put(type, providers);
	}

	public void setMessageAttachedUserInfo(boolean attached) {
		messageAttachedUserInfo = attached;
	}

	/**
	 * Only stored; unlike RongIM, this stub never calls the listener.
	 */
	public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		messageListener = listener;
	}

	/** Remembers the conversation with that member and opens it. */
	public void startPrivateChat(Context context, String targetId, String title) {
		client.startConversation(Conversation.ConversationType.PRIVATE, targetId, title);
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.putExtra("targetId", targetId);
		intent.putExtra("title", title);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
