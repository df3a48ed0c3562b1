package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计点击呼叫监听器
 */
public class MyUploadPhoneClickBehaviorToServerListener implements RequestListener{
	Context ctx;
	Handler handler;

	public MyUploadPhoneClickBehaviorToServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String str) {
		Loger.d("MyUploadPhoneClickBehaviorToServerListener", "response:" + str);
		// The looper is prepared before posting. It is quit before loop(), so loop() returns
		// at once and this thread is not held.
		if (Looper.myLooper() == null)
			Looper.prepare();
		// A reply whose cd.state is 0 sends message 27. This is skipped when handler is null.
		try {
			if (new JSONObject(str).getInt("cd.state") == 0)
			if(handler!=null)
				handler.obtainMessage(27).sendToTarget();
		} catch (JSONException e) {
		}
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
