/*
 * Turns three broadcast actions into calls on the manager registered in its constructor: the
 * TTS-complete action ends the current read, and the pause and stop audio actions halt playback
 * unless their state extra is the normal ringer mode.
 */
package com.dortaren.cloud.common.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dortaren.cloud.Loger.Loger;

/**
 * 语音合成广播接收器
 */
public class VoiceReceiver extends BroadcastReceiver{
    public static final String EVENT_TTS_COMPLETE_ACTION = "com.sinovoice.action.OnTTSCompleteBroadcast";
	IPlayTextListener mIPlayTextListener;
	
	public VoiceReceiver(TextReadManager mITextReadManager){
		// Held only through the IPlayTextListener interface, so only completion and stop calls are
		// made on it.
		mIPlayTextListener = mITextReadManager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Loger.d("tts.audio.Voice.onReceive", "action: " + intent.getAction() + " | mITextReadManager: " + mIPlayTextListener);
	    if (intent.getAction().equals(EVENT_TTS_COMPLETE_ACTION)) {
	    	mIPlayTextListener.onTextReadComplete();
	    } else if(intent.getAction().equals("com.dortaren.cloud.pauseAudio")){
	    	stopPlay(intent);
	    }  else if(intent.getAction().equals("com.dortaren.cloud.stopAudio")){
	    	stopPlay(intent);
	    }
	}

	private void stopPlay(Intent intent) {
		// A broadcast without a "state" extra defaults to normal mode and therefore stops nothing.
		int iState = intent.getIntExtra("state", AudioManager.RINGER_MODE_NORMAL);
		Loger.d("audio.VoiceReceiver.stopPlay", "state: " + iState + " | mITextReadManager: " + mIPlayTextListener);
		if(iState != AudioManager.RINGER_MODE_NORMAL){
			mIPlayTextListener.stopPlay();
		}
	}
}
