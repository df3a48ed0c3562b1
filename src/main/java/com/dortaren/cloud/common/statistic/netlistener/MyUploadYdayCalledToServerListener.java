package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.statistic.phone.StatisticPhoneDateUtil;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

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
		// The looper is prepared before the write. loop() below then blocks this thread until the
		// looper quits.
		Looper.prepare();
		// Any "0" in the reply stores yesterday's date under "yday". Otherwise the key keeps the
		// last date written on a "0" reply.
		if (response.contains("0"))
			SharedPrefUtils.writeStringSharedPref(ctx, "yday", StatisticPhoneDateUtil.getYdayDate());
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
