/*
 * Callback for an asynchronous request: a response string on success, or an exception, error or
 * cancel notice.
 */
package com.dortaren.cloud.net;

/**
 * 网络请求的异步回调
 */
public interface RequestListener {
	public void onComplete(String response);

	public void onException(VoiceAppException httpException);

	public void onError(VoiceAppException cd_voiceException);

	public void onCancel();
}
