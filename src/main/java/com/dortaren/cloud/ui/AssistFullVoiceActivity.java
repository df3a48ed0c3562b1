/*
 * A hands-free variant of AssistActivity that keeps the screen awake and listens for a wake-up
 * phrase through a WakeUpmanager bound to assistHandler. onCreate saves SettingParam.iVolnumOpen
 * and forces it to 1, and onDestroy restores it, writing it to the database if it changed.
 * onResume acquires the wake lock and starts listening, and onPause releases it and stops
 * listening. Messages 2005, 2006 and 2008 on assistHandler lead through delayToShowRecognizeDialog
 * or openPhoneComingInputUri to requestVoiceRecognize, which stops wake-up listening before
 * recognition starts. The shared preference "isFullVoiceMode" is set true in initBubble and false
 * in onDestroy, and onPause and onStop read it to decide whether to act.
 */
package com.dortaren.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.cdinterface.MyPhoneStateListener;
import com.dortaren.cloud.common.AudioManagerUtil;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.IAudioPlayListener;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.db.Database;
import com.dortaren.cloud.ui.Manager.AssistBubbleManager;
import com.dortaren.cloud.ui.Manager.AssistFullVoiceBubbleManager;
import com.dortaren.cloud.ui.Manager.RecordRecognizeManager;
import com.dortaren.cloud.ui.Manager.RecordRecognizeManagerFullVoice;
import com.dortaren.cloud.ui.entity.FirstBubbleEntity;
import com.dortaren.cloud.ui.listener.INetHandleResultCallBack;
import com.dortaren.cloud.util.Constants;
import com.dortaren.cloud.wakeup.WakeUpmanager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AssistFullVoiceActivity extends AssistActivity {
	/**
	 * Both are created in initPowerManager during onCreate, so they are non-null in every later
	 * lifecycle callback.
	 */
	PowerManager pm;
	PowerManager.WakeLock wakeLock;
	/**
	 * Set at the end of onCreate so the first onResume starts listening without the spoken notice;
	 * that onResume clears it again.
	 */
	private boolean isFromOnCreate = false;
	public WakeUpmanager mWakeUpmanager;
	/**
	 * While this callback is set, handleParseResult passes parsed results to it instead of the
	 * inherited handling.
	 */
	private INetHandleResultCallBack mINetHandleResultCallBack;
	
	public INetHandleResultCallBack getmINetHandleResultCallBack() {
		return mINetHandleResultCallBack;
	}
	public void setmINetHandleResultCallBack(
			INetHandleResultCallBack mINetHandleResultCallBack) {
		this.mINetHandleResultCallBack = mINetHandleResultCallBack;
	}
	/**
	 * Holds the value of SettingParam.iVolnumOpen from before onCreate overrode it, for
	 * resumeVolumePreference to put back.
	 */
	private int tempVolume = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the forced value is already in place for everything
		// super.onCreate does.
		initModifyVolumePreference();
		super.onCreate(savedInstanceState);
		// mContext is assigned in BaseActivity.onCreate, so the wake-up manager must be built
		// after super.onCreate returns.
		initWakeUpManager();
		initPowerManager();
		isFromOnCreate = true;
	}
	private void initModifyVolumePreference() {
		tempVolume = SettingParam.iVolnumOpen;
		SettingParam.iVolnumOpen = 1;
		Loger.d(TAG, "tempVolume:" + tempVolume + "|currentIvolumeOpen:"
				+ SettingParam.iVolnumOpen);
	}


	@Override
	protected AssistBubbleManager createAssisBubbleManager() {
		return new AssistFullVoiceBubbleManager(this, listBubble, ll_Bubble,
				parentScrollView, assistHandler);
	}

	@Override
	protected RecordRecognizeManager initRecordRecognizeManager() {
		return new RecordRecognizeManagerFullVoice(mContext, assistHandler);
	}

	@Override
	protected void initBubble() {
		// The first two entries show the illustrated tip text and later ones show the short
		// resource string. For example, a stored count of 1 shows the tips and writes 2, and the
		// next entry reads 2 and shows full_voice_mode_opened.
		SettingParam.iVoiceTtsType = 2;
		String textShow = null;

		int countOfEnterCarMode = SharedPrefUtils.readIntFromSharedPref(
				this, "countOfGoInCarMoDe", 0);
		if (countOfEnterCarMode < 2) {
			textShow = "<cdlink intenttype=\"\" action=\"\" data=\"\" icon=\"http://images.example/car_mode_tip_1.png\" text=\"\" packagename=\"\"/></cdlink>"
					+ "驾车时，操作手机是很不安全的！！！"
					+ "\n"
					+ "<cdlink intenttype=\"\" action=\"\" data=\"\" icon=\"http://images.example/car_mode_tip_2.png\" text=\"\" packagename=\"\"/></cdlink>"
					+ "车载模式下，不必点击话筒按钮，只需讲出口令\"光年一号\""
					+ "\n"
					+ "<cdlink intenttype=\"\" action=\"\" data=\"\" icon=\"http://images.example/car_mode_tip_3.png\" text=\"\" packagename=\"\"/></cdlink>"
					+ "话筒就会发生变化，等待您下达命令";

		} else {
			textShow = mContext.getString(R.string.full_voice_mode_opened);

		}
		// The counter rises on every entry with no cap, and only the check against 2 uses it.
		countOfEnterCarMode++;
		SharedPrefUtils.writeIntSharedPref(mContext,
				"countOfGoInCarMoDe", countOfEnterCarMode);
		mBubbleManager.addTopBubble(textShow);
		// The help icon and help row of the top bubble are hidden only when that bubble is a
		// FirstBubbleEntity.
		if (mBubbleManager.getListBubble().get(0) instanceof FirstBubbleEntity) {
			FirstBubbleEntity firstentity = (FirstBubbleEntity) mBubbleManager
					.getListBubble().get(0);
			firstentity.getIv_help().setVisibility(View.GONE);
			firstentity.getRlHelp().setVisibility(View.GONE);
		}
		
		// Read back by onPause and onStop, which only speak or react while the flag is true.
		SharedPrefUtils.writeBooleanSharedPref(this, "isFullVoiceMode", true);
	}

	@Override
	protected void refreshFirstBubble(Message msg) {
	}

	@Override
	protected void handleRecogFailed(Message msg) {
		// State 6 is reset to 0, and the loading animation and voice view are restored before the
		// error is reported.
		if (mRecordRecognizeManager.getCurState() == 6) {
			mRecordRecognizeManager.setCurState(0);
			mRecordRecognizeManager.setStopRecogByUSer(false);
			mVoiceViewControler.stopLoadingAnimation();
			mVoiceViewControler.initVoiceView();
		}

		// 如果当前是听写模式，则调用其回调函数
		String information = null;
		int errorType = 0;
		// With no Bundle, information stays null and errorType stays 0, which takes the toast
		// branch and shows nothing.
		Bundle b = (Bundle) msg.obj;
		if (b != null) {
			information = b.getString("information");
			errorType = b.getInt("errorType");
		}

		IVoiceRecogMagCallBack callback = mRecordRecognizeManager
				.getVoiceRecogCallBack();
		if (callback == null) {

			// With no dictation callback, error types 1 and 3 become a tip bubble and any other
			// type becomes a toast. Type 3 with non-empty text has that text replaced by the
			// silence tip.
			if (errorType != 1
					&& errorType != 3) {
				if (information != null && information.length() > 0) {
					Toast.makeText(mContext, information, 0).show();
				}
			} else {

				if (information != null && information.length() > 0&&errorType== 3) {
					information = getString(R.string.recognizer_silienced_tips);
				}
				
				// The read listener does nothing, so unlike openVoiceInputUi no recognition
				// restarts after this tip is read.
				mBubbleManager.addFullVoiceLeftTipsBubble(information,new ITextReadManager(){

						@Override
						public void onTextReadStart() {
							
						}

						@Override
						public void onTextReadCanceled() {
						}

						@Override
						public void onTextReadComplete() {
							
						}

						@Override
						public void onTextReadCreate() {
							
						}

						@Override
						public void onTextReadException(String msg) {
							
						}
					});
			}

		} else {
			// A dictation callback is not told about error type 2, and every other type goes to
			// its onError.
			if (errorType == 2) {
				return;
			} else {
				callback.onError(msg);

			}
		}
	}
	@Override
	protected void handleRecogOnResult(Message msg){
		// The search music plays before the result is handed to the superclass, unless the user
		// stopped recognition.
		if(!getRecordRecognizeManager().ismStopRecogByUSer()){
			getRecordRecognizeManager().playNetSearchMusic();
		}
		super.handleRecogOnResult(msg);
	
	
	}
	@Override
	protected void handleVoiceViewCancel(){
		super.handleVoiceViewCancel();
	}
	@Override
	protected void handleStopRecord(){
		super.handleStopRecord();
		// A background thread waits 300 ms after the inherited stop handling and then starts the
		// search music.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mRecordRecognizeManager.playNetSearchMusic();
			}
		}.start();
	
	}
	

	private void initWakeUpManager(){
		mWakeUpmanager=new WakeUpmanager(mContext,assistHandler);
	
	}
	private void initPowerManager() {
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// With counting off, a single release undoes any number of acquires, and the release in
		// onDestroy that follows the one in onPause does not fail.
		wakeLock = this.pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "dortaren");
		// acquired on every resume, released on pause and on destroy
		wakeLock.setReferenceCounted(false);
	}

	@Override
	protected void handleAssistMessage(Message msg) {
		// Each case only prepares recognition, and every message, handled here or not, also goes
		// on to the superclass.
		switch (msg.what) {
		
		case 2005:{
				String tips=(String)msg.obj;
				// Type 2 recognition starts with no delay once the tip has been read.
				delayToShowRecognizeDialog(tips,0,2);
			break;}
		case 2006:{
			Loger.caluteTimeInterval("onWakeUp:handleAssistMessage", true);
			String tips=(String)msg.obj;
			// Type 1 recognition after a wake-up, with a timing log mark.
			delayToShowRecognizeDialog(tips,0,1);
		break;}
		case 2008:openPhoneComingInputUri(2);
		break;
	
		default:
			break;
		}
		super.handleAssistMessage(msg);
	
	}
	@Override
	public void delayToShowRecognizeDialog() {
		// The default waits 300 ms, uses the please_speak tip and type 1.
		delayToShowRecognizeDialog(  mContext.getString(R.string.please_speak),300,1);
		
	}
	public void delayToShowRecognizeDialog(final String tips,int delayTime,final int recogType) {
		// Even a delay of 0 runs on a later turn of the assistHandler loop, not inside the caller.
		assistHandler.postDelayed(new Runnable() {
			public void run() {
				openVoiceInputUi(tips,recogType);
			}
		}, delayTime);
	}
	private void openVoiceInputUi(String tips,final int recogype){
			try {
	    		// With a tip, wake-up listening stops and recognition starts only once reading
	    		// completes, so a cancelled or failed read starts nothing. With no tip, both
	    		// happen at once.
	    		if(tips!=null&&tips.length()>0){
					mBubbleManager.addFullVoiceLeftTipsBubble(tips,new ITextReadManager(){
							@Override
							public void onTextReadStart() {
								
							}
	
							@Override
							public void onTextReadCanceled() {
							}
	
							@Override
							public void onTextReadComplete() {
								Loger.caluteTimeInterval("onWakeUp:openVoiceInputUi:stopWakeUp:begin", true);
								if(mWakeUpmanager!=null&&mWakeUpmanager.isWakeUp()){
									mWakeUpmanager.stopWakeUp();
								}
								Loger.caluteTimeInterval("onWakeUp:openVoiceInputUi:stopWakeUp:after", true);
								// isExitting is true while the exit dialog is pending, so no
								// recognition starts then, but the input field is still cleared.
								if (!isExitting) {
									requestVoiceRecognize(recogype);
								}
								etTextInput.setText("");
								
							}
	
							@Override
							public void onTextReadCreate() {
								
							}
	
							@Override
							public void onTextReadException(String msg) {
								
							}
						});
	    		}else{
					if(mWakeUpmanager!=null){
						mWakeUpmanager.stopWakeUp();
					}
	    			if (!isExitting) {
	    				requestVoiceRecognize(recogype);
	    			}
	    			etTextInput.setText("");
	    			
	    		}
				
	   		 } catch (Exception e) {
	   		 e.printStackTrace();
	   	}
		
	}
	
	private void openPhoneComingInputUri(final int recogype){
		assistHandler.postDelayed(new Runnable() {
			public void run() {
					// Before recognizing, observers are told that recognition audio is beginning.
					UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN,MsgAuthorIdentity.RECOGNITION));
					if(mWakeUpmanager!=null){
					mWakeUpmanager.stopWakeUp();
					}
					if (!isExitting) {
						// A pending isNeedStopRecog skips this single recognition and is reset, so
						// the next request goes through.
						if(MyPhoneStateListener.isNeedStopRecog==false){
							requestVoiceRecognize(recogype);;
						}else{
							MyPhoneStateListener.isNeedStopRecog=false;
						}
						
					}
					etTextInput.setText("");
			}
		}, 0);
	
	}
	
	@Override
	protected void openVoiceInputUi() {
		// Unlike the delayed path, this starts at once with type 1 and the please_speak tip.
		openVoiceInputUi(mContext.getString(R.string.please_speak),1);
	}
	@Override
	protected void requestVoiceRecognize(int RecogType) {
		// mContext is this activity (BaseActivity sets it), so the cast reaches this instance's
		// manager. Wake-up listening is stopped first if it is active.
		if(((AssistFullVoiceActivity) mContext).mWakeUpmanager.isWakeUp()){
			((AssistFullVoiceActivity) mContext).mWakeUpmanager.stopWakeUp();
		}
		mRecordRecognizeManager.handleRecogActionDown(AudioManagerUtil.getInstance(mContext),RecogType);
	}
	@Override
	protected void onDestroy() {
		// Marked not resumed first, then the wake lock is released, the mode flag is cleared and
		// the saved volume setting is put back before the superclass tears down.
		isResumed = false;
		wakeLock.release();
		SharedPrefUtils.writeBooleanSharedPref(this, "isFullVoiceMode", false);
		resumeVolumePreference();
		// The top bubble added in onCreate put itself on the event bus.
		EventBus.getDefault().unregister(mBubbleManager.getListBubble().get(0));
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acquired before anything else in this class's resume steps so the screen stays on while
		// listening.
		wakeLock.acquire();
		isResumed = true;
		SettingParam.iVoiceTtsType = 2;
		Loger.d(TAG, "onresume:");
		// On later resumes listening starts only after the notice finishes or is cancelled. A read
		// exception leaves it stopped.
		if (!isFromOnCreate){
			mVoiceReadManager.startReadText("唤醒功能已打开" ,new ITextReadManager(){

				@Override
				public void onTextReadStart() {
					Loger.d(TAG, "onTextReadStart:");
				}

				@Override
				public void onTextReadCanceled() {
					mWakeUpmanager.startWakeUp();
					
					Loger.d(TAG, "onTextReadCanceled:");
				}

				@Override
				public void onTextReadComplete() {
					mWakeUpmanager.startWakeUp();
					Loger.d(TAG, "onTextReadComplete:");
				}

				@Override
				public void onTextReadCreate() {
					Loger.d(TAG, "onTextReadCreate:");
				}

				@Override
				public void onTextReadException(String msg) {
					Loger.d(TAG, "onTextReadException:");
				}
				
			});
			
			
		}else{
			isFromOnCreate = false;
			mWakeUpmanager.startWakeUp();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Loger.d(TAG, "onPause:");
		isResumed = false;
		// Listening stops and pending recognition is cancelled on every pause.
		wakeLock.release();
		mWakeUpmanager.stopWakeUp();
		mBubbleManager.cancelRecogHappened();
		
		boolean isFullVoiceMode = SharedPrefUtils.readBooleanFromSharedPref(this, "isFullVoiceMode", false);
		// The stop notice is spoken only when no call is ringing and full-voice mode is still on.
		// Playback in progress is stopped first.
		if(!MyPhoneStateListener.isPhoneComingNow&&isFullVoiceMode){
		mVoiceReadManager.stopPlayText(TAG+"onpause");
		mVoiceReadManager.startReadText("虫洞唤醒功能已停止" ,null);
		}
	} 
	
	@Override
	protected void onStop() {
		super.onStop();
		boolean isFullVoiceMode = SharedPrefUtils.readBooleanFromSharedPref(this, "isFullVoiceMode", false);
		// The same call and mode conditions apply, and the listener must be the
		// MyPhoneStateListener set up in registerPhoneStateListener.
		if(!MyPhoneStateListener.isPhoneComingNow&&isFullVoiceMode&&mPhoneStateListener instanceof MyPhoneStateListener){
		((MyPhoneStateListener)mPhoneStateListener).dealWithRecogContextClick();
		}
	}

	@Override
	protected void registerPhoneStateListener() {
		/** 手机状态 */
		mPhoneStateListener = new MyPhoneStateListener(this);
		/** 开始监听 */
		telephoneManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

	}


	@Override
	protected void addExtrainModeCmd(
			HashMap<String, Object> map) {
		// Passes mode 1 to StringUtil.paramUserCmd to add this mode's parameters to the request
		// map.
		StringUtil.paramUserCmd(mContext, map, 1);
	}
	private void resumeVolumePreference() {

		// It writes only when the value changed. For example, a saved 0 forced to 1 writes "0" to
		// voice_read in cdSetting and sets the field back to 0, and a saved 1 writes nothing.
		if (SettingParam.iVolnumOpen != tempVolume) {
			Database db = Database.getWriteableDatabase(this);
			db.sqlUpdate("cdSetting", "voice_read", tempVolume + "");
			db.dbClose();
			SettingParam.iVolnumOpen = tempVolume;
		}

	}
	@Override
	protected boolean keyDownHappened(int keyCode, KeyEvent event, boolean result){
		
		Loger.d("keydown.MainActiviy.onKeyDown", "RecognizeLogic:KEYCODE_BACK:result="+ result + ",mRecogState= "+mRecordRecognizeManager.getCurState() );
		
	
		// A true result only stops reading and resets the recognizer state to 0.
		if (result) {
			mVoiceReadManager.stopPlayText(TAG+":keyDownHappened");
			mRecordRecognizeManager.setCurState(0);
			mRecordRecognizeManager.setStopRecogByUSer(false);
		}else {
			mVoiceReadManager.stopPlayText(TAG+":keyDownHappened");
			// States 1 to 6 count as recognition in progress and are cancelled. State 0 or 7 and
			// above starts the exit flow instead.
			if (mRecordRecognizeManager.getCurState() > 0
					&& mRecordRecognizeManager.getCurState() < 7) {
				mRecordRecognizeManager.cancelRecord(false);
				mVoiceViewControler.stopLoadingAnimation();
			}else{
				isExitting = true;
				// The exit sound plays only when iQuitVoiceOpen is 1.
				if (SettingParam.iQuitVoiceOpen == 1) {
					mVoiceApplication.myMediaPlayer.onPlay(R.raw.exit_confirm,
							new IAudioPlayListener() {

								@Override
								public void stopPlay() {
								}

								@Override
								public void startPlay() {
								}

								@Override
								public void onPlayException(String errorMsg) {
								}

								@Override
								public void onPlayComplete(AudioPlayTask playTask) {
								}
							});
				}
				if(!isFinishing()){
				showExitDialog();}
				mBubbleManager.cancelRecogHappened();
				
			}
	}
	// Always reports the key as consumed, whichever branch ran.
	return true;

	}
	@Override
	protected void exitBtnCancelOnClick(Dialog dialog) {
		// Clearing isExitting lets openVoiceInputUi and openPhoneComingInputUri start recognition
		// again.
		isExitting = false;
		super.exitBtnCancelOnClick(dialog);
	}
	@Override
	protected void exitBtnQuitOnClick(Dialog dialog) {
		isExitting = false;
		super.exitBtnQuitOnClick(dialog);
	}
	
	public void handleResultOutFromContext(String strPureCmd, String result) {
		// Command text containing the flag constant is shown as the messy-code string. The result
		// still goes to handlerNetSuccess.
		if(strPureCmd.contains(Constants.BAIDU_REG_FLAG))
			{strPureCmd=mContext.getString(R.string.AssistActivity_ASR_Recognize_messy_code);}
		addRightBubble(true, strPureCmd);
		handlerNetSuccess(result);
	
		
	}

	@Override
	protected void handleParseResult(String strMsg) {
		// The inherited parsing runs only while no callback is set.
		if(mINetHandleResultCallBack==null){
		super.handleParseResult(strMsg);}
		else{
			mINetHandleResultCallBack.handletheResult(strMsg);
		
		}
	}

}
