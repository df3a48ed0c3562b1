/*
 * Handles the QQ login result. It reads openid and access_token from the response, stores the
 * token in the activity's static field and starts the fetch thread for that openid. It then saves
 * both values to preferences and passes the full response to QQShareEngine.
 */
package com.dortaren.cloud.ui;

import android.util.Log;

import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.share.QQShareEngine;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqLoginListener extends QqUiListener {
	final LoginOrRegisActivity loginActivity;

	QqLoginListener(LoginOrRegisActivity activity) {
		super(activity, '\0');
		this.loginActivity = activity;
	}

	@Override
	protected final void handleResult(JSONObject obj) {
		try {
			String openId = obj.getString("openid");
			String accessToken = obj.getString("access_token");
			// expires_in is only read, so a response without it throws here and everything below
			// is skipped.
			obj.getString("expires_in");
			LoginOrRegisActivity.accessToken = accessToken;
			loginActivity.startFetchThread(openId);
			PrefsUtil.saveString(loginActivity.context, "qq_access_token",
					LoginOrRegisActivity.accessToken);
			PrefsUtil.saveString(loginActivity.context, "qq_openid", openId);
			// the keys QQShareEngine reads the session from
			QQShareEngine.handleQQShareCallBackResult(loginActivity.context, obj);
		} catch (Exception e) {
			// Any failure, including a missing key, is printed and the login does not proceed.
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(UiError uierror) {
		Log.e("MainAc", (new StringBuilder("error:")).append(uierror.errorMessage)
				.append("|").append(uierror.errorDetail).toString());
		// Logs the message and detail, then defers to the base handler.
		super.onError(uierror);
	}
}
