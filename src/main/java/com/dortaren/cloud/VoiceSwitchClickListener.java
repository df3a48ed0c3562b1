/*
 * Lets a tap on the sound-switch row flip the checkbox, which in turn fires
 * QuitVoiceCheckListener.
 */
package com.dortaren.cloud;

import android.view.View;

final class VoiceSwitchClickListener implements View.OnClickListener {
	final MainActivity activity;

	VoiceSwitchClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		boolean tmp = !activity.closeVoiceCheckBox.isChecked();
		// 切换勾选状态
		int newVolumeLevel = tmp ? 1 : 0;
		if (newVolumeLevel == 0) {
			activity.closeVoiceCheckBox.setChecked(false);
		} else {
			activity.closeVoiceCheckBox.setChecked(true);
		}
	}
}
