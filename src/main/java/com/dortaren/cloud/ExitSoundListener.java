package com.dortaren.cloud;

import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.IAudioPlayListener;
import com.dortaren.cloud.logging.AppLog;

/**
 * Listener of the exit-confirm cue played when the quit dialog opens. The dialog decides what
 * happens next, so the cue's events are only logged.
 */
final class ExitSoundListener implements IAudioPlayListener {
	final MainActivity activity;

	ExitSoundListener(final MainActivity activity) {
		this.activity = activity;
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
		AppLog.logError("exit.ExitSoundListener", "exit cue failed: " + msg);
	}
}
