/*
 * A click on the settings row inverts saveFlowCheck, and setChecked then notifies any change
 * listener registered on that box.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class SaveFlowToggleClickListener implements View.OnClickListener {
	final SettingActivity activity;
	public void onClick(View v) {
		boolean check = true;
		check = !activity.saveFlowCheck.isChecked();
		if(!check) {
			activity.saveFlowCheck.setChecked(false);
		} else {
			activity.saveFlowCheck.setChecked(true);
		}
	}
	
	SaveFlowToggleClickListener(SettingActivity activity) {
		this.activity = activity;
	}
}
