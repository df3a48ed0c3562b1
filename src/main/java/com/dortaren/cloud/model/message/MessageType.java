package com.dortaren.cloud.model.message;

/**
 * Kind of a chat message: plain text or a recorded voice clip.
 */
public enum MessageType {
	TEXT, AUDIO
}
