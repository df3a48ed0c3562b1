/*
 * A click on the settings row inverts floatWindowCheck, and setChecked then notifies any change
 * listener registered on that box.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class FloatWindowToggleClickListener implements View.OnClickListener {
	final SettingActivity activity;
	public void onClick(View v) {
		boolean check = true;
		check = !activity.floatWindowCheck.isChecked();
		if(!check) {
			activity.floatWindowCheck.setChecked(false);
		} else {
			activity.floatWindowCheck.setChecked(true);
		}
	}
	
	FloatWindowToggleClickListener(SettingActivity activity) {
		this.activity = activity;
	}
}
