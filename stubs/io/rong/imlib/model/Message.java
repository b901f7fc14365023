// Stand-in for Rong IMLib's Message (io.rong.imlib.model): a chat message received, with its sender.
package io.rong.imlib.model;

public class Message {
	private String senderUserId;
	private Object content;

	public Message(String senderUserId, Object content) {
		this.senderUserId = senderUserId;
		this.content = content;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public Object getContent() {
		return content;
	}
}
