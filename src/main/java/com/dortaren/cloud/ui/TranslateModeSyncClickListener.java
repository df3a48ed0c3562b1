/*
 * On a click, reads translate_mode and sets autoTranslateCheck to the opposite of it; for example,
 * a stored "0" checks the box.
 */
package com.dortaren.cloud.ui;

import android.view.View;

import com.dortaren.cloud.config.prefs.PreferenceStore;

final class TranslateModeSyncClickListener implements View.OnClickListener  {
	final SettingActivity activity;
	public void onClick(View v) {
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		String tempString = prefStore.getValue("cdSetting", "translate_mode");
		prefStore.commit();
		// Only the number 1 counts as on, so any other number leaves flag false and checks the
		// box.
		boolean flag =  Integer.parseInt(tempString) == 1? true: false;
		activity.autoTranslateCheck.setChecked(!flag);
	}
	
	TranslateModeSyncClickListener(SettingActivity activity) {
		this.activity = activity;
	}
}
