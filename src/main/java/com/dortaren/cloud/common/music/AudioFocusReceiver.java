/*
 * Broadcast receiver that reads the intent's state extra and compares its action with the app's
 * pause, resume and stop audio action strings; each matching branch is empty.
 */
package com.dortaren.cloud.common.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioFocusReceiver extends BroadcastReceiver {
	MusicControl mMusicControl;

	@Override
	public void onReceive(Context context, Intent intent) {

		intent.getIntExtra("state", 0);

		if (intent.getAction().equals(("com.dortaren.cloud.pauseAudio"))) {
		} else if (intent.getAction().equals("com.dortaren.cloud.resumeAudio")) {
		} else if (intent.getAction().equals("com.dortaren.cloud.stopAudio")) {
		}

	}

}
