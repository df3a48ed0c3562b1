/*
 * Adapts a second speech SDK's recognizer to VoiceRecognizerBase by registering itself as that
 * SDK's listener. initEngine sets bandwidth, endpoint timeouts, language and engine, then hands
 * over the contact list as user data. Partial results are buffered until the last one and
 * delivered as a one-element list. Both the end callback and the upload callback route errors
 * through handleASRError, which maps codes to message categories, while start, stop and cancel
 * delegate straight to the recognizer.
 */
package com.dortaren.cloud.common.voice.recognize;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.yunzhisheng.common.USCError;
import cn.yunzhisheng.pro.USCRecognizer;
import cn.yunzhisheng.pro.USCRecognizerListener;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YzhshASREngine extends VoiceRecognizerBase implements
		USCRecognizerListener {
	private static final String TAG = YzhshASREngine.class.getSimpleName();
	private static final String APPKEY = "YOUR_YUNZHISHENG_APPKEY";
	// 云之声   后端点
	private static final int mBackTime = 400;
	// 云之声 前端点
	private static final int mFrontTime = 3000;
	private USCRecognizer mRecognizer;
	/**
	 * Holds the partial results of one utterance until isLast arrives.
	 */
	private StringBuilder sbResult = new StringBuilder();

	public YzhshASREngine(Context mContext,
			IVoiceRecognizeWatcher recognizeWatcher, Handler mHandler) {
		super(mContext, recognizeWatcher, mHandler);
		initEngine();
	}

	public void initEngine() {
		// 初始化识别控件
		this.mRecognizer = new USCRecognizer(mContext, APPKEY);
		mRecognizer.setListener(this);
		mRecognizer.setBandwidth(100);

		// The front endpoint value goes first and the back one second: 3000, then 400.
		mRecognizer.setVADTimeout(mFrontTime, mBackTime);
		mRecognizer.setOptionValue(41,
				false);
		mRecognizer.setOption(42,
				false);
		// getLanguage is called during construction, so a subclass override runs before that
		// subclass's own fields are initialized.
		mRecognizer.setLanguage(getLanguage());
		mRecognizer.setEngine("general");
		this.uploadContact();
	}

	/**
	 * 上传联系人
	 */
	private void uploadContact() {
		@SuppressWarnings("unchecked")
		Map<Integer, List<String>> map = new HashMap();
		// Contacts are passed only when the shared list is non-empty, under key 1 of the user-data
		// map; the outcome arrives in onUploadUserData.
		if (PhoneFeatureUtil.contacts.size() > 0) {
			map.put(1, PhoneFeatureUtil.contacts);
			mRecognizer.setUserData(map);
		}
	}

	/*
	 * 设置语言
	 */
	protected String getLanguage() {
		return "chinese";
	}

	/*
	 * 识别结果
	 */
	@Override
	public void onResult(String result, boolean isLast) {
		Loger.d(TAG, "result:" + result + "：isLast" + isLast);
		sbResult.append(result);
		// On the last result the joined text goes to the watcher with 3 as the second argument,
		// where XunFeiRecognizer passes 1; state 4 is set even with no watcher attached.
		if (isLast) {
			if (mIVoiceRecognizeWatcher != null) {
				ArrayList<String> results = new ArrayList<String>();
				String finalResult = sbResult.toString();
				results.add(finalResult);
				Loger.d(TAG, "result1:" + finalResult + "|Result:"
						+ results.size());
				mIVoiceRecognizeWatcher.onResults(results, 3);
				sbResult.delete(0, sbResult.length());
			}
			setState(4);
		}
	}

	/*
	 * 云之声服务器开始连接
	 */
	@Override
	public void onRecognizerStart() {
		Loger.d(TAG, "onRecognizerStart");
	}

	/*
	 * 云之声音量大小
	 */
	@Override
	public void onUpdateVolume(int volume) {
		setState(1);
		if (mIVoiceRecognizeWatcher != null)
			mIVoiceRecognizeWatcher.onVolumeChange(volume);
	}

	/*
	 * 超出有效范围自动停止录音进行识别
	 */
	@Override
	public void onVADTimeout() {
		// When the endpoint timeout fires, recording is stopped through stopRecognize.
		stopRecognize();
	}

	/*
	 * 识别结束回调
	 */
	@Override
	public void onEnd(USCError error) {
		handleASRError(error);
	}

	/*
	 * 终止录音
	 */
	@Override
	public void onRecordingStop(List<byte[]> audioData) {
		if (mIVoiceRecognizeWatcher != null)
			mIVoiceRecognizeWatcher.onEndOfRecord(audioData);
	}

	/*
	 * 开始录音
	 */
	@Override
	public void onSpeechStart() {
		Loger.d(TAG, "onSpeechStart");
		if (mIVoiceRecognizeWatcher != null)
			mIVoiceRecognizeWatcher.onBeginRecord();
		setState(0);
	}

	/*
	 * 联系人回调
	 */
	@Override
	public void onUploadUserData(USCError error) {
		handleASRError(error);
	}

	private void handleASRError(USCError error) {
		// A null error means success and nothing is reported; because onUploadUserData also lands
		// here, a failed contact upload reaches the watcher as an error too.
		if (error != null) {
			Loger.d(TAG, "error code:" + error.code + ",msg:" + error.msg);

			setState(3);
			// -62001 and -30002 give the no-speech message, -10002, -10001 and -405 the network
			// message, -20001 and the listed -4xx codes a message with code and text, and any
			// other code the SDK message alone.
			switch (error.code) {
			case -62001:
			case -30002:
				Bundle b = createErrorInfo(1, 3, "没有听到你说话");
				mIVoiceRecognizeWatcher.onError(b);
				break;
			case -10002:
			case -10001:
			case -405:
				Bundle b1 = createErrorInfo(1, 1, "您的网络不稳定，无法进行语音识别");
				mIVoiceRecognizeWatcher.onError(b1);
				break;
			case -20001:
			case -404:
			case -402:
			case -401:
			case -400:
				Bundle b2 = createErrorInfo(1, 0,
						"ErrorCode:" + error.code + ":" + error.msg);
				mIVoiceRecognizeWatcher.onError(b2);
				break;
			default:
				Bundle b3 = createErrorInfo(1, 0,
						error.msg);
				mIVoiceRecognizeWatcher.onError(b3);
				break;
			}
		}
	}

	/*
	 * 开始录音识别
	 */
	@Override
	void startRecognize() {
		// The watcher gets onBeginRecord right after start, and again when onSpeechStart fires.
		if (mRecognizer != null) {
			this.mRecognizer.start();
			if (mIVoiceRecognizeWatcher != null)
				mIVoiceRecognizeWatcher.onBeginRecord();
		}
	}

	/**
	 * 停止录音识别
	 */
	@Override
	void stopRecognize() {
		if (mRecognizer != null) {
			mRecognizer.stop();
		}
	}

	/**
	 * 取消本次语音
	 */
	@Override
	void cancelRecognize() {
		if (mRecognizer != null) {
			mRecognizer.cancel();
		}
	}
}
