/*
 * Audio listener for a HomePageActivity tip. Start, stop and completion are deliberately empty,
 * and only a playback failure does anything: its message is logged under a fixed tag.
 */
package com.dortaren.cloud.ui;

import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.IAudioPlayListener;
import com.dortaren.cloud.logging.AppLog;

/**
 * 未登录时主页播放的调教提示音。提示只是播放，结束后页面无需处理，出错时记录日志。
 */
final class TeachTipsListener implements IAudioPlayListener {
	final HomePageActivity activity;

	TeachTipsListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void startPlay() {
	}

	@Override
	public final void stopPlay() {
	}

	@Override
	public final void onPlayComplete(AudioPlayTask task) {
	}

	@Override
	public final void onPlayException(String msg) {
		AppLog.logError("homepage.TeachTipsListener", "teach tips failed: " + msg);
	}
}
