/*
 * Single callback that receives a server result as a raw string.
 */
package com.dortaren.cloud.ui.listener;

/**
 * 全语音模式下，由当前气泡接管服务器返回的结果
 */
public interface INetHandleResultCallBack {
	void handletheResult(String result);
}
