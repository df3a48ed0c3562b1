/*
 * Opens a dialog listing VoiceUtil.arrayVoiceProvider. Item picks go to VoiceProviderClickListener
 * and the cancel button to DismissClickListener, and both are built with this listener.
 */
package com.dortaren.cloud.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dortaren.cloud.common.voice.VoiceUtil;

final class ReadVoiceDialogClickListener implements
		View.OnClickListener {
	final SettingActivity activity;
	public void onClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle("选择朗读语音").setItems(VoiceUtil.arrayVoiceProvider, new VoiceProviderClickListener(this))
				.setNegativeButton("取消", new DismissClickListener(this));
		dialog.show();
	}
	
	ReadVoiceDialogClickListener(SettingActivity activity) {
		this.activity = activity;
	}

}
