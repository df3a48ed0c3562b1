package com.dortaren.cloud.ui.e;

/**
 * 红点提示接口
 * 
 *
 */
public interface RedPointListener {

	/**
	 * 显示红点
	 */
	public void showRedPoint();
	
	/**
	 * 隐藏红点
	 */
	public void hideRedPoint();
}
