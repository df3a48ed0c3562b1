/*
 * Sends a client_log report with user, device and network details. Through ResultDispatcher, a
 * failed request that this logger listens to triggers the report, and a reply whose cd.state is 1
 * triggers it again. A cd.state of 0 marks the upload done.
 */
package com.dortaren.cloud.ui.e;

import android.content.Context;

import com.dortaren.cloud.common.TelephonyInfo;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.util.Param;
import com.dortaren.cloud.net.NetworkRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上传地址日志监听类
 * 
 *
 */
public final class UploadAddressLogger extends ResultDispatcher {

	/**
	 * Sent as the actiontype field; setActionType changes it for later reports.
	 */
	protected String actionType = "uploadaddress";

	protected Context context;
	
	protected boolean uploaded = false;
	
	public UploadAddressLogger(Context context) {
		this.context = context;
	}
	
	private void sendClientLog() {
		HashMap params = new HashMap();
		params.put("action", "client_log");
		params.put("actiontype", actionType);
		params.put("userid", Param.strUserId);
		params.put("imei", TelephonyInfo.getDeviceId(context));
		params.put("networktype", TelephonyInfo.getNetworkType2(context));
		params.put("serviceProvider", TelephonyInfo.getOperatorType(context));
		params.put("verifycode", Param.strVerifycode);

		NetworkRequest.send(context, params, new UploadLogListener(this));
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setActionType(String type) {
		actionType = type;
	}

	@Override
	protected void onSend() {
		sendClientLog();
	}

	@Override
	protected void onResponse(String response) {
		AppLog.logDebug("http.MyUpLoadAddressListener.onComplete", "response: " + response);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(response);
			int cdState;
			cdState = jsonObj.getInt("cd.state");
			// Other states add nothing, and a reply that fails to parse is printed, so in both
			// cases uploaded keeps its value.
			switch (cdState) {
				case 1: AppLog.logError("http.MyUpLoadAddressListener.onComplete.dataFormatException()", "response: " + response); sendClientLog(); break;
				case 0: uploaded = true; break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
