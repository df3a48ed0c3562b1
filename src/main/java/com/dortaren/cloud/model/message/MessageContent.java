package com.dortaren.cloud.model.message;

import com.dortaren.cloud.ui.Teach.TeachUserInfo;

/**
 * What a chat message carries: the raw server text and the teach user who wrote it (may be null).
 */
public interface MessageContent {
	String getText();

	TeachUserInfo getTeachInfo();
}
