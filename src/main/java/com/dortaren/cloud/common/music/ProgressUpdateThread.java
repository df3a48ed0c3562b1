/*
 * Sends the player's position as message 6, then reposts itself on the panel handler every second
 * while the state stays 4.
 */
package com.dortaren.cloud.common.music;

final class ProgressUpdateThread extends Thread {
	final MusicPanel panel;

	ProgressUpdateThread(MusicPanel musicPanel) {
		panel = musicPanel;
	}

	public final void run() {
		if (panel.player != null && panel.player.getState() == 4) {
			int curTime = panel.player.mediaPlayer.getCurrentPosition();
			panel.handler.obtainMessage(6, Integer.valueOf(curTime))
					.sendToTarget();
			panel.handler.postDelayed(this, 1000);
		}
	}
}
