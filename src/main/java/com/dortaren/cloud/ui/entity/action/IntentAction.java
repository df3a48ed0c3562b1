/*
 * Wraps one Intent built from an action, an optional data URI and an optional package, and fires
 * it through launch as an activity start or a broadcast; ActionItem supplies its title for
 * display.
 */
package com.dortaren.cloud.ui.entity.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;

public final class IntentAction implements ActionItem {
	private String action;
	private String title;
	private String key;
	private String secondType;
	private String uri;
	private String packageName;
	private Intent intent;

	public IntentAction(String action, String title, String key, String secondType, String uri, String packageName) {
		this.action = action;
		this.title = title;
		this.key = key;
		this.secondType = secondType;
		this.uri = uri;
		this.packageName = packageName;
		// The Intent is built once here, and later calls to getIntent and launch share this same
		// object.
		this.intent = new Intent();
		this.intent.setAction(action);
		// A blank URI or package is left off the Intent rather than set empty.
		if (!StringUtil.isBlank(this.uri)) {
			this.intent.setData(Uri.parse(uri));
		}
		if (!StringUtil.isBlank(this.packageName)) {
			this.intent.setPackage(this.packageName);
		}

	}

	public final Intent getIntent() {
		return this.intent;
	}

	public final void launch(Context context) {
		try {
			String action = this.action;
			Intent i = this.intent;
			// Dispatch once by the action, then again by the second type
			if (action.equals("activity")) {
				context.startActivity(this.intent);
			} else if (action.equals("broadcastreceiver")) {
				context.sendBroadcast(this.intent);
			}
			// Any second type other than "activity", including an unknown one, falls through to a
			// broadcast.
			if (this.secondType.equals("activity")) {
				context.startActivity(i);
			} else {
				context.sendBroadcast(i);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			UIHelper.showToast(context, "应用程序未安装");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getSecondType() {
		return this.secondType;
	}

	@Override
	public final String getTitle() {
		return this.title;
	}
}
