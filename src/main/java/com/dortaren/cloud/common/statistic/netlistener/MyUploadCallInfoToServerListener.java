package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

/**
 * 呼出信息上传监听器
 */
public class MyUploadCallInfoToServerListener implements RequestListener {
	Context ctx;
	Handler handler;

	public MyUploadCallInfoToServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String response) {
		// prepare() throws if this thread already has a looper. loop() below blocks until that
		// looper quits.
		Looper.prepare();
		// Any "0" in the body counts as success and posts message 7, only when a handler was
		// given.
		if (response.contains("0"))
			if(handler!=null)
		handler.obtainMessage(7).sendToTarget();
		Looper.loop();
	}

	@Override
	public void onException(VoiceAppException e) {
		handler.obtainMessage(2700, e.getDescription(ctx)).sendToTarget();
	}

	@Override
	public void onError(VoiceAppException e) {
	}

	@Override
	public void onCancel() {
	}

}
