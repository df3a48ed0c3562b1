/*
 * A click on the settings row inverts autoReadCheck, and setChecked then notifies any change
 * listener registered on that box.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class AutoReadToggleClickListener implements View.OnClickListener {
	final SettingActivity activity;
	public void onClick(View v) {
		boolean check = true;
		check = !activity.autoReadCheck.isChecked();
		if(!check) {
			activity.autoReadCheck.setChecked(false);
		} else {
			activity.autoReadCheck.setChecked(true);
		}
	}
	
	AutoReadToggleClickListener(SettingActivity activity) {
		this.activity = activity;
	}
}
