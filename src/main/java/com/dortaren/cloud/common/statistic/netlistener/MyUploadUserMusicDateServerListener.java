/*
 * Turns the server reply to a local music list upload into handler messages. It sends 25 when
 * cd.state is 0, 26 for any other state, and 2700 with a description on a network exception.
 * Replies that are not JSON or that lack cd.state send nothing.
 */
package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

import org.json.JSONObject;

/**
 * @ClassName: MyUploadUserMusicDateServerListener
 * @Description: 上传本地歌曲列表 监听器
 */
public class MyUploadUserMusicDateServerListener implements RequestListener {
	private static final String TAG = "MyUploadUserMusicDateServerListener";
	Context ctx;
	Handler handler;

	public MyUploadUserMusicDateServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String response) {
		Loger.d("json", "MyUploadUserMusicDateServerListener:" + response);

		JSONObject jsonObj;
		// A parse failure returns at once, so the handler gets no message at all for that upload.
		try {
			jsonObj = new JSONObject(response);
		} catch (Exception e) {
			return;
		}
		try {
			int restltCode = jsonObj.getInt("cd.state");
			// 0 表示上传成功
			if (restltCode == 0)
				handler.obtainMessage(25).sendToTarget();
			else
				handler.obtainMessage(26).sendToTarget();
		} catch (Exception e) {
		}
	}

	@Override
	public void onException(VoiceAppException e) {
		try {
			// Any exception thrown while building or posting this message is swallowed, so this
			// callback never throws.
			handler.obtainMessage(2700, e.getDescription(ctx)).sendToTarget();
		} catch (Exception e1) {
		}
	}

	@Override
	public void onError(VoiceAppException e) {
	}

	@Override
	public void onCancel() {
	}

}
