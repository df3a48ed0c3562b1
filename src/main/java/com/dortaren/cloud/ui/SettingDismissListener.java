/*
 * Dismisses the settings dialog this listener is attached to; the activity reference is stored but
 * not used.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

final class SettingDismissListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	SettingDismissListener(SettingActivity activity) {
		this.activity = activity;
	}

}
