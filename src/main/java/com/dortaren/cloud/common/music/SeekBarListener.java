/*
 * Turns user drags on the panel's seek bar into seeks on the shared player; progress changes made
 * by code are ignored.
 */
package com.dortaren.cloud.common.music;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MusicPanel panel;

	SeekBarListener(MusicPanel musicPanel) {
		panel = musicPanel;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			if (panel.playMode == 1
					&& progress > seekBar.getSecondaryProgress()) {// 大于缓存进度，拖动无效
				return;
			}
			// Remote tracks in mode 1 restart from the downloaded file, and local tracks outside
			// mode 1 restart from their url; a remote track in any other mode is sought in place.
			if (panel.playMode == 1 && ((MusicItem) panel.player.getTracks().get(
					panel.player.getCurrentIndex())).getUrl().contains("http://")) {
				panel.player.stop();
				panel.player.reset();
				if (panel.downloader != null) {
					panel.player.playSource(panel.downloader.getFilePath());
				}
			}
			if (panel.playMode != 1
					&& !((MusicItem) panel.player.getTracks().get(panel.player.getCurrentIndex())).getUrl().contains(
							"http://")) {
				panel.player.stop();
				panel.player.reset();
				panel.player.playSource(((MusicItem) panel.player.getTracks().get(panel.player.getCurrentIndex())).getUrl());
			}
			// For example, a 200000 ms track dragged to 30 seeks to 60000 ms.
			int seekTime = panel.player.seekTo((((MusicItem) panel.player.getTracks().get(
					panel.player.getCurrentIndex())).getDuration()) * progress / 100);// 利用拖动百分比，算出具体的时间点进行拖动
			// Only a return of 0 restarts polling with message 7 and keeps the dragged position on
			// the bar.
			if (seekTime == 0) {
				panel.handler.obtainMessage(7).sendToTarget();// 开始拖动，设置为播放暂停键
				seekBar.setProgress(progress);
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

}
