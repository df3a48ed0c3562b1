/*
 * Callbacks a player reports to when music stops, starts, finishes or fails.
 */
package com.dortaren.cloud.common.media;

public interface OnPlayListener {

	/**
	 * 停止播放音乐回调
	 * 
	 */
	public void onStopPlay();

	/**
	 * 开始播放音乐回调
	 * 
	 */
	public void onStartPlay();

	/**
	 * 播放音乐完毕
	 * 
	 */
	public void onPlayComplete();

	public void onPlayException();
}
