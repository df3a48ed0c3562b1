/*
 * Wraps the speech SDK's dictation recognizer behind VoiceRecognizerBase, turning its callbacks
 * into watcher events and state codes. Construction creates or reuses the shared recognizer, then
 * starts an asynchronous contact query whose result is uploaded as a lexicon. startRecognize
 * applies the stored preferences and begins listening after a short delay. If the SDK has not
 * finished initializing, it records the request instead, and the init callback starts it later.
 * Partial results accumulate until the final one, which is cleaned of stray punctuation and
 * delivered as a one-element list, while error codes are sorted into a few message categories for
 * the watcher.
 */
package com.dortaren.cloud.common.voice.recognize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.util.ContactManager;

import java.util.ArrayList;

public class XunFeiRecognizer extends VoiceRecognizerBase {
	private static final String TAG = XunFeiRecognizer.class.getName();
	// 语音听写对象
	SpeechRecognizer mIat;

	private SharedPreferences mSharedPreferences;
	private Toast mToast;
	private static final String time_out = "8000";

	int ret = 0; // 函数调用返回值
	private boolean init_compelet = false;// 是否初始化完成
	/**
	 * Set when startRecognize is called before init completes; mInitListener reads it to start
	 * listening once init succeeds, or to report the failure.
	 */
	boolean needRecognizeDirectly = false;
	/**
	 * Collects the partial texts of one utterance; onResult empties it after the final result so
	 * the next session starts clean.
	 */
	private StringBuilder xunfeiSB;

	/**
	 * Field initializers run before this body, so mInitListener and mContactListener already exist
	 * when initXunfei and uploadContact use them; uploadContact follows initXunfei because its
	 * callback sets parameters on mIat.
	 */
	public XunFeiRecognizer(Context mContext,
			IVoiceRecognizeWatcher recognizeWatcher, Handler mHandler) {
		super(mContext, recognizeWatcher, mHandler);
		this.initXunfei();
		xunfeiSB = new StringBuilder();
		this.uploadContact();
	}

	private void initXunfei() {
		Loger.d(TAG, "initResource:" + SpeechRecognizer.getRecognizer());
		SpeechUtility.createUtility(mContext.getApplicationContext(), "appid="
				+ mContext.getString(R.string.xunfei_appid));
		mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		// A recognizer left over from an earlier instance is reused and counts as initialized at
		// once; otherwise init_compelet stays false until mInitListener reports success.
		if (null != SpeechRecognizer.getRecognizer()) {

			mIat = SpeechRecognizer.getRecognizer();
			init_compelet = true;
		} else {

			mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
		}
		// The timeout is set only here and setParam never changes it, so it applies to every
		// session.
		mIat.setParameter("timeout", time_out);
		mSharedPreferences = mContext.getSharedPreferences(
				"com.iflytek.setting", Activity.MODE_PRIVATE);
	}

	@Override
	public void startRecognize() {
		Loger.d(TAG, "startReg:" + init_compelet + "|needrec:"
				+ needRecognizeDirectly);
		// Before init completes nothing is started; the request is kept in needRecognizeDirectly
		// and replayed by onInit.
		if (init_compelet) {
			needRecognizeDirectly = false;

			this.setParam();
			// Listening begins 300 ms later, and only if isCancled is still false at that moment,
			// so a cancel issued within the delay keeps the session from starting.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isCancled) {
						Loger.d(TAG, "startRecognize:Runnable:isCancled:"
								+ isCancled);
						ret = mIat.startListening(recognizerListener);
						// A nonzero return means the session did not start; the code is only shown
						// as a toast, and the watcher is not told.
						if (ret != 0) {
							showTip("听写失败,错误码：" + ret);
						}
					}

				}

			}, 300);
		} else {
			needRecognizeDirectly = true;
		}
	}

	@Override
	public void stopRecognize() {
		Loger.d(TAG, "stopRecognize:isCancled:" + isCancled);
		// stopListening is called only while recording is active; cancelRecognize uses cancel
		// instead, which abandons the session.
		if (mIat.isListening()) {
			mIat.stopListening();
		}
	}

	@Override
	void cancelRecognize() {
		// 放弃识别
		if (mIat != null) {
			mIat.cancel();
		}
	}

	private void uploadContact() {
		// The query runs asynchronously; mContactListener receives the names when it finishes.
		ContactManager mgr = ContactManager.createManager(mContext,
				mContactListener);
		mgr.asyncQueryAllContactsName();
	}

	/**
	 * 弹出toast
	 */
	private void showTip(final String str) {
		((Activity) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The shared toast is updated and reshown on the UI thread; showTip casts mContext
				// to Activity, so it needs an Activity context.
				mToast.setMargin(0, (float) 0.07);
				mToast.setText(str);
				mToast.show();
			}
		});
	}

	@SuppressLint("SdCardPath")
	public void setParam() {
		// Preferences are read again on every start, so a changed setting takes effect at the next
		// startRecognize.
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// "en_us" selects English with no accent; any other value, including the "mandarin"
		// default, sets Chinese and is passed through unchanged as the accent.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点
		mIat.setParameter(
				"vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点
		mIat.setParameter(
				"vad_eos",
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(
				"asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径
		mIat.setParameter("asr_audio_path",
				"/sdcard/iflytek/wavaudio.pcm");
	}

	/**
	 * 删除结果首尾无用的标点和语气词
	 */
	private String delUserlessSuffix(String strRegResult) {
		// Order matters: one trailing 。 is dropped, then one leading 哦, then one leading ， or 。.
		// Example: "哦，打开。" becomes "哦，打开", then "，打开", then "打开"; but "，哦打开" only loses the comma
		// and returns "哦打开".
		if (strRegResult.endsWith("。")) {
			strRegResult = strRegResult.substring(0,
					strRegResult.length() - 1);
		}
		if (strRegResult.startsWith("哦")) {
			strRegResult = strRegResult.substring(1, strRegResult.length());
		}
		if (strRegResult.startsWith("，") || strRegResult.startsWith("。")) {
			strRegResult = strRegResult.substring(1, strRegResult.length());
		}
		return strRegResult;
	}

	/**
	 * 通讯录查询完成后上传联系人词表
	 */
	private ContactManager.ContactListener mContactListener = new ContactManager.ContactListener() {
		@Override
		public void onContactQueryFinish(String contactInfos, boolean changeFlag) {
			// The lexicon is uploaded only when the query reports a change; the engine type and
			// encoding set here stay on mIat for later sessions, since setParam does not reset
			// them.
			if (changeFlag) {
				// 指定引擎类型
				mIat.setParameter("engine_type", "cloud");
				mIat.setParameter("text_encoding", "utf-8");
				ret = mIat
						.updateLexicon("contact", contactInfos, lexiconListener);
				if (ret != 0) {
					showTip("请允许读取通讯录，才能语音打电话");
				}
			}
		}
	};

	/**
	 * 上传联系人监听器。
	 */
	private LexiconListener lexiconListener = new LexiconListener() {
		// Upload outcomes, including errors, are ignored.
		@Override
		public void onLexiconUpdated(String lexiconId, SpeechError error) {
		}
	};
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Loger.d(TAG, "result1:" + (code == 0));
			// On success a pending start runs before initialComplete is sent; on failure the
			// watcher hears of it only if a start was pending, and that pending flag is cleared.
			if (code == 0) {
				init_compelet = true;
				Loger.d(TAG, "needRecognizeDirectly:" + needRecognizeDirectly);
				if (needRecognizeDirectly) {
					startRecognize();
					mIVoiceRecognizeWatcher.initialComplete();
				}

			} else if (needRecognizeDirectly) {
				needRecognizeDirectly = false;
				Bundle b = createErrorInfo(1, 0, "ErrorCode:" + code);
				mIVoiceRecognizeWatcher.onError(b);
			}
		}
	};

	/**
	 * 识别监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			Loger.d("RecognizeLogic:recognizer", "xunfei:onBeginOfSpeech");
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			mIVoiceRecognizeWatcher.onBeginRecord();
			// Each recognizer callback reports a fixed state: 0 when recording begins, 1 on volume
			// change, 2 at end of speech, 3 on error and 4 after a result.
			XunFeiRecognizer.this.setState(0);
		}

		@Override
		public void onError(SpeechError error) {
			Loger.d("RecognizeLogic:recognizer", "xunfei:Error");
			XunFeiRecognizer.this.setState(3);
			// Codes outside the listed set go to the watcher with the SDK description alone. Among
			// listed codes, 10114 and 20002 get the network message and 10118 the no-speech
			// message. Every other listed code gets a message carrying both code and description.
			int code = error.getErrorCode();
			// 不在已知错误码列表中的错误直接使用错误描述
			if (code != 20003 && code != 20001 && code != 20002
					&& code != 20003 && code != 20016 && code != 20018
					&& code != 21001 && code != 21002 && code != 21003
					&& code != 21004 && code != 21005 && code != 22001
					&& code != 22002 && code != 22003 && code != 22004
					&& code != 20999 && code != 10110 && code != 10111
					&& code != 10112 && code != 10113 && code != 10114
					&& code != 10115 && code != 10116 && code != 10117
					&& code != 10118 && code != 10119 && code != 10122
					&& code != 10123 && code != 10125 && code != 10127
					&& code != 10128 && code != 10130 && code != 10200
					&& code != 10308 && code != 10309 && code != 10310
					&& code != 10311 && code != 10312 && code != 10313
					&& code != 10314 && code != 10316 && code != 10317
					&& code != 10505 && code != 11001 && code != 11004
					&& code != 11005 && code != 11006 && code != 20006) {
				Bundle b = createErrorInfo(1, 0, error
						.getErrorDescription());
				mIVoiceRecognizeWatcher.onError(b);
			} else if (code == 10114 || code == 20002) {
				Bundle b = createErrorInfo(1, 1,
						"您的网络不稳定，无法进行语音识别");
				mIVoiceRecognizeWatcher.onError(b);
			} else if (code == 10118) {
				Bundle b = createErrorInfo(1, 3, "没有听到你说话");
				mIVoiceRecognizeWatcher.onError(b);
			} else {
				Bundle b = createErrorInfo(1, 0,
						"ErrorCode:" + error.getErrorCode() + ":"
								+ error.getErrorDescription());
				mIVoiceRecognizeWatcher.onError(b);
			}
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音尾端点，已经进入识别过程，不再接受语音输入
			Loger.d("RecognizeLogic:recognizer", "xunfei:onEndOfSpeech");
			mIVoiceRecognizeWatcher.onEndOfRecord(null);

			XunFeiRecognizer.this.setState(2);
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Loger.d("RecognizeLogic:recognizer", "xunfei:on_recognize_result");
			// Each callback's JSON is parsed to text and appended; the trimmed, cleaned string is
			// rebuilt every time but delivered only when isLast is true.
			String text = JsonParser.parseIatResult(results.getResultString());

			if (mContext != null) {
				xunfeiSB.append(text);
				String strRegResult = xunfeiSB.toString().trim();
				strRegResult = delUserlessSuffix(strRegResult);
				if (isLast) {
					// The inherited list is reused and cleared, so it holds exactly one entry, the
					// whole utterance.
					if (result_array != null) {
						result_array.clear();
					} else {
						result_array = new ArrayList<String>();
					}
					result_array.add(strRegResult);

					if (mIVoiceRecognizeWatcher != null) {
						XunFeiRecognizer.this
								.setState(4);
						mIVoiceRecognizeWatcher.onResults(result_array, 1);
					}
					// The buffer is emptied after the final result even when no watcher is set, so
					// text never carries into the next utterance.
					xunfeiSB.delete(0, xunfeiSB.length());
				}
			}

			// State 4 is set on every result, partial ones included.
			XunFeiRecognizer.this.setState(4);
		}

		@Override
		public void onVolumeChanged(int volume) {
			XunFeiRecognizer.this.setState(1);
			mIVoiceRecognizeWatcher.onVolumeChange(volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 清除观察者
	 */
	public void clearWatchers() {
		// Detaches the watcher; onResult checks for null before delivering.
		if (mIVoiceRecognizeWatcher != null) {
			mIVoiceRecognizeWatcher = null;
		}
	}

	/**
	 * @return the mIVoiceRecognizeWatcher
	 */
	public IVoiceRecognizeWatcher getmIVoiceRecognizeWatcher() {
		return mIVoiceRecognizeWatcher;
	}

	/**
	 * @param mIVoiceRecognizeWatcher
	 *            the mIVoiceRecognizeWatcher to set
	 */
	public void setmIVoiceRecognizeWatcher(
			IVoiceRecognizeWatcher mIVoiceRecognizeWatcher) {
		this.mIVoiceRecognizeWatcher = mIVoiceRecognizeWatcher;
	}

}
