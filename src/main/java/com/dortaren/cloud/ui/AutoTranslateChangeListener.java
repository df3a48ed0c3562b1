/*
 * Reacts to the auto-translate check box by writing its state to both the cdSetting preference
 * group and the static AppConfig field, so readers of either source see the same value.
 */
package com.dortaren.cloud.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;

/**
 * Stores translate_mode as "1" or "0" and copies the same number into AppConfig.translateMode, then
 * shows a toast for the new state.
 */
final class AutoTranslateChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		if (isChecked) {
			prefStore.setValue("cdSetting", "translate_mode", "1");
			AppConfig.translateMode = 1;
			Toast.makeText(activity, "自动翻译模式已开启", Toast.LENGTH_SHORT).show();
		} else {
			prefStore.setValue("cdSetting", "translate_mode", "0");
			AppConfig.translateMode = 0;
			Toast.makeText(activity, "自动翻译模式已关闭", Toast.LENGTH_SHORT).show();
		}
		AppLog.logDebug("settingAC.initAutoTranslate", "translate_mode: "+prefStore.getValue("cdSetting", "translate_mode"));
		// One commit after the branch covers both the on and the off case.
		prefStore.commit();
	}
	
	AutoTranslateChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

}
