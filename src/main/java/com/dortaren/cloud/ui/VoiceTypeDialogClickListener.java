/*
 * Opens the voice type dialog listing VoiceUtil.arrayVoiceType. A pick is handled by
 * VoiceTypeSelectListener and cancel by DismissDialogListener; VoiceTypeSelectListener reaches the
 * activity through this listener.
 */
package com.dortaren.cloud.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.voice.VoiceUtil;

final class VoiceTypeDialogClickListener implements
		View.OnClickListener {
	final SettingActivity activity;
	
	public void onClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle(
				R.string.SettingActivity_voiceReg_dialog_title)
				.setItems(VoiceUtil.arrayVoiceType, new VoiceTypeSelectListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this));
		dialog.show();
	}
	
	VoiceTypeDialogClickListener(SettingActivity activity) {
		this.activity = activity;
	}

}
