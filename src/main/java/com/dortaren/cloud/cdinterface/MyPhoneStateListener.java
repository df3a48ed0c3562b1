/*
 * Phone state listener for the full voice assistant screen. While full voice mode is stored as on,
 * it announces an incoming call by text-to-speech, mutes the ring, opens the speaker, and matches
 * the caller's spoken reply to answer or reject the call. mContext must be an
 * AssistFullVoiceActivity, because the methods drive its wake-up manager, recognition manager,
 * view controller and handler directly. isRecognizeModeContext marks that a call prompt owns
 * recognition: the ringing branch sets it, the text-read callback and onResults read or set it,
 * and dealWithRecogContextClick clears it. phone_state and isNeedStopRecog are public static, so
 * other classes can read them.
 */
package com.dortaren.cloud.cdinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.common.voice.TextReadManager;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.logic.Match;
import com.dortaren.cloud.ui.AssistFullVoiceActivity;
import com.dortaren.cloud.ui.Manager.RecordRecognizeManager;
import com.dortaren.cloud.ui.Manager.VoiceViewControler;

public class MyPhoneStateListener extends NormalPhoneStateListener  implements IVoiceRecogMagCallBack{
	private static String  TAG = "MyPhoneStateListener";

	private String ttsTips;
	/**
	 * Time in milliseconds of the last handled RINGING event, used to ignore repeats within one
	 * second.
	 */
	private long lastReceiveTime =0;
	/**
	 * These are regex alternations that String.matches tests against the whole result. "接听" or "接"
	 * answers, while "接听电话" matches neither set. The confirm set is tested first, so only "挂断" or
	 * "不接" reach the reject branch.
	 */
	private	String  cfirmSet="接听|接";
	private	String  CancelSet="接听|接|挂断|不接";
	private boolean isRecognizeModeContext = false; 
	/**
	 * Whether the ring stream was silent when the listener was built. It is restored when the call
	 * goes idle, because the ringing branch forces the ring mute on.
	 */
	private boolean isRingMute = false;
	// 0 空闲，2 通话中，3 通话后挂断
	public static	int  phone_state = 0;  
	//标志是否需要暂停识别
	public static  boolean isNeedStopRecog = false;
	AudioManager audioManager;
	private TextReadManager mVoiceReadManager;
	protected VoiceApplication mVoiceApplication;	
    ITextReadManager TTSlistener =new ITextReadManager() {		
		@Override
		public void onTextReadStart() {
			Loger.d(TAG, "tts:onTextReadStart");
		}
		
		@Override
		public void onTextReadCreate() {
			Loger.d(TAG, "tts:onTextReadCreate");
			
		}
		
		@Override
		public void onTextReadCanceled() {
			Loger.d(TAG, "tts:onTextReadCanceled");
			
		}
		
		@Override
		public void onTextReadException(String msg) {
			Loger.d(TAG, "tts:onTextReadException");
			
		}
		
		@Override
		public void onTextReadComplete() {
			Loger.d(TAG, "onTextReadComplete");
			// Acts only when a call prompt finished reading. It stops wake-up if that is active,
			// sends message 2008 to the activity's handler and clears isNeedStopRecog.
			if(isRecognizeModeContext){	
				if(((AssistFullVoiceActivity)mContext).mWakeUpmanager.isWakeUp())
					((AssistFullVoiceActivity)mContext).mWakeUpmanager.stopWakeUp();
				((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(2008).sendToTarget();	    		
				isNeedStopRecog = false;
			}
		}
	};

	/**
	 * The context must be an Activity whose application is a VoiceApplication, or the casts throw
	 * ClassCastException. The ring-mute state is sampled once, here.
	 */
	public MyPhoneStateListener(Context mContext) {
		super(mContext);
		mVoiceApplication=((VoiceApplication) ((Activity)mContext).getApplication());
		mVoiceReadManager = mVoiceApplication.getVoiceManager();
		audioManager =(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		isRingMute = (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0);
	}

	/**
	 * 电话状态发生变化时，会接收到此方法的回调<br>
	 * @param state int<br>
	 *          具体的值有： TelephonyManager.CALL_STATE_IDLE;0 空闲<br>
	 *          TelephonyManager.CALL_STATE_OFFHOOK;2 通话<br>
	 *          TelephonyManager.CALL_STATE_RINGING;1 响铃<br>
	 * @param incomingNumber String 来电号码<hr>
	 */
	@Override
	protected void callStateChanged(int state, String incomingNumber) 
	{
		super.callStateChanged(state, incomingNumber);
		//仅在完全语音模式下处理
		boolean isFullVoiceMode = SharedPrefUtils.readBooleanFromSharedPref(mContext, "isFullVoiceMode", false);
		// The mode is read from preferences on every event, so changing it takes effect without
		// registering the listener again.
		if (isFullVoiceMode){
			handleFullVoiceCallStateChange(state, incomingNumber);
		}
	}		
	private void handleFullVoiceCallStateChange(int state, String incomingNumber) {
		// Cleared on every event; only a ringing event that passes the one-second check sets it
		// true again.
		isPhoneComingNow = false;
		if(state == TelephonyManager.CALL_STATE_IDLE)
		{
			// Idle after off-hook means the call was hung up (3); idle straight from ringing means
			// it was never answered (0).
			if	  (phone_state == 2)
				phone_state= 3;
			else
				//不是从通话中挂断，则为未接听
				phone_state=0;		
			Log.e(TAG, "挂断"+incomingNumber);
			dealWithRecogContextClick();
			closeSpeaker();
			
			//恢复来电铃声的静音状态
			audioManager.setStreamMute(AudioManager.STREAM_RING, isRingMute);
		} 
		else if(state== TelephonyManager.CALL_STATE_OFFHOOK)
		{
			phone_state = 2;
			Loger.d(TAG, "接听"+incomingNumber);				
			((AssistFullVoiceActivity)mContext).mWakeUpmanager.stopWakeUp();

			// Stops any prompt still being read once the call connects.
			mVoiceReadManager.stopPlayText(TAG + "handleFullVoiceCallStateChange");

			dealWithRecogContextClick();
			
			OpenSpeaker();

		}
		else if(state== TelephonyManager.CALL_STATE_RINGING)
		{							
			//来电时取消正在进行的识别
			if (((AssistFullVoiceActivity)mContext).getRecordRecognizeManager().getCurState() > 0) {
				((AssistFullVoiceActivity)mContext).getRecordRecognizeManager().cancelRecord(false);
			}
			isNeedStopRecog = false;
			
			Loger.d(TAG, "ringing: lastTime:"+lastReceiveTime+"|now:"+System.currentTimeMillis()+"|difference:"+(System.currentTimeMillis()-lastReceiveTime));
			// Repeated RINGING callbacks within one second are dropped. With lastReceiveTime 5000,
			// a callback at 5800 (difference 800) returns, while one at 6200 (difference 1200) is
			// handled and becomes the new last time.
			if( (System.currentTimeMillis() - lastReceiveTime)<=1000){
				return;
			}else{
				lastReceiveTime = System.currentTimeMillis();
				isPhoneComingNow = true;
				audioManager.setStreamMute(AudioManager.STREAM_RING, true);
				// Falls back to the raw number when no contact matches, so the prompt always names
				// the caller somehow.
				String name = Match.searchContactByNumber(incomingNumber);
 				if(name == null){
 					name = incomingNumber;
 				}
 				
				String formatString= mContext.getString(R.string.income_call_tips);
				ttsTips  = String.format(formatString, name);
				 
				// Set before reading starts, so the completion callback knows the prompt belongs
				// to a call.
				isRecognizeModeContext = true;
				mVoiceReadManager.startReadText(ttsTips,TTSlistener);
				((AssistFullVoiceActivity)mContext).getRecordRecognizeManager().setIVoiceRecogMagCallBack(this);
				OpenSpeaker();
			}
			
			
		}
	}
	/**
	 * Does nothing unless a call prompt owns recognition. Otherwise it cancels any active
	 * recording, stops speech, resets the recognizer to state 0, stops the loading animation,
	 * detaches this listener, clears the flag and sets isNeedStopRecog true.
	 */
	public void dealWithRecogContextClick()
	{
		Loger.d(TAG,"dealWithRecogContextClick:isRecognizeModeContext=" +isRecognizeModeContext);
		if(isRecognizeModeContext)
		{
			int state = ((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().getCurState();
			if (state > 0) 
			     ((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().cancelRecord(false);
			mVoiceReadManager.stopPlayText(TAG + "dealWithRecogContextClick");
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
			((AssistFullVoiceActivity)mContext).mVoiceViewControler.stopLoadingAnimation();
			((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
			isRecognizeModeContext = false;		
			isNeedStopRecog = true;
		}

	}
	/**
	 * Switches the audio mode to in-call and turns the speakerphone on; any exception is only
	 * printed.
	 */
	public void OpenSpeaker()
	{
		try
		{
		AudioManager mAudioManager =(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		mAudioManager.setSpeakerphoneOn(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Restores the normal audio mode and turns the speakerphone off only if it is on.
	 */
	public void closeSpeaker()
	{
		try {
			AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			if (mAudioManager.isSpeakerphoneOn()) {
				mAudioManager.setSpeakerphoneOn(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResults(String result) {
		// The recognizer state is reset and message 24 is sent before matching, so every branch
		// starts from an idle recognizer.
		Loger.d(TAG, "result:"+result);
		((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setCurState(0);
		((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(24).sendToTarget();	 
		if(result.matches(cfirmSet)){
			isRecognizeModeContext = true;
			try { 
				((AssistFullVoiceActivity)mContext).mWakeUpmanager.stopWakeUp();
				((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
				
				// Up to SDK 8, the telephony object answers the call directly; newer versions go
				// through the simulated headset broadcasts.
				if(Build.VERSION.SDK_INT <= 8){
					Object telephony = PhoneFeatureUtil.getITelephony(((AssistFullVoiceActivity)mContext).telephoneManager);
					// answerRingingCall is not in every ITelephony version, so it is looked up by name.
					telephony.getClass().getMethod("answerRingingCall").invoke(telephony);
				}else{
					answerRingingCallWithBroadcast(mContext);
				}
			} catch (Exception e) { 
				Log.e(TAG, String.valueOf(e.getMessage()), e); 
			}	
		}else if(result.matches(CancelSet)){
			isRecognizeModeContext = true;
			try {
				((AssistFullVoiceActivity)mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(null);
				Object telephony = PhoneFeatureUtil.getITelephony(((AssistFullVoiceActivity)mContext).telephoneManager);
				// endCall is not in every ITelephony version, so it is looked up by name.
				telephony.getClass().getMethod("endCall").invoke(telephony);
				// After the call ends, the help tip is read aloud.
				mVoiceReadManager.readText(mVoiceApplication.getString(R.string.help_aidl_phone_tips));
			} catch (RemoteException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
 			//不匹配接听或挂电话，初始化识别界面
			setFailedRecogState();
			// Passing null works because onError ignores its argument and resends the saved prompt
			// text.
			onError(null);

		}
	}
	
	@Override
				public void onEnd(Object param) {
					
				}
	/**
	 * Only in full voice mode, it announces that a phone call started using audio. callIdle sends
	 * the matching end.
	 */
	@Override
	protected void callOffHook() {
		boolean isFullVoiceMode = SharedPrefUtils.readBooleanFromSharedPref(mContext, "isFullVoiceMode", false);
		if (isFullVoiceMode){
			MsgIntentInfo mintent=new  MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.PHONE_CALL);
			UIHelper.notifyAudioStateChange(mintent);
		}
	}
	/**
	 * The END matching callOffHook's BEGIN, in the same mode, so audio paused by the call resumes.
	 */
	@Override
	protected void callIdle() {
		if (SharedPrefUtils.readBooleanFromSharedPref(mContext, "isFullVoiceMode", false)){
			UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_END, MsgAuthorIdentity.PHONE_CALL));
		}
	}
/**
 * Sets state 6 and then 0, clears the stop-by-user flag and resets the voice view. Does nothing
 * when the activity returns no recognition manager.
 */
private  void setFailedRecogState() {
	RecordRecognizeManager mManager = ((AssistFullVoiceActivity)mContext).getRecordRecognizeManager();
	if (null != mManager) {
		mManager.setCurState(6);
		mManager.setCurState(0);

		mManager.setStopRecogByUSer(false);
		VoiceViewControler holder = ((AssistFullVoiceActivity)mContext).getVoiceViewControler();
		holder.stopLoadingAnimation();
		holder.initVoiceView();
	}
}

/**
 * Ignores msg and sends message 2005 carrying the last prompt text, which is null if no call has
 * rung yet.
 */
@Override
public void onError(Message msg) {
	((AssistFullVoiceActivity)mContext).assistHandler.obtainMessage(
			2005, ttsTips).sendToTarget();	 
}
	/**
	 * 通过模拟耳机插入和耳机按键广播接听来电
	 */
	private static void answerRingingCallWithBroadcast(Context context) {
		  // With no wired headset, it first sends a headset-plugged broadcast. It then sends a
		  // KEYCODE_HEADSETHOOK key-up (action 1) as an ordered MEDIA_BUTTON broadcast, and
		  // finally an unplugged broadcast to undo the simulated plug.
		  AudioManager localAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	      boolean isWiredHeadsetOn = localAudioManager.isWiredHeadsetOn();
		  if (!isWiredHeadsetOn) {
		   try {
		    Intent headsetPluggedIntent = new Intent("android.intent.action.HEADSET_PLUG");
		    headsetPluggedIntent.putExtra("state", 1);
		    headsetPluggedIntent.putExtra("microphone", 0);
		    headsetPluggedIntent.putExtra("name", "");
		    context.sendBroadcast(headsetPluggedIntent);
		    Intent meidaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
		    //KEYCODE_HEADSETHOOK
		    KeyEvent keyEvent = new KeyEvent(1, 79);
		    meidaButtonIntent.putExtra("android.intent.extra.KEY_EVENT", keyEvent);
		    context.sendOrderedBroadcast(meidaButtonIntent, null);
		    Intent schemasend = new Intent("android.intent.action.HEADSET_PLUG");
		    schemasend.putExtra("state", 0);
		    schemasend.putExtra("microphone", 0);
		    schemasend.putExtra("name", "");
		    context.sendBroadcast(schemasend);
		   } catch (Exception localException2) {
		    // If the plug broadcasts throw, only the key event is sent.
		    Intent meidaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
		    KeyEvent keyEvent = new KeyEvent(1, 79);
		    meidaButtonIntent.putExtra("android.intent.extra.KEY_EVENT", keyEvent);
		    context.sendOrderedBroadcast(meidaButtonIntent, null);
		   }
		  } else {
		   // A wired headset is already present, so only the key event is sent.
		   Intent meidaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
		   KeyEvent keyEvent = new KeyEvent(1, 79);
		   meidaButtonIntent.putExtra("android.intent.extra.KEY_EVENT", keyEvent);
		   context.sendOrderedBroadcast(meidaButtonIntent, null);
		  }
		 }
}
