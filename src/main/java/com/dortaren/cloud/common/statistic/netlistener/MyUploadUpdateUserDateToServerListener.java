package com.dortaren.cloud.common.statistic.netlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;

/**
 * @ClassName: MyUploadUpdateUserDateToServerListener
 * @Description: 上传用户使用服务的行为统计数据，并不是联系人信息
 */
public class MyUploadUpdateUserDateToServerListener implements RequestListener {
	Context ctx;
	Handler handler;

	public MyUploadUpdateUserDateToServerListener(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	@Override
	public void onComplete(String json) {
		Loger.d("json", "json:MyUploadUpdateUserDateToServerListener:" + json);
		// Any "0" in the reply resets "isUserDateChanged" to false; otherwise the flag keeps its
		// value.
		if (json.contains("0"))
			SharedPrefUtils.writeBooleanSharedPref(ctx, "isUserDateChanged", false);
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
