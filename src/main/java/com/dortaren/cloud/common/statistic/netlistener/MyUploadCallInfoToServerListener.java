package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

import org.json.JSONException;
import org.json.JSONObject;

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
		// A reply whose cd.state is 0 counts as success and posts message 7, only when a handler
		// was given.
		try {
			if (new JSONObject(response).getInt("cd.state") == 0)
				if(handler!=null)
			handler.obtainMessage(7).sendToTarget();
		} catch (JSONException e) {
		}
		// The thread is given a looper only if it has none. That looper is quit before loop(),
		// so loop() returns at once and the callback thread is not held.
		if (Looper.myLooper() == null) {
			Looper.prepare();
			Looper.myLooper().quit();
			Looper.loop();
		}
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
