package com.dortaren.cloud;

import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.IAudioPlayListener;
import com.dortaren.cloud.logging.AppLog;

/**
 * Listener of the exit-confirm cue replayed when the exit sound is switched back on in the quit
 * dialog; it only lets the user hear the sound, so its events are only logged.
 */
final class QuitSoundListener implements IAudioPlayListener {
	final QuitVoiceCheckListener checkListener;

	QuitSoundListener(final QuitVoiceCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	@Override
	public final void startPlay() {
	}

	@Override
	public final void stopPlay() {
	}

	@Override
	public final void onPlayComplete(final AudioPlayTask task) {
	}

	@Override
	public final void onPlayException(final String msg) {
		AppLog.logError("exit.QuitSoundListener", "exit cue failed: " + msg);
	}
}
