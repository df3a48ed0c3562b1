/*
 * Handles the auto-read check box in settings: it saves the state under voice_read, mirrors it in
 * AppConfig.autoRead and confirms with a long toast.
 */
package com.dortaren.cloud.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;

/**
 * Stores voice_read as "1" or "0" and copies it into AppConfig.autoRead before the toast and
 * commit.
 */
final class VoiceReadChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		// The value is 1 when checked and 0 when not; appending an empty string stores it as text.
		int tempValue = isChecked?1:0;
		prefStore.setValue("cdSetting", "voice_read", tempValue+"");
		AppConfig.autoRead = tempValue;
		//用toast显示
		if (isChecked) {
			Toast.makeText(activity, "自动朗读已开启", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "自动朗读已关闭", Toast.LENGTH_LONG).show();
		}
		prefStore.commit();
	}
	
	VoiceReadChangeListener(SettingActivity activity) {
		this.activity = activity;
	}
}
