/*
 * Extracts a command from an intent's data URI and hands it to MainActivity, which either sends it
 * as text or, for an empty command, resets the first page.
 */
package com.dortaren.cloud;

import android.content.Intent;
import android.net.Uri;

import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.logging.AppLog;

final class QueryCmdRunnable implements Runnable {
	final MainActivity activity;
	Intent intent;
		
	public QueryCmdRunnable(MainActivity activity,Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		String cmd = null;
		Uri uri = intent.getData();
		if (uri != null) {
			String scheme = uri.toString();
			int idx = scheme.indexOf("?cmd=");
			if (idx >= 0) {
				cmd = scheme.substring(idx + 5, scheme.length());
			}
		}
		if (!StringUtil.isBlank(cmd)) {
			activity.sendCommand(cmd);
		} else if("".equals(cmd)){// 空命令则复位
			AppLog.logDebug("dialog.MainActivity.QueryCmd", "cmd: " + cmd);
			activity.getAssistActivity();
			activity.assistActivity.reset();
		}
	}
}
