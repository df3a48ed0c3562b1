/*
 * Applies the orientation picked in a settings dialog, where position 0 means portrait and 1 means
 * landscape. Picking the current AppConfig.orientation does nothing. Otherwise the choice is saved
 * under oritentation_config, the screen is switched if needed, and both the label and AppConfig
 * are updated.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;

final class OrientationChoiceListener implements android.content.DialogInterface.OnClickListener {
	final SettingActivity activity;
	public void onClick(DialogInterface dialog, int which) {
		if (AppConfig.orientation != which) {
			PreferenceStore prefStore = PreferenceStore.getInstance(activity);
			if (which == 0) {
				// 手机屏幕设为竖屏
				prefStore.setValue("cdSetting", "oritentation_config", "0");
				// setRequestedOrientation is called only when the requested orientation differs,
				// so a choice that already matches does not re-request it.
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else if (which == 1) {
				// 手机屏幕设为横屏
				prefStore.setValue("cdSetting", "oritentation_config", "1");
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			prefStore.commit();
			// which indexes orientationOptions, so that array needs an entry for every position
			// the dialog offers.
			activity.orientationText.setText(SettingActivity.orientationOptions[which]);
			AppConfig.orientation = which;
		}
	}
	
	OrientationChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}
}
