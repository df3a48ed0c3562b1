/*
 * On a row click, reads musictype from cdSetting and sets saveMusicCheck to the opposite of the
 * stored value; for example, a stored "1" unchecks the box.
 */
package com.dortaren.cloud.ui;

import android.view.View;

import com.dortaren.cloud.config.prefs.PreferenceStore;

final class MusicTypeSyncClickListener implements  View.OnClickListener  {
	final SettingActivity activity;
	public void onClick(View v) {
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		String value = "0";
		String tempString = "";
		try {
			tempString = prefStore.getValue("cdSetting", "musictype");
			value = tempString;
		} catch (Exception e) {
			// If the read throws, the key is reset to "0" and value keeps its default of "0", so
			// the box ends up checked.
			prefStore.setValue("cdSetting", "musictype", "0");
		}
		boolean check = Integer.parseInt(value) == 1? true: false;
		activity.saveMusicCheck.setChecked(!check);
		prefStore.commit();
	}
	
	MusicTypeSyncClickListener(SettingActivity activity) {
		this.activity = activity;
	}

}
