/*
 * Reads text aloud through XunfeiTts in pieces of at most maxreadsize characters and reports
 * progress to an ITextReadManager. synthetizeInSilence stores the text and the voice role, then
 * plays the first piece. Each onCompleted callback from XunfeiTts plays the next piece until input
 * is empty, and only then reports completion or failure. The XunfeiTts instance is created on the
 * first call and reused after that.
 */
package com.dortaren.cloud.common.voice;

import android.content.Context;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.voice.tts.ITtsCallBack;
import com.dortaren.cloud.common.voice.tts.XunfeiTts;
import com.dortaren.cloud.data.SettingParam;

public class XunfeiTtsEntity implements ITtsCallBack{
	

	private static final String TAG = "XunfeiTtsEntity";
	/**
	 * 最大朗读的字数
	 */
	private static final int maxreadsize = 100;
	
	public static String engine = "";
	
	public static String role = "";
	
	private XunfeiTts xunfeiTts;

	/**
	 * Text not yet handed to XunfeiTts. playText consumes it from the front, and onCompleted
	 * treats an empty value as the sign that the last piece has finished.
	 */
	private String input = "";
	
	private Context context;
	
	public XunfeiTtsEntity(Context context) {
		this.context = context;
	}
	
	public  void synthetizeInSilence(String strText,int iVoiceRoleType){
		if (xunfeiTts==null) {
			xunfeiTts = new XunfeiTts(this.context,this);
		}
		// iVoiceRoleType counts from 1, so type 1 takes strVoiceRoleName[0]. A value of 0, or one
		// past the array length, throws ArrayIndexOutOfBoundsException.
		role = VoiceUtil.strVoiceRoleName[iVoiceRoleType - 1];
		// A new call replaces any text still waiting, so the unplayed pieces of an earlier text
		// are dropped.
		input = strText;
		Loger.d("ttsvoice.synthetizeInSilence", "role: " + role
				+ " | engine: " + engine);
		playText();
		Loger.d("tts.TtsEntity.synthetizeInSilence", "input: " + input);
	}
	
	/**
	 * 以100个字符为单位进行朗读文本
	 */
	private void playText(){
		if(input.length()>maxreadsize){
			xunfeiTts.startPlay(input.substring(0,maxreadsize),role);
			input = input.substring(maxreadsize);
		}else{
			xunfeiTts.startPlay(input,role);
			input ="";
		}
	}
	/**
	 * 朗读暂停
	 */
	public void pause(){
		if(xunfeiTts!=null){
			xunfeiTts.pauseSpeaking();
		}
	}
	/**
	 * 朗读停止
	 */
	public void stop(){
		if(xunfeiTts!=null){
			xunfeiTts.stopSpeaking();
		}
	}
	public  void synthetizeInSilence(String strText){
		synthetizeInSilence(strText, SettingParam.iVoiceTtsRole);
	}
	
	  ITextReadManager mIVoiceReadManager;
	  /**
	   * 朗读的回调函数
	   */
	public ITextReadManager getmIVoiceReadManager() {
		return mIVoiceReadManager;
	}

	public void setmIVoiceReadManager(ITextReadManager mIVoiceReadManager) {
		this.mIVoiceReadManager = mIVoiceReadManager;
	}

	@Override
	public void onSpeakBegin() {
		Loger.d(TAG,"onPlayBegin");
		if(mIVoiceReadManager!=null){
			mIVoiceReadManager.onTextReadStart();//朗读开始
		}
	}
	@Override
	public void onSpeakPaused() {
		Loger.d(TAG,"onSpeakPaused");
	}
	@Override
	public void onSpeakResumed() {
		Loger.d(TAG,"onSpeakResumed");
	}
	@Override
	public void onCompleted(int resultCode) {
		Loger.d("tts.TtsEntity.onCompleted", "input: " + input
				+ " | resultCode: " + resultCode);
		// resultCode is examined only after the last piece. While text remains, the next piece is
		// played whatever code the previous piece ended with.
		if(input.length()==0){
			if(resultCode==0){
				Loger.d(TAG,"onPlayConmpleted："+"朗读完成");
				if(mIVoiceReadManager!=null){
					mIVoiceReadManager.onTextReadComplete();//朗读结束
				}
			}else{
				Loger.d(TAG,"onPlayConmpleted："+"朗读失败");
				String errorInfo = String.format("朗读失败，错位码：%d" , resultCode);
				if(mIVoiceReadManager!=null){
					mIVoiceReadManager.onTextReadException(errorInfo);//朗读异常
				}
			}
		}else{
			playText();
		}
		
	}
	@Override
	public void onSpeakFailed() {
		Loger.d(TAG,"onSpeakField:"+"播放tts失败");
	}

	@Override
	public void onSpeakStop() {
		if(mIVoiceReadManager!=null){
			mIVoiceReadManager.onTextReadCanceled();//朗读取消
		}
	}

}
