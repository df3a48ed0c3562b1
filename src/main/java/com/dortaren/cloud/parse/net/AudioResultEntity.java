/*
 * Holds an audio result, which is a resource path, a duration and a File built from that path, on
 * top of the shared result fields in BaseResult. Every constructor ends up in initAudioParams, so
 * uri, duration and audioFile agree when the object is built. After that, each setter changes only
 * its own field.
 */
package com.dortaren.cloud.parse.net;

import com.dortaren.cloud.ui.Teach.UserEntity;

import java.io.File;

public class AudioResultEntity extends BaseResult {
	// 音频资源路径。
	private String uri = "";
	// 持续时间。
	private int duration;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public AudioResultEntity(String uri, int duration) {
		initAudioParams(uri, duration);
	}

	public AudioResultEntity(String strSearchResult, int stateCode,
	        UserEntity user, String uri, int duration) {
		super(strSearchResult, stateCode, user);

		initAudioParams(uri, duration);
	}

	public AudioResultEntity(String uri, int duration, String strSearchResult) {
		super(strSearchResult);

		initAudioParams(uri, duration);
	}

	public AudioResultEntity(String uri, int duration, UserEntity user) {
		this(uri, duration);
		// user is package-private in BaseResult, so it is assigned directly here, after the
		// two-argument constructor has left strSearchResult at "" and stateCode at 0.
		this.user = user;
	}

	/**
	 * new File(uri) throws NullPointerException for a null path, so a null uri makes construction
	 * fail.
	 */
	private void initAudioParams(String uri, int duration){
		
		this.uri = uri;
		this.duration = duration;

		// 获取音频文件。
		audioFile = new File(uri);
	}

	// 音频文件。
	private File audioFile;

	public File getAudioFile() {
		return audioFile;
	}

	public void setAudioFile(File audioFile) {
		this.audioFile = audioFile;
	}

}
