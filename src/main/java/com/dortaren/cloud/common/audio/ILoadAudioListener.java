/*
 * Callbacks reporting an audio load's start, its resulting file, or failure.
 */
package com.dortaren.cloud.common.audio;

import java.io.File;

/**
 * 音频加载监听
 */
public interface ILoadAudioListener {
	
	/**
	 * 加载开始
	 */
	public void onStartLoading();
	
	
	public void onLoadSuccess(File file);

	
	public void onLoadFail();
	
}
