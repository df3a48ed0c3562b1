/*
 * Text-read callbacks plus a stopPlay request to end the current playback.
 */
package com.dortaren.cloud.common.voice;

/**
 * 
 * 播放文本监听器
 * 
 *
 */
public interface IPlayTextListener extends ITextReadManager {
	
	public void stopPlay();
}
