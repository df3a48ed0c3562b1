/*
 * Handles the play-cache check box by writing its state to both the cdSetting store and AppConfig,
 * then logging the stored value and showing a short toast.
 */
package com.dortaren.cloud.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;

/**
 * Stores musictype as "1" or "0" and sets AppConfig.musicType to the same number.
 */
final class MusicCacheChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		if(isChecked) {
			AppConfig.musicType = 1;
			prefStore.setValue("cdSetting", "musictype", "1");
			Toast.makeText(activity, "播放缓存模式已开启", Toast.LENGTH_SHORT).show();
		} else {
			AppConfig.musicType = 0;
			prefStore.setValue("cdSetting", "musictype", "0");
			Toast.makeText(activity, "播放缓存模式已关闭", Toast.LENGTH_SHORT).show();
		}
		AppLog.logDebug("settingAC.initMusicChoice", "musictype:"+prefStore.getValue("cdSetting", "musictype"));
		// The commit follows the log and covers whichever branch ran.
		prefStore.commit();
	}
	
	MusicCacheChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

}
