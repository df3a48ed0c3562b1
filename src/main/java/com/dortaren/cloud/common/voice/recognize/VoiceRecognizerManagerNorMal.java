/*
 * Chooses between an online YzhshASREngine and the BaiduOfflineRecognizer, and forwards start,
 * stop, cancel and state calls to whichever engine mVoiceRecognizer points at. Both engines are
 * built in the constructor with the same watcher and Handler. The network check from
 * NetStatusReceiver.chkNetState decides the first choice and is repeated on every mode-1 start.
 * While that check passes, autoLoadBaiduLicence preloads the Baidu offline licence on a background
 * thread until a success is stored in shared preferences. The watcher's initialComplete is called
 * at the end of construction.
 */
package com.dortaren.cloud.common.voice.recognize;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.android.speech.asr.util.PublicUtility;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;
import com.dortaren.cloud.net.NetStatusReceiver;

public class VoiceRecognizerManagerNorMal {
	
	private IVoiceRecognizeWatcher mIVoiceRecognizerObserver;
	
	private BaiduOfflineRecognizer mBaiduOfflineRecognizer;
	
	private AudioManager mAudioManager;
	
	private  Handler mHandler;
	
	private Toast mToast;
	
  /**
   * Current engine. It is set in initVoiceRecognize and reassigned by each startRecognize call, so
   * stop, cancel and the state accessors act on the engine chosen by the most recent start.
   */
  public	VoiceRecognizerBase mVoiceRecognizer;
	
	private YzhshASREngine mYzhshEngine;
	
	Context mContext;
		
	private PublicUtility mPublicUtility;
	
	/**
	 * 语音识别 接口回调缓存对象 
	 */
	private IVoiceRecogMagCallBack mVoiceRecogCallBack;
	
	
	private static final String TAG = VoiceRecognizerManagerNorMal.class.getName();
	
	public VoiceRecognizerManagerNorMal(Context context,IVoiceRecognizeWatcher IVoiceRecognizerObserver,Handler mHandler) {
		mContext = context;
		this.mHandler = mHandler;
		mIVoiceRecognizerObserver = IVoiceRecognizerObserver;
		initVoiceRecognize();
	}

	//初始化引擎
	private void initVoiceRecognize() {
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		mPublicUtility = new PublicUtility();
		createYzshEngine();
		createBaiduRecog();
		// 判断是否有网络
		if (NetStatusReceiver.chkNetState(mContext)>=0) {
			// A chkNetState value of 0 or more counts as online; a negative value selects the
			// offline recognizer.
			mVoiceRecognizer = mYzhshEngine;
			autoLoadBaiduLicence();
		} else {
			mVoiceRecognizer = mBaiduOfflineRecognizer;
		}
		// -1 is the state written before any recognition starts; stopRecognize writes it again
		// before stopping.
		mVoiceRecognizer.setState(-1);
		
		if(mIVoiceRecognizerObserver != null){
			Loger.d("autoStartRecognizer", "mIVoiceRecognizerObserver :initialComplete");
			mIVoiceRecognizerObserver.initialComplete();		
		}
	}
	
	
	private YzhshASREngine  createYzshEngine(){
		mYzhshEngine = new  YzhshASREngine(mContext,mIVoiceRecognizerObserver,mHandler);
		return mYzhshEngine;
	}
	
	private  BaiduOfflineRecognizer createBaiduRecog(){
		mBaiduOfflineRecognizer = new  BaiduOfflineRecognizer(mContext,mIVoiceRecognizerObserver,mHandler);
		return mBaiduOfflineRecognizer;
	}
	

	
	/**
	 * 预加载百度离线识别授权
	 */
	private void autoLoadBaiduLicence() {
		// The flag stays false until preLoadLicense returns 0, so a failed preload is tried again
		// on the next online start.
		boolean isBaiduRecognizerInit = SharedPrefUtils.readBooleanFromSharedPref(mContext, "isBaiduRecognizerInit", false);
		if(!isBaiduRecognizerInit){
			new Thread() {
				public void run() {
					int result = mPublicUtility.preLoadLicense(mContext);
					Loger.d(TAG, "result:"+result);
					if (result == 0) {
						SharedPrefUtils.writeBooleanSharedPref(mContext, "isBaiduRecognizerInit", true);
					}
				}
			}.start();
		}
		
	}
	/**
	 * 启动语音识别 
	 * @param recogType 识别类型 在线识别或者离线气识别
	 */
	public void startRecognize(int recogType){
		// Value 1 picks the engine from the current network state, and value 2 forces offline
		// recognition. Any other value starts nothing but still logs.
		switch (recogType) {
			case 1:
				normallyStartRecog();
				break;
			case 2:
				offlineStartRecog();
				break;
			default:
				break;
		}
		Loger.d("RecognizeLogic", "startRecognize:end");
	}
	/**
	 * 离线语音识别 
	 */
	private void offlineStartRecog() {
		if(mBaiduOfflineRecognizer == null){
			mVoiceRecognizer = createBaiduRecog();
		}else{
			mVoiceRecognizer = mBaiduOfflineRecognizer;
		}
		mVoiceRecognizer.startRecognize();
	}
	/**
	 * 普通模式对话语音识别  判断当前的网络状态启动不同的语音识别
	 */
	private void normallyStartRecog() {
		// 判断是否有网络
		if (NetStatusReceiver.chkNetState(mContext)>=0) {
			if(mYzhshEngine == null){
				mVoiceRecognizer = createYzshEngine();
			}else{
				mVoiceRecognizer = mYzhshEngine;
			}
			autoLoadBaiduLicence();
		}else{
			if(mBaiduOfflineRecognizer == null){
				mVoiceRecognizer = createBaiduRecog();
			}else{
				mVoiceRecognizer = mBaiduOfflineRecognizer;
			}
		}
		mVoiceRecognizer.startRecognize();
	}
	
	

	
	/**
	 * 停止录音
	 */
	public void stopRecognize() {
		if (mVoiceRecognizer != null) {
			mVoiceRecognizer.setState(-1);
			mVoiceRecognizer.stopRecognize();
		}
	}

	// 取消录音
	public void cancelRecognize() {
		if (mVoiceRecognizer != null) {
			
			mVoiceRecognizer.cancelRecognize();
		}
	}
	
	
	/**
	 * 除去用户不需要的后缀字符 去除 朗读的停顿符号  避免影响朗读体验
	 */
	private String delUserlessSuffix(String strRegResult) {
		if (strRegResult.endsWith("。")) {
			strRegResult = strRegResult.substring(0,
					strRegResult.length() - 1);
		}

		if (strRegResult.startsWith("哦")) {
			strRegResult = strRegResult.substring(1,
					strRegResult.length());
		}
		if (strRegResult.startsWith("，")
				|| strRegResult.startsWith("。")) {
			strRegResult = strRegResult.substring(1,
					strRegResult.length());
		}
		return strRegResult;
	}
	
	/**
	 * 开启提示
	 */
	private void showTip(final String str) {
		 ((Activity) mContext).runOnUiThread(new Runnable() {
		      public void run() {
		    	   mToast.setMargin(0, 0.07f);
		    	   mToast.setText(str);
		    	   mToast.show();
		      }
		    });
	}
	
	/**
	 * 是否取消
	 */
	public void setIsCancled(boolean isCancle) {

		// Forwards only to the current engine. BaiduOfflineRecognizer reads this flag when its
		// delayed start runs.
		mVoiceRecognizer.setCanceld(isCancle);
	}
	/**
	 * 是否取消
	 */
	public boolean isCanceled() {

		return mVoiceRecognizer.isCancled();
	}
	/**
	 * 设置语音识别引擎的状态
	 */
	public void setVoiceRecognizerState(int state) {
		mVoiceRecognizer.setState(state);
	}
	
	
	
	/**
	 * 清除缓存的 回调对象
	 */
	public void clearWatchers(){
		// Drops only the cached callback; the engines keep the watcher they were built with.
		if(mVoiceRecogCallBack!=null){
			mVoiceRecogCallBack = null;
		}
	}
	
	public IVoiceRecogMagCallBack getVoiceRecogCallBack() {
		return mVoiceRecogCallBack;
	}

	public void setIVoiceRecogMagCallBack(
			IVoiceRecogMagCallBack voiceRecogCallBack) {
		this.mVoiceRecogCallBack = voiceRecogCallBack;
	}


	boolean needRecognizeDirectly = false;
	
}
