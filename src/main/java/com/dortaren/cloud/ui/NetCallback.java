package com.dortaren.cloud.ui;

import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.net.NetError;
import com.dortaren.cloud.net.NetListener;

public class NetCallback implements NetListener {
	final BaseNetActivity activity;
	protected boolean cancelled;
	
	public NetCallback(BaseNetActivity basenetactivity) {
		activity = basenetactivity;
		cancelled = false;
	}

	/**
	 * After cancel, later results are no longer posted to the handler. clearRequest still runs for
	 * each result while this is the current request.
	 */
	public final void cancel() {
		cancelled = true;
		activity.clearRequest();
		activity.onReady();
	}

	public final void onException(NetError result) {
		AppLog.logDebug("http.BaseNetActivity.onException",
				(new StringBuilder("result: ")).append(
						result.describe(activity.context)).toString());
		// A cancelled request posts nothing, but is cleared either way if still current.
		if (!cancelled)
			activity.sendHandlerMessage(0, result);
		
		if (activity.currentRequest == this)
			activity.clearRequest();
	}

	/**
	 * Not final, so subclasses can replace how a response is delivered.
	 */
	public void onComplete(String msg) {
		AppLog.logDebug("http.BaseNetActivity.onComplete", (new StringBuilder(
				"result: ")).append(msg).toString());
		if (!cancelled)
			activity.sendHandlerMessage(1, msg);
		
		if (activity.currentRequest == this)
			activity.clearRequest();
	}
}
