package com.dortaren.cloud.model.message;

/**
 * One chat message: its type and its content (TextContent for TEXT, AudioContent for AUDIO).
 */
public class ChatMessage {
	private MessageType type = MessageType.TEXT;
	private MessageContent content;

	public ChatMessage() {
	}

	public ChatMessage(MessageContent content, MessageType type) {
		this.content = content;
		this.type = type;
	}

	public MessageType getType() {
		return type;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}
}
