package com.dortaren.cloud.model.message;

import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;

/**
 * Text message: the raw reply, the text shown in the bubble and, for teach chats, the user who
 * asked or answered. It is a TextResultEntity, so every text bubble takes it.
 */
public class TextContent extends TextResultEntity implements MessageContent {
	private TeachUserInfo teachInfo;

	public TextContent(String raw, String shown) {
		super(raw, shown);
	}

	public TextContent(String raw, String shown, TeachUserInfo teachInfo) {
		super(raw, shown);
		this.teachInfo = teachInfo;
	}

	/** The answer kind (apptype) that picks the bubble. */
	public int getCode() {
		return getAppID();
	}

	@Override
	public String getText() {
		return getStrSearchResult();
	}

	@Override
	public TeachUserInfo getTeachInfo() {
		return teachInfo;
	}
}
