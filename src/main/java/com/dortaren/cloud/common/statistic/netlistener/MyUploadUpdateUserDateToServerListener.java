/*
 * Handles the server reply after user usage statistics are uploaded. A JSON reply whose cd.state
 * is 0 clears the "isUserDateChanged" preference. Unparsable replies leave it alone, and a network
 * exception goes to the handler as message 2700 with its description.
 */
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
		// A reply whose cd.state is 0 resets "isUserDateChanged" to false; otherwise the flag
		// keeps its value.
		try {
			// A non-JSON reply or one without a cd.state key throws JSONException, which is
			// swallowed, so the flag also stays unchanged in those cases.
			if (new JSONObject(json).getInt("cd.state") == 0)
				SharedPrefUtils.writeBooleanSharedPref(ctx, "isUserDateChanged", false);
		} catch (JSONException e) {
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
