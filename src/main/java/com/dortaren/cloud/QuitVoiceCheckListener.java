/*
 * Saves the quit dialog's close-sound checkbox as the quit_voice preference and in
 * AppConfig.quitVoice, then plays or stops the exit sound to match.
 */
package com.dortaren.cloud;

import android.widget.CompoundButton;

import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;

final class QuitVoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;

	QuitVoiceCheckListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// 勾选关闭提示音时为0，否则为1
		int newVal = isChecked ? 0 : 1;
		PreferenceStore prefs = PreferenceStore.getInstance(activity);
		// Stored as the string "0" or "1"; the store is committed only after the sound call at the
		// end.
		prefs.put("cdSetting", "quit_voice", new StringBuilder(String.valueOf(newVal)).toString());
		AppConfig.quitVoice = newVal;
		QuitSoundListener quitSoundLisener = new QuitSoundListener(this);
		// Unchecking plays the exit sound once as a sample, and checking stops any playback.
		if (!isChecked) {
			activity.app.myMediaPlayer.onPlayLocalResource(R.raw.exit_confirm, quitSoundLisener);
		} else {
			activity.app.myMediaPlayer.stopPlay("QuitVoiceCheckListener");
		}
		prefs.commit();
	}
}
