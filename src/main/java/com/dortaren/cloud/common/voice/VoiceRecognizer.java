/*
 * Starts a speech-input session after an optional delay on a handler. Type 3 with a recognizer
 * installed opens the system speech screen and expects a result back. Any other type, or type 3
 * without a recognizer, runs XunFeiRecognizer with an inner watcher. The watcher counts each error
 * into the static counter, AppConfig and the cdSetting preference. It forwards errors and the
 * first recognised string to the activity when the activity implements RecognizeCallback.
 */
package com.dortaren.cloud.common.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;

import com.dortaren.cloud.common.voice.recognize.XunFeiRecognizer;
import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;

import java.util.ArrayList;

/**
 * 文本输入框的语音输入。语音类型(设置中的位置加一): 3 谷歌语音, 交给系统识别界面, 结果以请求码
 * 10001 回到 Activity 的 onActivityResult; 其他类型用讯飞听写, 结果交给 RecognizeCallback。
 * 讯飞失败次数记在 xunfeiFailCount 和设置 xunfeiFailed_count 中, 切换回讯飞时清零。
 */
public class VoiceRecognizer {
	private static final int REQUEST_CODE_GOOGLE = 10001;
	/**
	 * Static, so the failure count is shared by all instances for the life of the process.
	 */
	public static int xunfeiFailCount = 0;

	private Activity activity;
	private RecognizeCallback callback;
	private Handler handler = new Handler();

	/**
	 * @param activity 发起语音输入的界面, 实现 RecognizeCallback 时接收讯飞的结果
	 */
	public VoiceRecognizer(Activity activity) {
		this.activity = activity;
		// callback stays null when the activity does not implement RecognizeCallback; XunFei
		// results and errors are then not forwarded.
		if (activity instanceof RecognizeCallback) {
			callback = (RecognizeCallback) activity;
		}
	}

	/**
	 * @param voiceType 语音类型, 即 AppConfig.voiceType
	 * @param delay 开始前等待的毫秒数
	 */
	public void startRecognition(int voiceType, int delay) {
		// Runs on the looper of the thread that created this object after delay milliseconds; even
		// delay 0 defers to a later pass of the loop.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start(voiceType);
			}
		}, delay);
	}

	private void start(int voiceType) {
		// Falls back to XunFei when type 3 is requested but no recognizer activity exists.
		if (voiceType == 3 && GoogleVoiceHelper.isAvailable(activity)) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说话");
			activity.startActivityForResult(intent, REQUEST_CODE_GOOGLE);
			return;
		}
		new XunFeiRecognizer(activity, new XunfeiWatcher(), handler).startRecognize();
	}

	private void countFailure() {
		xunfeiFailCount++;
		AppConfig.xunfeiFailCount = xunfeiFailCount;
		PreferenceStore prefStore = PreferenceStore.getInstance(activity);
		// Stored as a string under cdSetting and committed at once, so the count outlives the
		// process.
		prefStore.setValue("cdSetting", "xunfeiFailed_count", String.valueOf(xunfeiFailCount));
		prefStore.commit();
	}

	private class XunfeiWatcher implements IVoiceRecognizeWatcher {
		@Override
		public void initialComplete() {
		}

		@Override
		public void onReadyForSpeach(Object param) {
		}

		@Override
		public void onBeginRecord() {
		}

		@Override
		public void onEndOfRecord(Object param) {
		}

		@Override
		public void onVolumeChange(int volume) {
		}

		@Override
		public void onError(Bundle b) {
			countFailure();
			if (callback != null) {
				callback.onRecognizeResult(b);
			}
		}

		@Override
		public void onResults(ArrayList<String> result, int sourceId) {
			if (callback == null) {
				return;
			}
			// onRecognizeResult(null) signals success first; the text follows only when a non-null
			// first entry exists.
			callback.onRecognizeResult(null);
			if (result != null && result.size() > 0 && result.get(0) != null) {
				callback.onSpeechResult(result.get(0));
			}
		}
	}
}
