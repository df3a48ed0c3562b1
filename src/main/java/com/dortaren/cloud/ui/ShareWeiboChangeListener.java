/*
 * Handles the share check box in settings. The same 1/0 value goes to the cdSetting store and to
 * AppConfig.shareWeibo, the stored string is logged, and a long toast confirms.
 */
package com.dortaren.cloud.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;

/**
 * Stores shareweibo as "1" or "0" and copies the int into AppConfig.shareWeibo. The toast reports
 * the new state.
 */
final class ShareWeiboChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		int tempValue = isChecked?1:0;
		prefStore.setValue("cdSetting", "shareweibo", tempValue+"");
		AppConfig.shareWeibo = tempValue;
		AppLog.logDebug("settingAC.initGPStoggle", "开启状态："+
				prefStore.getValue("cdSetting", "shareweibo"));
		// 用toast显示
		if (isChecked) {
			Toast.makeText(activity, "分享到微博已开启", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "分享到微博已关闭", Toast.LENGTH_LONG).show();
		}
		// The commit comes after the toast and covers both branches.
		prefStore.commit();
	}
	
	ShareWeiboChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

}
