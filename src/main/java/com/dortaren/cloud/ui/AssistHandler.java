/*
 * Reacts to two message codes for AssistActivity on the handler's thread. Code 2001 may start a
 * reminder check, and code 101 shows the text of msg.obj as a toast.
 */
package com.dortaren.cloud.ui;

import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.util.Param;

final class AssistHandler extends Handler {
	final AssistActivity activity;

	AssistHandler(AssistActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2001:
			// The check starts only when the user id passes isNonDefaultNumber and no earlier
			// check is still unfinished, so a 2001 arriving while pendingCheck is running is
			// ignored.
			if(StringUtil.isNonDefaultNumber(Param.strUserId) && 
					(activity.pendingCheck==null || activity.pendingCheck.isDone())) {
				activity.checkAssistReminder();
			}
			break;
		case 101:
			UIHelper.toastMessage(activity.context, msg.obj.toString());
			break;
		}
		super.handleMessage(msg);
	}
}
