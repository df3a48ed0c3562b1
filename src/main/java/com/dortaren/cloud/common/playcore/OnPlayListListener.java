package com.dortaren.cloud.common.playcore;

/**
 * 队列播放回调
 */
public interface OnPlayListListener<T> {

	/**
	 * 播放一条完毕后回调
	 */
	public void onPlayComplete(T object);

	/**
	 * 取消播放回调
	 */
	public void onCanceled();
	
	
	/**
	 * 暂停播放
	 */
	public void onPausePlay();

	
	/**
	 * 发生异常
	 */
	public void onException(String msg);

	
}
