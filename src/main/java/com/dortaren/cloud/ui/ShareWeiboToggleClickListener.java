/*
 * A click on the settings row inverts shareWeiboCheck, and setChecked then notifies any change
 * listener registered on that box.
 */
package com.dortaren.cloud.ui;

import android.view.View;

final class ShareWeiboToggleClickListener implements View.OnClickListener {
	final SettingActivity activity;
	public void onClick(View v) {
		boolean check = true;
		check = !activity.shareWeiboCheck.isChecked();
		if(!check) {
			activity.shareWeiboCheck.setChecked(false);
		} else {
			activity.shareWeiboCheck.setChecked(true);
		}
	}
	
	ShareWeiboToggleClickListener(SettingActivity activity) {
		this.activity = activity;
	}
}
