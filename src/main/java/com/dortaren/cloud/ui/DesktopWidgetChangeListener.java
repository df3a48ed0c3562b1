/*
 * Turns the desktop floating window on or off from a settings check box, keeping the preference,
 * the static AppConfig flag and the running service in step.
 */
package com.dortaren.cloud.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;

/**
 * Stores float_window as "1" or "0", copies it into AppConfig.floatWindow, and starts or stops
 * the service behind floatIntent.
 */
final class DesktopWidgetChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	//悬浮窗功能，桌面控件服务
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		int tempValue = isChecked?1:0;
		prefStore.setValue("cdSetting", "float_window", tempValue+"");
		AppConfig.floatWindow = tempValue;
		//用toast显示
		if (isChecked) {
			//开启Service
			activity.startService(activity.floatIntent);
			Toast.makeText(activity, "桌面控件显示", Toast.LENGTH_LONG).show();
		} else {
			// Stopping uses the same floatIntent that started the service, so both calls address
			// the same service component.
			activity.stopService(activity.floatIntent);
			Toast.makeText(activity, "桌面控件已关闭", Toast.LENGTH_LONG).show();
		}
		prefStore.commit();
	}
	
	DesktopWidgetChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

}
