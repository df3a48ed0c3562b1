/*
 * Handles the data-saving check box: it persists the state under cdSetting, mirrors it in the
 * static AppConfig.flowMode, logs the stored string and confirms with a long toast.
 */
package com.dortaren.cloud.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;

/**
 * Stores flow_mode as "1" or "0" and copies the same int into AppConfig.flowMode.
 */
final class FlowModeChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		// The value is 1 when checked and 0 when not; appending an empty string stores it as the
		// text "1" or "0".
		int tempValue = isChecked?1:0;
		prefStore.setValue("cdSetting", "flow_mode", tempValue+"");
		AppConfig.flowMode = tempValue;
		AppLog.logDebug("settingAC.initSaveFlowtoggle", "开启状态："+
				prefStore.getValue("cdSetting", "flow_mode"));
		// 用toast显示
		if (isChecked) {
			Toast.makeText(activity, "省流量已开启", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "省流量已关闭", Toast.LENGTH_LONG).show();
		}
		prefStore.commit();
	}
	
	FlowModeChangeListener(SettingActivity activity) {
		this.activity = activity;
	}
}
