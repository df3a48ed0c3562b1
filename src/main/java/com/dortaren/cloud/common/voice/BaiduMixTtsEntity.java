/*
 * Reads text aloud through BaiduMixEngineTTS in pieces of at most 100 characters.
 * synthetizeInSilence stores the text and speaks the first piece, and each onCompleted callback
 * speaks the next until the stored text is empty. It then reports completion or the error code to
 * the registered ITextReadManager, and other engine callbacks are passed on to that manager as
 * start, failure or cancel events.
 */
package com.dortaren.cloud.common.voice;

import android.content.Context;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.voice.tts.BaiduMixEngineTTS;
import com.dortaren.cloud.common.voice.tts.ITtsCallBack;
import com.dortaren.cloud.data.SettingParam;

/**
 * 百度的混合tts
 * 
 */
public class BaiduMixTtsEntity implements ITtsCallBack {
	private final static String TAG = "XunfeiTtsEntity";
	
	public static String engine = "";
	public static String role = "";
	
	private BaiduMixEngineTTS baiduTTS;
	
	private static final int maxreadsize = 100;
	private String input = "";
	
	private Context context;
	
	public BaiduMixTtsEntity(Context context) {
		this.context = context;
	}
	
	public void synthetizeInSilence(String strText, int iVoiceRoleType) {
		
		if (baiduTTS == null) {
			baiduTTS = new BaiduMixEngineTTS( context, this );
		}
		
		// The role type is 1-based: type 1 picks strVoiceRoleName[0], and a type of 0 or past the
		// array's end throws ArrayIndexOutOfBoundsException before this text is spoken. role is
		// static, so the latest call on any instance sets it for all.
		role = VoiceUtil.strVoiceRoleName[ iVoiceRoleType - 1 ];
		// A new call replaces input, so pieces still pending from an earlier text are never
		// spoken.
		input = strText;
		Loger.d("ttsvoice.synthetizeInSilence", "role: " + role + " | engine: " + engine );
		
		playText();
		Loger.d( "tts.TtsEntity.synthetizeInSilence", "input: " + input );
	}
	
	
	/**
	 * 每次发100个字进行合成 
	 */
	private void playText() {
		String tempText = "";
		
		// For 250 characters this speaks characters 0 to 99 and keeps 150. The next two
		// onCompleted calls speak 100 more and then the last 50, leaving input empty. Lengths
		// count UTF-16 units.
		if (input.length() > maxreadsize) { //提取100个字合成
			tempText = input.substring(0, maxreadsize);
			input = input.substring(maxreadsize);
			
			baiduTTS.startPlay(tempText, role);
		} else {
			tempText = input;
			input = "";
			
			baiduTTS.startPlay(tempText, role);
		}
	}
	
	
	/**
	 * 暂停朗读
	 */
	public void pause() {
		if ( baiduTTS != null )
			baiduTTS.pauseSpeaking();
	}
	
	/**
	 * 停止朗读
	 */
	public void stop() {
		if ( baiduTTS != null )
			baiduTTS.stopSpeaking();
	}
	
	public void synthetizeInSilence(String strText) {
		synthetizeInSilence(strText, SettingParam.iVoiceTtsRole);
	}
	
	// 控制朗读的接口
		ITextReadManager mIVoiceReadManager;

		public ITextReadManager getmIVoiceReadManager() {
			return mIVoiceReadManager;
		}

		public void setmIVoiceReadManager(ITextReadManager mIVoiceReadManager) {
			this.mIVoiceReadManager = mIVoiceReadManager;
		}
		
	//******************************************************语音合成回调*********************************************************//

		@Override
		public void onSpeakBegin() {
			Loger.d(TAG,"onPlayBegin");
			if (mIVoiceReadManager != null) {
				mIVoiceReadManager.onTextReadStart();
			}
		}

		@Override
		public void onSpeakPaused() {
			Loger.d(TAG, "onSpeakPaused");
		}

		@Override
		public void onSpeakResumed() {
			Loger.d(TAG, "onSpeakResumed");
		}

		@Override
		public void onCompleted(int resultCode) {
			Loger.d( "tts.TtsEntity.onCompleted", "input: " + input + " | resultCode: " + resultCode );
			
			// resultCode is checked only once input is empty; for earlier pieces the next piece is
			// spoken whatever the code was.
			if (input.length() == 0) {
				if (resultCode == 0) {
					Loger.d(TAG,"onPlayConmpleted：朗读完成");
					if (mIVoiceReadManager != null) {
						mIVoiceReadManager.onTextReadComplete();
					}
				} else {
					Loger.d(TAG,"onPlayConmpleted：朗读失败");
					String errorInfo = String.format("朗读失败，错位码：%d", resultCode);
					
					if (mIVoiceReadManager != null) {
						mIVoiceReadManager.onTextReadException(errorInfo);
					}
				}
			} else {
				playText();
			}
		}
		
		//******************************************************播放过程的回调*********************************************************//
		@Override
		public void onSpeakFailed() {
			Loger.d(TAG, "onSpeakField:播放tts失败");
			if (mIVoiceReadManager != null) {
				mIVoiceReadManager.onTextReadException("朗读失败");
			}
		}

		@Override
		public void onSpeakStop() {
			if (mIVoiceReadManager != null) {
				mIVoiceReadManager.onTextReadCanceled();
			}
		}
}
