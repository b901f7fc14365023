// Stand-in for Rong IMLib's RongIMClient (io.rong.imlib): the connection to the chat cloud. There is
// no chat cloud here: the client keeps who is connected and the conversations started on this device.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {
	/**
	 * Empty in this stub, so onError is never called; RongIMClient's ErrorCode has values for each
	 * connect failure.
	 */
	public enum ErrorCode {
	}

	public interface ConnectCallback {
		void onSuccess(String userId);

		void onError(ErrorCode errorCode);

		void onTokenIncorrect();
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	private String currentUserId;
	private List<Conversation> conversations = new ArrayList<Conversation>();

	/**
	 * Connects with the token the app's server issued. The stand-in keeps no token table: any
	 * non-empty token is taken, and stands for the user id it is answered with. Answers on the
	 * main thread.
	 */
	public void connect(final String token, final ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || token.length() == 0) {
					callback.onTokenIncorrect();
				} else {
					currentUserId = token;
					callback.onSuccess(token);
				}
			}
		});
	}

	/** The connected user, or null when not connected. */
	public String getCurrentUserId() {
		return currentUserId;
	}

	public void disconnect() {
		currentUserId = null;
	}

	public void logout() {
		currentUserId = null;
	}

	/** The conversations, latest first. */
	public List<Conversation> getConversationList() {
		return conversations;
	}

	/** Puts the conversation with that target first, adding it if new. */
	public void startConversation(Conversation.ConversationType type, String targetId, String title) {
		for (int i = 0; i < conversations.size(); i++) {
			if (conversations.get(i).getTargetId().equals(targetId))
				conversations.remove(i--);
		}
		conversations.add(0, new Conversation(type, targetId, title));
	}
}
