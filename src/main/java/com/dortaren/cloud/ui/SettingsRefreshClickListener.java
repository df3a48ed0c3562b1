/*
 * Forwards a click to SettingActivity.refresh and adds no logic of its own.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class SettingsRefreshClickListener implements View.OnClickListener {
	final SettingActivity activity;
	public void onClick(View v) {
		activity.refresh();
	}
	
	SettingsRefreshClickListener(SettingActivity activity) {
		this.activity = activity;
	}

}
