/*
 * Logs the reply to a user statistics upload, and the reply's content changes no state. Network
 * exceptions go to the handler as message 2700 with their description.
 */
package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

/**
 * 上传用户使用服务的行为统计数据，并不是联系人信息
 */
public class MyUploadUserDateToServerListener implements RequestListener {
	Context ctx;
	Handler handler;

	public MyUploadUserDateToServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String json) {
		Loger.d("json", "json:MyUploadOutGoingRecordToServerListener:" + json );
		Looper.prepare();
		if (json.contains("1")) {
		}
		// Quitting the looper before loop() makes loop() return at once, so the callback thread is
		// not held.
		Looper.myLooper().quit();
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
