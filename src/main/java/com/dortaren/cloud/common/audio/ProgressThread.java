/*
 * Reports the player's position to the owner's handler about every 100 ms, as message code 7 with
 * the position in arg1, until the owner sets progressStopped or an exception ends the loop.
 */
package com.dortaren.cloud.common.audio;

import android.media.MediaPlayer;
import android.os.Message;

final class ProgressThread extends Thread {
    private final MediaPlayer player;

    final AudioRecordController owner;

	ProgressThread(AudioRecordController owner, MediaPlayer player) {
		this.owner = owner;
		this.player = player;
	}
	
    public final void run() {
    	try {
			while (true) {
				if (owner.progressStopped)
				{ break; }
				int i = this.player.getCurrentPosition();
				Message localMessage = owner.handler.obtainMessage();
				localMessage.what = 7;
				localMessage.arg1 = i;
				try {
					// The position is read before the sleep, so each message carries a value up to
					// 100 ms old.
					sleep(100L);
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				owner.handler.sendMessage(localMessage);
			}
		}
		catch (Exception localException) {
			localException.printStackTrace();
		}
    }
}
