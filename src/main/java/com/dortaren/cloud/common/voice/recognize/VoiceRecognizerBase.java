/*
 * Holds what each recognition engine shares: context, result watcher, handler, a cancel flag, a
 * numeric state and the result list. A helper packs error details into a Bundle for the watcher's
 * onError. Subclasses supply start, stop and cancel.
 */
package com.dortaren.cloud.common.voice.recognize;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.dortaren.cloud.common.voicelistener.IVoiceRecognizeWatcher;

import java.util.ArrayList;

/**
 * 各语音识别引擎的基类。state: -1 空闲, 0 开始录音, 1 说话中, 2 说话结束, 3 出错, 4 得到结果。
 */
public abstract class VoiceRecognizerBase {

	protected Context mContext;

	protected Handler mHandler;

	protected IVoiceRecognizeWatcher mIVoiceRecognizeWatcher;

	/**
	 * 是否已取消本次识别
	 */
	protected boolean isCancled = false;

	/**
	 * Starts at -1 (idle); subclasses move it through the codes listed on the class.
	 */
	protected int state = -1;

	protected ArrayList<String> result_array;

	public VoiceRecognizerBase(Context context, IVoiceRecognizeWatcher watcher, Handler handler) {
		this.mContext = context;
		this.mIVoiceRecognizeWatcher = watcher;
		this.mHandler = handler;
	}

	/**
	 * These abstract methods are package-private, so only subclasses in this package can implement
	 * them.
	 */
	abstract void startRecognize();

	abstract void stopRecognize();

	abstract void cancelRecognize();

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCanceld(boolean isCancled) {
		this.isCancled = isCancled;
	}

	public boolean isCancled() {
		return isCancled;
	}

	/**
	 * 生成错误信息
	 * 
	 * @param engineKind 0 离线引擎, 1 在线引擎
	 * @param errorType 0 一般错误, 1 网络错误, 2/3 没有听到说话
	 * @param information 给用户的提示
	 */
	protected Bundle createErrorInfo(int engineKind, int errorType, String information) {
		// The three values go under the fixed keys engineKind, errorType and information.
		Bundle b = new Bundle();
		b.putInt("engineKind", engineKind);
		b.putInt("errorType", errorType);
		b.putString("information", information);
		return b;
	}
}
