package com.dortaren.cloud.common.voice;

/**
 * 
 * 控制播放文本的接口
 * 
 */

public interface ITextReadManager {
	/**
	 * 创建成功
	 */
	public void onTextReadCreate();
	
	/**
	 * 开始朗读
	 */
	public void onTextReadStart();

	/**
	 * 朗读完成
	 */
	public void onTextReadComplete();

	/**
	 * 取消朗读
	 */
	public void onTextReadCanceled();

	/**
	 * 读取错误，发生异常
	 * @param error 错误信息
	 */
	public void onTextReadException(String error);
}
