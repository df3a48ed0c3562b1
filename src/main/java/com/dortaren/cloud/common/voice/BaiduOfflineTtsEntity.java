/*
 * Reads text aloud through BaiduOfflineTTS in pieces of at most 100 characters, moving on at each
 * onCompleted until the text is used up and then reporting to the registered ITextReadManager. The
 * role type is accepted, but only the text reaches the engine. The engine is created once, on
 * first use, with 0 as its second argument.
 */
package com.dortaren.cloud.common.voice;

import android.content.Context;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.voice.tts.BaiduOfflineTTS;
import com.dortaren.cloud.common.voice.tts.ITtsCallBack;
import com.dortaren.cloud.data.SettingParam;

public class BaiduOfflineTtsEntity implements ITtsCallBack {
	
	private final static String TAG = "BaiduTtsEntity";

	private BaiduOfflineTTS baiduTTS;
	
	private static final int maxreadsize = 100;
	private String input = "";
	
	private Context context;
	
	public BaiduOfflineTtsEntity(Context context) {
		this.context = context;
	}
	
	/**
	 * 外部传入命令
	 * 
	 * @param strText
	 *            要朗读的内容
	 * @param iVoiceRoleType
	 *            发音角色（未使用）
	 */
	public void synthetizeInSilence(String strText, int iVoiceRoleType) {
		
		if (baiduTTS == null) {
			baiduTTS = new BaiduOfflineTTS( context, 0, this );
		}
		input = strText;
		
		playText();
	}
	
	public void synthetizeInSilence(String strText) {
		synthetizeInSilence(strText, SettingParam.iVoiceTtsRole);
	}
	
	private void resume() {
	}
	
	private void pause() {
	}
	
	
	/**
	 * 停止朗读
	 */
	public void stop() {
		if ( baiduTTS != null )
			baiduTTS.stopPlay();
	}
	
	/**
	 * 每次发100个字进行合成 
	 */
	private void playText() {
		String tempText = "";
		
		// A text of 100 characters or fewer goes out in one piece and leaves input empty, so the
		// next onCompleted reports the result; an empty text still sends one empty piece.
		if (input.length() > maxreadsize) { //提取100个字合成
			tempText = input.substring(0, maxreadsize);
			input = input.substring(maxreadsize);
		} else {
			tempText = input;
			input = "";
		}
		if (baiduTTS != null) {
			baiduTTS.startPlay( tempText );
		}
	}
	

	// 控制朗读的接口
	ITextReadManager mIVoiceReadManager;
			
	public ITextReadManager getmIVoiceReadManager() {
		return mIVoiceReadManager;
	}
			
	public void setmIVoiceReadManager(ITextReadManager mIVoiceReadManager) {
		this.mIVoiceReadManager = mIVoiceReadManager;
	}
		
	//******************************************************百度的语音合成回调*********************************************************//
	@Override
	public void onSpeakBegin() {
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
		Loger.d(TAG, "onSpeakPaused");
	}

	@Override
	public void onCompleted(int resultCode) {
		// For 230 characters, the first call speaks 100 and two onCompleted calls speak 100 and
		// then 30. The third onCompleted finds input empty and reports: resultCode 0 means
		// success, and any other code becomes an error message containing it.
		if (input.length() == 0) {
			if (resultCode == 0) {
				Loger.d(TAG, "baidu:百度问题:onCompleted:朗读完成");
				
				Loger.d(TAG, "mIVoiceReadManager=null:" + ( mIVoiceReadManager == null ) );
				
				if (mIVoiceReadManager != null) {
					mIVoiceReadManager.onTextReadComplete();	
				}
			} else {
				Loger.d(TAG, "onCompleted:朗读失败");
				String errorInfo = String.format("朗读失败，错位码：%d", resultCode);
				/**
				 * 监听接口，需要处理错误内容
				 */
				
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
		Loger.d(TAG, "onSpeakField:朗读失败");
		if (mIVoiceReadManager != null) {
			// This path passes null as the error text, unlike the result-code path, so the manager
			// must accept a null message.
			mIVoiceReadManager.onTextReadException(null);
		}
	}

	@Override
	public void onSpeakStop() {
		// A stop from the engine is reported as a cancel; input is not cleared here, and a later
		// synthetizeInSilence replaces it.
		if (mIVoiceReadManager != null) {
			mIVoiceReadManager.onTextReadCanceled();
		}
	}

}
