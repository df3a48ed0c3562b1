/*
 * Handles record-button presses and recognizer callbacks for the full-voice assistant screen, on
 * top of the base record manager. A press is routed by the shared mCurState to start, cancel or
 * finish recording, or to abort a network search. The hosting activity's wake-up listener is
 * stopped before recording and restarted after results, errors or cancels. Every wake-up call
 * casts mContext to AssistFullVoiceActivity, so the manager must be built with that activity.
 */
package com.dortaren.cloud.ui.Manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.audio.IAudioPlayListener;
import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.ui.AssistFullVoiceActivity;

import java.util.ArrayList;

/*
 * 功能：全语音助手界面录音业务逻辑类
 */
public class RecordRecognizeManagerFullVoice extends RecordRecognizeManager {
	static String TAG = RecordRecognizeManagerFullVoice.class.getName();

	public RecordRecognizeManagerFullVoice(Context mContext, Handler mHandler) {
		super(mContext, mHandler);
	}

	
	@Override
	public void handleRecogActionDown(IAudioPlayListener currentAudioPlayListener,
			int mRecogType) {
		// The button-pressed notice is sent from a separate thread 200 ms later, so it arrives
		// asynchronously and does not delay the state handling below.
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.RECORD_BT_PRESSED, MsgAuthorIdentity.USER_OPERATION));
			};
		}.start();
		
		Loger.caluteTimeInterval("onWakeUp:handleRecogActionDown:after", true);
		//空闲状态点击,启动录音
		if (mCurState==0) {
			// Wake-up listening is stopped before recording starts, but only when it is running.
			if(((AssistFullVoiceActivity)mContext).mWakeUpmanager.isWakeUp()){
				((AssistFullVoiceActivity)mContext).mWakeUpmanager.stopWakeUp();
			}
			Loger.caluteTimeInterval("onWakeUp:handleRecogActionDown:want2Recog:before", true);
			want2Recog(currentAudioPlayListener, mRecogType);
		} 
		//取消录音，重新启动唤醒
		else if (mCurState>0&& mCurState<2) {
			// State 1 cancels recording; startWakeUp(300) then blocks this thread 300 ms before
			// wake-up restarts.
			cancelRecord(true);
			startWakeUp(300);
		} 
		//完成录音
		else if (1<mCurState&&mCurState<5) {
			stopRecord(currentAudioPlayListener);
		} 
		//取消联网搜索，重新启动唤醒
		else if (7<=mCurState) {
			// States 5 and 6 match no branch, so a press there does nothing; 7 and above abort the
			// network search.
			cancelNetSearch(currentAudioPlayListener);
			startWakeUp();
		}
	}

	@Override
	protected void initRecognizeWatcher() {
		mRecognizeWatcher = new IVoiceRecognizeWatcher() {
			@Override
			public void onResults(ArrayList<String> results, int status) {
			
					Loger.d(TAG,"RecognizeLogic:onResults:mRecogState="+mCurState);
					// Wake-up restarts 300 ms after results arrive, before they are processed;
					// startWakeUp also cancels the recognizer first.
					startWakeUp(300);
					getRecognizeResultSuccessed(results, status);
			}

			@Override
			public void onBeginRecord() {
				beginRecord();
			}

			@Override
			public void onEndOfRecord(Object msg) {
				endRecord();
			}

			@Override
			public void onError(Bundle errorMsg) {
				Loger.d(TAG,"RecognizeLogic:onError:mRecogState="+mCurState);
					getRecognizeResultFail(errorMsg);
					// After an error the failure is reported first, and wake-up waits a longer
					// 1000 ms.
					startWakeUp(1000);
			}

			@Override
			public void onVolumeChange(int volume) {
				handleVolumeChange(volume);
			}

			@Override
			public void initialComplete() {
			}

			@Override
			public void onReadyForSpeach(Object msg) {
			}
		};

	}
	/**
	 * Cancels any recognition, blocks the calling thread for delayTime ms, then starts wake-up. It
	 * is skipped when wake-up already runs or the activity is not resumed.
	 */
	public void startWakeUp(int delayTime){
		if(!((AssistFullVoiceActivity)mContext).mWakeUpmanager.isWakeUp()&&((AssistFullVoiceActivity)mContext).isResumed){
			mVoiceRecognizeManager.cancelRecognize();
			try {
				Thread.sleep(delayTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			((AssistFullVoiceActivity)mContext).mWakeUpmanager.startWakeUp();
		}
	}
	/**
	 * Has the same guard as the delayed form, but starts wake-up at once without cancelling
	 * recognition.
	 */
	public void startWakeUp(){
		if(!((AssistFullVoiceActivity)mContext).mWakeUpmanager.isWakeUp()&&((AssistFullVoiceActivity)mContext).isResumed){
			((AssistFullVoiceActivity)mContext).mWakeUpmanager.startWakeUp();
		}
	}

	@Override
	public void netSearchEnd(){
		// Broadcasts NET_SEARCH_END before the base class handles the end of the search.
		UIHelper.notifyAudioStateChange(new MsgIntentInfo(MsgIntentType.NET_SEARCH_END,MsgAuthorIdentity.NET_SEARCH_END));
		super.netSearchEnd();
	}
}
