/*
 * Only logs the outcome of a client_log request sent by UploadAddressLogger, borrowing that
 * logger's context to render error messages; it never resends.
 */
package com.dortaren.cloud.ui.e;

import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.net.NetError;
import com.dortaren.cloud.net.NetListener;

/**
 * 上报日志监听类
 * 
 *
 */
public final class UploadLogListener implements NetListener {

	final UploadAddressLogger owner;

	protected UploadLogListener(UploadAddressLogger logger) {
		this.owner = logger;
	}

	@Override
	public final void onException(NetError e) {
		AppLog.logDebug("http.MyUpLoadAddressListener.MyUploadLogInfoListener.onException", "e: " + e.getMessage(owner.context));
	}
	
	@Override
	public final void onComplete(String response) {
		AppLog.logDebug("http.MyUpLoadAddressListener.MyUploadLogInfoListener.onComplete", "response: " + response);
	}
}
