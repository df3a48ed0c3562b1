/*
 * Leaves the splash screen. It reads the showNavi preference and opens WhatsnewActivity when it is
 * true, or MainActivity otherwise. It then finishes the splash activity, so back does not return
 * to it.
 */
package com.dortaren.cloud.ui;

import android.content.Intent;

import com.dortaren.cloud.MainActivity;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.logging.AppLog;

final class SplashNavigator implements Runnable {
	final SplashActivity activity;

	SplashNavigator(
			SplashActivity splashactivity) {
		activity = splashactivity;
	}

	public final void run() {
		boolean flag = PrefsUtil.getPrefBoolean(activity,
				"showNavi");
		AppLog.logDebug("app.Package.SplashActivity", "isShowNavi: "
				+ flag);
		if (flag) {
			activity.startActivity(new Intent(activity, WhatsnewActivity.class));
		} else {
			Intent intent = new Intent(activity, MainActivity.class);
			// 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so a MainActivity already at the top
			// of the stack is reused rather than stacked again.
			intent.addFlags(0x20000000);
			activity.startActivity(intent);
		}
		activity.finish();
		AppLog.logInfo("msg", "SplashActivity end");
	}
}
