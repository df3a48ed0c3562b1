/*
 * A click finishes SettingActivity, closing the settings screen.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class SettingFinishListener implements View.OnClickListener {
	final SettingActivity activity;
	public void onClick(View v) {
		activity.finish();
	}
	
	SettingFinishListener(SettingActivity activity) {
		this.activity = activity;
	}

}
