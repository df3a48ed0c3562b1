/*
 * Opens the role picker for the current provider. It loads that provider's role names into the
 * shared SettingActivity.roleNames and shows them as dialog items handled by
 * VoiceRoleItemClickListener, with a cancel button handled by CancelClickListener.
 */
package com.dortaren.cloud.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dortaren.cloud.common.voice.VoiceUtil;

final class VoiceRoleClickListener implements View.OnClickListener {

	final SettingActivity activity;
	
	VoiceRoleClickListener(
			SettingActivity settingstartactivity) {
		activity = settingstartactivity;
	}

	public final void onClick(View view) {
		SettingActivity.roleNames = (String[]) VoiceUtil.listVoiceProvider.get(activity.voiceProvider);
		(new AlertDialog.Builder(activity)).setTitle("选择朗读角色").setItems(SettingActivity.roleNames, new VoiceRoleItemClickListener(this)).setNegativeButton("取消", new CancelClickListener(this)).show();
	}
}
