package com.dortaren.cloud.model.message;

import com.dortaren.cloud.parse.net.AudioResultEntity;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;

/**
 * Voice message: the clip's path or URL, its length in seconds and the teach user who recorded it.
 * It is an AudioResultEntity, so every audio bubble takes it.
 */
public class AudioContent extends AudioResultEntity implements MessageContent {
	private TeachUserInfo teachInfo;

	public AudioContent(String path, int duration) {
		super(path, duration);
	}

	public AudioContent(String path, int duration, TeachUserInfo teachInfo) {
		super(path, duration);
		this.teachInfo = teachInfo;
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
