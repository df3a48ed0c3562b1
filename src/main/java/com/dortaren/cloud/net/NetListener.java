/*
 * Receiver for a request's reply text or its NetError.
 */
package com.dortaren.cloud.net;

/**
 * 网络请求的异步回调：onComplete 收到服务器回复的文字，onException 收到失败（含未联网）。
 */
public interface NetListener {
	public void onComplete(String response);

	public void onException(NetError error);
}
