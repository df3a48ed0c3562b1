/*
 * Callbacks for a player's stop event and for playback errors.
 */
package com.dortaren.cloud.common.playcore;

public interface IPlayListener {

	/**
	 * 停止播放音乐回调
	 */
	public void onStopPlay();

	/**
	 * 遇到异常
	 */
	public void onException();

}
