package com.dortaren.cloud.common.voice;

/**
 * 语音输入(VoiceRecognizer)的回调
 */
public interface RecognizeCallback {
	/**
	 * 识别结束: msg 为 null 表示成功, 否则是失败信息(错误 Bundle)
	 */
	void onRecognizeResult(Object msg);

	/**
	 * 识别出的文字
	 */
	void onSpeechResult(String speechString);
}
