/*
 * Forwards a click to SettingActivity.getUserServerSettings and adds no logic of its own.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class SettingsSyncClickListener implements View.OnClickListener {
	final SettingActivity activity;
	public void onClick(View v) {
		activity.getUserServerSettings();
	}
	
	SettingsSyncClickListener(SettingActivity activity) {
		this.activity = activity;
	}

}
