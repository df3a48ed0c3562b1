/*
 * Passes the server's start-up reply to ParseNetRetUtil.parseSoftStart with the stored handler;
 * network errors are ignored.
 */
package com.dortaren.cloud.ui.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.common.ParseNetRetUtil;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.net.NetError;
import com.dortaren.cloud.net.NetListener;

/**
 * 初始化服务器请求监听器
 * 
 *
 */
public final class ServerInitListener implements NetListener {

	Context context;
	
	Handler handler;

	public ServerInitListener(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onException(NetError e) {}

	@Override
	public void onComplete(final String response) {
		AppLog.logDebug("http.MyInitToServerRequestListener.netlistener", "response: " + response);
		// prepare gives the callback thread a Looper before parsing and throws if the thread
		// already has one; loop then handles that thread's messages and does not return until the
		// Looper quits.
		Looper.prepare();
		ParseNetRetUtil.parseSoftStart(context, handler, response, true);
		Looper.loop();
	}
}
