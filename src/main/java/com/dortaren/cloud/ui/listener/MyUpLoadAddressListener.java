/*
 * Request listener that sends replies and both kinds of failure to a single UploadAddressLogger it
 * creates for itself. Cancellation is ignored.
 */
package com.dortaren.cloud.ui.listener;

import android.content.Context;

import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;
import com.dortaren.cloud.ui.e.UploadAddressLogger;

/**
 * 上报（异常信息等）请求的监听：回复与失败交给 UploadAddressLogger 处理——服务器回 cd.state 0 记为已上报，
 * 回 1（数据格式错误）或联网失败时补发一条 client_log，actiontype 即 setUpLoadTag 设的标签。
 */
public class MyUpLoadAddressListener implements RequestListener {
	private final UploadAddressLogger logger;

	public MyUpLoadAddressListener(Context context) {
		logger = new UploadAddressLogger(context);
	}

	/**
	 * Set this before the request ends, because the logger's action type is what its follow-up log
	 * carries.
	 */
	public void setUpLoadTag(String tag) {
		logger.setActionType(tag);
	}

	@Override
	public void onComplete(String response) {
		logger.onComplete(response);
	}

	@Override
	public void onException(VoiceAppException e) {
		logger.onException(e);
	}

	@Override
	public void onError(VoiceAppException e) {
		// Errors take the same path as exceptions.
		logger.onException(e);
	}

	@Override
	public void onCancel() {
	}
}
