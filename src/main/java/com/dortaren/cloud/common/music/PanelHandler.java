/*
 * Handles numbered messages posted to this handler; the panel's buttons, seek bar and progress
 * poller post here, and the panel also gives this handler to the player and the downloader. Codes
 * 3 and 4 move the player's current index with wrap-around and then request playback with 12. Code
 * 12 starts, pauses or resumes according to the player state. Codes 5, 6, 7 and 9 update times and
 * progress, 10 drops a failed track, and 14 builds the panel on first use and then plays. Most
 * cases do nothing until the panel layout has been inflated.
 */
package com.dortaren.cloud.common.music;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortaren.cloud.R;

final class PanelHandler extends Handler {
	final MusicPanel panel;
	private ProgressUpdateThread progressThread;

	PanelHandler(MusicPanel musicPanel) {
		panel = musicPanel;
	}

	@Override
	public final void handleMessage(Message inputMessage) {

		switch (inputMessage.what) {

		case 3:// 下一首
			if (panel.panelLayout != null) {
				// For example, with three tracks index 2 becomes 3 and wraps to 0; the player is
				// then reset before message 12 reads its state.
				panel.player.currentIndex++;
				if (panel.player.getTracks() != null
						&& panel.player.getTracks().size() > 0) {

					if (panel.player.currentIndex > panel.player.getTracks().size() - 1) {
						panel.player.currentIndex = 0;
					}
					// 每次播放另一首歌曲时，都先重置mediaPlayer
					panel.player.reset();
					panel.handler.obtainMessage(12).sendToTarget();
				}
			}
			break;

		case 4:// 上一首
			if (panel.panelLayout != null) {
				if (panel.player.getTracks() != null
						&& panel.player.getTracks().size() > 0) {
					// For example, index 0 becomes -1 and wraps to the last track, size - 1.
					panel.player.currentIndex--;
					if (panel.player.currentIndex < 0) {
						panel.player.currentIndex = panel.player.getTracks()
								.size() - 1;
					}
					if (panel.player.getTracks() != null
							&& panel.player.getTracks().size() > 0) {
						// 每次播放另一首歌曲时，都先重置mediaPlayer
						panel.player.reset();
						panel.handler.obtainMessage(12).sendToTarget();
					}
				}
			}
			break;

		case 5:// 开始播放，设置总播放时间
			if (panel.panelLayout != null) {
				MusicItem currentSong = (MusicItem) panel.player.getTracks().get(panel.player.currentIndex);
				// Shows the stored duration of the current track, then posts 7 to start progress
				// polling.
				String totalTime = TimeFormatter.formatTime(currentSong.getDuration());
				panel.totalTimeView.setText("/ " + totalTime);
				panel.handler.obtainMessage(7).sendToTarget();
			}
			break;

		case 6:// 设置当前播放时间，及进度
			if (panel.panelLayout != null) {
				// obj is the playback position in milliseconds; for example, 45000 of a 180000 ms
				// track sets the progress to 25.
				int curTime = (Integer) inputMessage.obj;

				panel.curTimeView.setText(TimeFormatter.formatTime(curTime));
				int totalTime = ((MusicItem) panel.player.getTracks().get(panel.player.currentIndex)).getDuration();
				// A zero duration skips the bar update, so there is no division by zero.
				if (totalTime != 0) {
					if (panel.seekBar != null && panel.player.musicPanel != null) {
						panel.player.musicPanel.seekBar.setProgress(curTime * 100 / totalTime);
					}
				}
			}
			break;

		case 7:// 开始播放 更新进度条
			if (panel.panelLayout != null) {
				panel.playButton.setImageResource(R.drawable.bg_music_pause_button_style);
				// Starts a one-second polling loop that continues only while the player state is
				// 4. The previous loop's pending tick is taken off first, so loops don't pile up.
				if (progressThread != null) {
					removeCallbacks(progressThread);
				}
				progressThread = new ProgressUpdateThread(panel);
				progressThread.start();
			}
			break;

		case 8:
			if (panel.panelLayout != null) {
				panel.playButton.setImageResource(R.drawable.bg_music_pause_button_style);
			}
			break;

		case 9:// 设置播放占总音源百分比的进度条
			if (panel.panelLayout != null) {
				// The buffered percentage from obj becomes the seek bar's secondary progress,
				// which SeekBarListener uses as the drag limit in mode 1.
				panel.secondaryProgress = (Integer) inputMessage.obj;
				if (panel.seekBar != null && panel.player.musicPanel != null) {
					panel.player.musicPanel.seekBar.setSecondaryProgress(panel.secondaryProgress);
				}
			}
			break;

		case 10:// 播放异常
			if (panel.panelLayout != null) {

				panel.playButton.setImageResource(R.drawable.icon_cd_music_pause_disable);
				panel.nextButton.setImageResource(R.drawable.icon_cd_music_next_disable);
				panel.prevButton.setImageResource(R.drawable.icon_cd_music_pre_disable);

				// For example, with tracks A, B and C and B failing at index 1, B is removed, the
				// index drops to 0, and message 3 raises it to 1, which now holds C. When the last
				// track fails, message 3 wraps playback to index 0.
				if (panel.player.getTracks().size() > 1) {

					panel.player.getTracks().remove(panel.player.getCurrentIndex());
					panel.player.currentIndex--;

					if (panel.player != null) {
						panel.handler.obtainMessage(3).sendToTarget();
					}
				} else {
					// With a single track there is nothing else to play, so the title and artist
					// are replaced by the error view.
					panel.artistView.setVisibility(View.GONE);
					panel.songNameView.setVisibility(View.GONE);
					panel.errorView.setVisibility(View.VISIBLE);
				}

			}
			break;

		case 12:// 播放
			if (inputMessage.obj != null) {
				// A mode in obj replaces the panel's playMode; button clicks send 12 without obj
				// and keep the current mode.
				panel.playMode = (Integer) inputMessage.obj; // 更新当前播放模式
			}
			if (panel.player.getTracks() != null
					&& panel.player.getTracks().size() > 0) {
				MusicItem currentSong = (MusicItem) panel.player.getTracks().get(panel.player.currentIndex);
				panel.playState = panel.player.getState();
				// States 0, 4 and 5 start, pause and resume; any other state leaves the player
				// unchanged.
				if (panel.playState == 0) {

					panel.playButton.setImageResource(R.drawable.bg_music_pause_button_style);
					panel.nextButton.setImageResource(R.drawable.bg_music_next_button_style);
					panel.prevButton.setImageResource(R.drawable.bg_music_pre_button_style);

					panel.bindSong(currentSong);

					// Remote tracks in mode 1 download first through MusicDownloadThread; every
					// other track goes straight to playSource by url.
					if (panel.playMode == 1 && currentSong.getUrl().contains("http://")) {

						MusicDownloadThread downloadThread = new MusicDownloadThread(panel, panel.activity, currentSong); 
						downloadThread.start();
					} else {
						panel.player.playSource(currentSong.getUrl());
					}

				} else if (panel.playState == 4) {
					panel.player.pause();
				} else if (panel.playState == 5) {
					panel.player.resume();
				}

			}
			break;

		case 13:// 暂停播放
			if (panel.panelLayout != null) {
				panel.playButton.setImageResource(R.drawable.bg_music_play_button_style);
			}
			break;

		case 16:// 播放源中 恢复播放
			if (panel.panelLayout != null) {
				panel.playState = panel.player.getState();
				// The icon switches only if the player actually reports state 4 at this point.
				if (panel.playState == 4) {
					panel.playButton.setImageResource(R.drawable.bg_music_pause_button_style);
				}
			}
			break;

		case 15://播放源中 暂停播放
			if (panel.panelLayout != null) {
				panel.playState = panel.player.getState();
				// The icon switches only if the player actually reports state 5 at this point.
				if (panel.playState == 5) {
					panel.playButton.setImageResource(R.drawable.bg_music_play_button_style);
				}
			}
			break;

		case 17:
			if (panel.panelLayout == null) {
				// 已经初始化了player,但panel无面板UI
			}
			break;

		case 14:
			// obj carries the track and arg1 the play mode; the panel is built only while its
			// layout is still null.
			MusicItem musicData = (MusicItem) inputMessage.obj;
			final int playMode = inputMessage.arg1;
			if (panel.panelLayout == null && musicData != null) {
				MusicPanel.initPanel(panel, musicData);
			}
			panel.showPanel();
			// The mode travels as obj, so case 12 stores it as the new playMode.
			obtainMessage(12, Integer.valueOf(playMode)).sendToTarget();
			break;

		default:
			break;

		}
	}
}
