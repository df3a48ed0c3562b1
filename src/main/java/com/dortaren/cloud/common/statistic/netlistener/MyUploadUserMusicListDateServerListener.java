package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

/**
 * @ClassName: MyUploadUserMusicListDateServerListener
 * @Description: 上传本地歌曲列表 监听器
 */
public class MyUploadUserMusicListDateServerListener implements RequestListener {
	Context ctx;
	Handler handler;

	public MyUploadUserMusicListDateServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String str) {
		Loger.d("json", "MyUploadUserMusicDateServerListener:" + str);

		if (str.contains("0")) {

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
		// handler must be non-null here. Message 2700 carries the error description.
		handler.obtainMessage(2700, e.getDescription(ctx)).sendToTarget();
	}

	@Override
	public void onError(VoiceAppException e) {
	}

	@Override
	public void onCancel() {
	}

}
