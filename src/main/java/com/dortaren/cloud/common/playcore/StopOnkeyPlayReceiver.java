/*
 * Stops OneKeyPlayCore's queue when its stop broadcast arrives while it is playing.
 */
package com.dortaren.cloud.common.playcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortaren.cloud.Loger.Loger;

public class StopOnkeyPlayReceiver extends BroadcastReceiver {

	OneKeyPlayCore mOneKeyPlayCore;

	public StopOnkeyPlayReceiver(OneKeyPlayCore onekeyPlayCore) {
		mOneKeyPlayCore = onekeyPlayCore;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Loger.d("onkey.StopOnkeyPlayReceiver.onReceive", "action: " + intent.getAction());
		// Both the action and isPlaying are checked, so a stop broadcast while idle does nothing.
		if (intent.getAction().equals("com.dortaren.cloud.action.stoponkeyplay")
				&& mOneKeyPlayCore.isPlaying()) {

			mOneKeyPlayCore.stopPlay();

		}
	}

}
