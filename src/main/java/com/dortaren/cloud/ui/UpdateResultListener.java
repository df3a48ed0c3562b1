/*
 * Network callback for the login activity's update request that turns the server's text result
 * into a loginHandler message: "1" gives 2106, "2" gives 2107, and anything else, null included,
 * gives 2110.
 */
package com.dortaren.cloud.ui;

import com.dortaren.cloud.logging.AppLog;

final class UpdateResultListener extends NetCallback {
	final LoginOrRegisActivity activity2;

	UpdateResultListener(LoginOrRegisActivity activity) {
		super(activity);
		this.activity2 = activity;
	}

	@Override
	public final void onComplete(String result) {
		AppLog.logDebug("http.LoginOrRegistActivity.onComplete",
				(new StringBuilder("result: ")).append(result).toString());
		// A cancelled request sends no message and leaves the current request in place.
		if (!cancelled) {
			if ("1".equals(result))
				activity2.loginHandler.obtainMessage(2106).sendToTarget();
			else if ("2".equals(result))
				activity2.loginHandler.obtainMessage(2107).sendToTarget();
			else
				activity2.loginHandler.obtainMessage(2110).sendToTarget();
			activity2.clearRequest();
		}
	}
}
