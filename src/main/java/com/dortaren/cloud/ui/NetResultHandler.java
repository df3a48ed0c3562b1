/*
 * Turns posted network results into UI for BaseNetActivity. Every message first hides the loading
 * indicator. Then what 0 shows a NetError description as a toast, and what 1 passes the response
 * string to showDialog.
 */
package com.dortaren.cloud.ui;

import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.net.NetError;

final class NetResultHandler extends Handler {

	final BaseNetActivity activity;
	
	NetResultHandler(BaseNetActivity basenetactivity) {
		super();
		activity = basenetactivity;
	}

	public final void handleMessage(Message msg) {
		AppLog.logDebug("http.basenetAC.searchHandler", "联网结果 : "
				+ "msg.what: " + msg.what + " | msg.obj: " + msg.obj);
		// Any exception while updating the UI, such as msg.obj not having the expected type, is
		// caught and printed so it does not propagate out of handleMessage.
		try {
			activity.hideLoading();
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			case 0:
				NetError neterror = (NetError) msg.obj;
				activity.showToast(neterror.describe(activity.context));
				break;
			case 1:
				String s = (String) msg.obj;
				activity.showDialog(s);
				break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
