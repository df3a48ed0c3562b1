package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyUploadOutGoingRecordToServerListener
 * @Description: 上传output数据 监听器
 */
public class MyUploadOutGoingRecordToServerListener implements RequestListener {
	Context ctx;
	Handler handler;

	public MyUploadOutGoingRecordToServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String json) {
		Loger.d("json", "json:MyUploadOutGoingRecordToServerListener:" + json);
		// A reply whose cd.state is 0 clears "firstConnectnet"; on other replies the flag is left
		// unchanged.
		try {
			if (new JSONObject(json).getInt("cd.state") == 0)
				SharedPrefUtils.writeBooleanSharedPref(ctx, "firstConnectnet", false);
		} catch (JSONException e) {
		}
		// This runs after the flag write. loop() blocks this thread until its looper quits, so
		// the looper is told to quit first; prepare() runs only if the thread has none yet.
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
