/*
 * Turns telephony call-state callbacks into audio-state notifications. onCallStateChanged logs the
 * state and hands it to callStateChanged, which sets the static isPhoneComingNow flag and routes
 * the idle and off-hook states to callIdle and callOffHook. Those two post AUDIO_PLAY_END or
 * AUDIO_PLAY_BEGIN attributed to PHONE_CALL, but only when their full-voice-mode check is false.
 * The flag is static, so every instance shares it.
 */
package com.dortaren.cloud.cdinterface;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;

public class NormalPhoneStateListener extends PhoneStateListener {
	protected Context mContext;
	/**
	 * Static, so one value is shared by every listener instance and can be read without a
	 * reference to one.
	 */
	public static boolean isPhoneComingNow;
	
	static{
		isPhoneComingNow=false;
	}
	
	public NormalPhoneStateListener(Context context) {
		mContext=context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		Loger.i("mainService", "MyPhoneStateListener:" + state);
		callStateChanged(state,incomingNumber);
	}

	protected void callStateChanged(int state,String incomingNumber){
		try {
			// Cleared on every state change, so the flag stays true only while the last reported
			// state is RINGING.
			isPhoneComingNow=false;
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				callIdle();
				Loger.i("MusicUtil", "手机空闲起来了");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				callOffHook();
				Loger.i("MusicUtil", "电话被挂起了");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				isPhoneComingNow=true;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Exceptions from the handlers are printed and swallowed, so none escapes the
			// telephony callback.
			e.printStackTrace();
		}
	}

	protected void callOffHook(){
		if (!UIHelper.isFullVoiceMode(mContext)) {
			UIHelper.notifyAudioStateChange(new MsgIntentInfo(
					MsgIntentType.AUDIO_PLAY_BEGIN,
					MsgAuthorIdentity.PHONE_CALL
					));
		}
	}
	
	protected void callIdle(){
		// Reads the "isFullVoiceMode" preference directly and treats a missing entry as false;
		// callOffHook asks UIHelper instead.
		boolean isFullVoiceMode = SharedPrefUtils.readBooleanFromSharedPref(mContext,
				"isFullVoiceMode", false);
		
		if (!isFullVoiceMode) {
			UIHelper.notifyAudioStateChange(new MsgIntentInfo(
					MsgIntentType.AUDIO_PLAY_END,
					MsgAuthorIdentity.PHONE_CALL
					));
		}
	}
}
