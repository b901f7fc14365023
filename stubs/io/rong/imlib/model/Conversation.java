// Stand-in for Rong IMLib's Conversation (io.rong.imlib.model): a conversation with a target (a member),
// and the kinds of conversation.
package io.rong.imlib.model;

/**
 * This stub keeps only type, target and title, unlike Rong IMLib's Conversation, which also
 * carries the unread count, latest message and more.
 */
public class Conversation {
	public enum ConversationType {
		PRIVATE("private"), GROUP("group"), DISCUSSION("discussion"), APP_PUBLIC_SERVICE(
				"app_public_service"), PUBLIC_SERVICE("public_service"), SYSTEM("system");

		private String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;

	public Conversation(ConversationType type, String targetId, String title) {
		this.conversationType = type;
		this.targetId = targetId;
		this.conversationTitle = title;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}
}
