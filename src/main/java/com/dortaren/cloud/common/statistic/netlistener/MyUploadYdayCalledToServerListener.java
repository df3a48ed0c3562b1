package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.statistic.phone.StatisticPhoneDateUtil;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传昨天呼叫信息监听器
 */
public class MyUploadYdayCalledToServerListener implements RequestListener {
	Context ctx;
	Handler handler;

	public MyUploadYdayCalledToServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String response) {
		Loger.d("TAG", "response:" + response);
		// A reply whose cd.state is 0 stores yesterday's date under "yday". Otherwise the key
		// keeps the last date written on success.
		try {
			if (new JSONObject(response).getInt("cd.state") == 0)
				SharedPrefUtils.writeStringSharedPref(ctx, "yday", StatisticPhoneDateUtil.getYdayDate());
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
