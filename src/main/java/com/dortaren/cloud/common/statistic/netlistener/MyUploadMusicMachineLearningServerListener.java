/*
 * Receives the reply to an upload of song recognition learning data. A completed reply is only
 * logged, and a network exception is passed to the handler as message 2700.
 */
package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

/**
 * @ClassName: MyUploadMusicMachineLearningServerListener
 * @Description: 上传歌曲识别学习数据 监听器
 */
public class MyUploadMusicMachineLearningServerListener implements RequestListener {
	Context ctx;
	Handler handler;

	public MyUploadMusicMachineLearningServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String str) {
		Loger.d("json", "json:MyUploadMusicMachineLearningServerListener:" + str);
		if (str.contains("0")) {
		}
	}

	@Override
	public void onException(VoiceAppException e) {
		// The message object is the value of getDescription(ctx), not the exception itself, so the
		// receiver gets the description built with the stored context.
		handler.obtainMessage(2700, e.getDescription(ctx)).sendToTarget();
	}

	@Override
	public void onError(VoiceAppException e) {
	}

	@Override
	public void onCancel() {
	}

}
