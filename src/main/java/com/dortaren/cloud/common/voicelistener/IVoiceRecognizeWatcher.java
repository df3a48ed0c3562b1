package com.dortaren.cloud.common.voicelistener;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 语音识别引擎回调给界面的接口
 */
public interface IVoiceRecognizeWatcher {
	/**
	 * 引擎初始化完成
	 */
	void initialComplete();

	/**
	 * 准备好接收语音
	 */
	void onReadyForSpeach(Object param);

	/**
	 * 开始录音
	 */
	void onBeginRecord();

	/**
	 * 录音结束
	 */
	void onEndOfRecord(Object param);

	/**
	 * 音量变化
	 */
	void onVolumeChange(int volume);

	/**
	 * 识别出错, Bundle 由 VoiceRecognizerBase.createErrorInfo 生成
	 */
	void onError(Bundle b);

	/**
	 * 识别结果, sourceId 为识别引擎的来源(0 百度离线, 1 讯飞, 3 云之声)
	 */
	void onResults(ArrayList<String> result, int sourceId);
}
