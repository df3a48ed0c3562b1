/*
 * Drives a native speech-detection engine with the audio a VoiceRecorder captures, and turns each
 * chunk into a status for a VoiceProcessStatuseListener. start() cancels any earlier run, resets
 * the processing flag and the last status, then creates a recorder whose thread calls back here.
 * onRecorderInited configures and starts the engine. onVoiceDataBuffered sends each chunk, runs
 * detection and forwards the status, the previous status and any engine output.
 * onRecordingFinished flushes or reports no speech, then shuts the engine down. isProcessing,
 * mRecorder and mLastDetectFlag are shared between the caller's thread and the record thread;
 * data, power and finish callbacks from a recorder other than mRecorder are ignored.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.voicerecognition.util.LogUtil;

/*package*/ final class VoiceProcessEngine implements VoiceRecorder.VoiceRecorderListener {
	
	private static final String TAG = VoiceProcessEngine.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	static final int SPD_MSG = 1;
	static final int EPD_MSG = 2;
	static final int NO_VOICE_MSG = 3;
	static final int VOICE_RESULT = 4;
	static final int SOCKET_UNCONN = 5;
	static final int VOICE_SEARCH_TIMEOUT = 6;
	
	/** 语音检测单端模式参数 */
    private static final int SINGLE_INIT_PARAMETER_SPEECH_MODE = 0;		// 单端
    private static final int SINGLE_INIT_PARAMETER_OFFSET = 8;
    private static final int SINGLE_INIT_PARAMETER_MAX_SP_DURATION = 400;
    private static final int SINGLE_INIT_PARAMETER_MIN_SP_DURATION = 5;
    private static final int SINGLE_INIT_PARAMETER_MAX_SP_PAUSE = 15;
    private static final int SINGLE_INIT_PARAMETER_MAX_WAIT = 250;
    private static final int SINGLE_INIT_PARAMETER_SPEECHIN_THRESHOLD_BIAS = 0;
    private static final int SINGLE_INIT_PARAMETER_SPEECHOUT_THRESHOLD_BIAS = 0;
    
    /** 语音检测多端模式参数 */
    private static final int MULTIPLE_INIT_PARAMETER_SPEECH_MODE = 1;
    private static final int MULTIPLE_INIT_PARAMETER_SLEEP_TIMEOUT = 60;
    private static final int MULTIPLE_INIT_PARAMETER_SPEECH_END = 100;
    private static final int MULTIPLE_INIT_PARAMETER_MAX_SP_DURATION = 2000;
    private static final int MULTIPLE_INIT_PARAMETER_SP_PAUSE = 224;
    
    /**
     * Size of mDataBuffer, the engine-output buffer filled by mfeGetCallbackData after each
     * detection.
     */
    private static final int BUFFER_MFE_READ_SIZE = 1024 * 8;
	
	/**
	 * Status codes compared with mfeDetect() results; in onVoiceDataBuffered any value above
	 * DETECT_RET_SILENCE_TO_SPEECH ends processing.
	 */
	public static final int DETECT_RET_SILENCE = 0;
	public static final int DETECT_RET_SILENCE_TO_SPEECH = 1;
	public static final int DETECT_RET_SPEECH_TO_SILENCE = 2;
	public static final int DETECT_RET_NO_SPEECH = 3;
	public static final int DETECT_RET_SPEECH_TOO_SHORT = 4;
	public static final int DETECT_RET_SPEECH_TOO_LONG = 5;
	
	private JNI mEngine;
	private VoiceRecorder mRecorder;
	private VoiceProcessStatuseListener mListener;
	
	/**
	 * Reused for every chunk and handed to the listener together with the count actually read, so
	 * only the first size bytes are meaningful.
	 */
	private byte[] mDataBuffer = new byte[BUFFER_MFE_READ_SIZE];
	/**
	 * Cleared by cancel() so buffers still in flight are dropped; set again by start().
	 */
	private boolean isProcessing = false;
	/**
	 * Lets startEngine refuse a second init and lets stopEngeine tear down only an engine that was
	 * brought up.
	 */
	private boolean isEngineRunning = false;
	
	/**
	 * Status from the previous mfeDetect call; passed as previousStatusCode and checked in
	 * onRecordingFinished to choose between a final flush and a no-speech report.
	 */
	private int mLastDetectFlag = 0;
	/**
	 * Written by start() and read on the record thread in onRecorderInited; -1 matches neither
	 * mode, so initEngine returns false if start() never set it.
	 */
	private int mSpeechMode = -1;
	private boolean shouldFinish = false;
	
	static {
		System.loadLibrary("BDmfemusic_V1");	// 语音检测引擎
	}
	
	public VoiceProcessEngine() {
		mEngine = new JNI();
	}
	
	public void setListener(VoiceProcessStatuseListener listener) {
		mListener = listener;
	}
	
	/**
	 * Configures, initializes, opens and starts the detection engine for the given speech mode.
	 * @return true if all steps succeeded
	 */
	private boolean initEngine(VoiceRecorder recorder, int speechMode) {
		boolean ret;
		
		boolean init, open, start;
		init = open = start = false;
		
		// The sample rate picks the format code: 8000 gives 0, 16000 gives 4, and any other rate
		// keeps 0.
		int sampleRate = recorder.getAudioRecord().getSampleRate();
		int mfeFormat = 0;
		if (sampleRate == VoiceRecorder.SAMPLE_RATE_8K) {
			mfeFormat = 0;
		} else if (sampleRate == VoiceRecorder.SAMPLE_RATE_16K) {
			mfeFormat = 4;
		}
		
		if (speechMode == SINGLE_INIT_PARAMETER_SPEECH_MODE) {	// 单端检测
			mEngine.mfeSetParam(1, SINGLE_INIT_PARAMETER_MAX_WAIT);
			mEngine.mfeSetParam(2, SINGLE_INIT_PARAMETER_MAX_SP_DURATION);
			mEngine.mfeSetParam(3, SINGLE_INIT_PARAMETER_MAX_SP_PAUSE);
			mEngine.mfeSetParam(4, SINGLE_INIT_PARAMETER_MIN_SP_DURATION);
			mEngine.mfeSetParam(8, SINGLE_INIT_PARAMETER_OFFSET);
			mEngine.mfeSetParam(10, SINGLE_INIT_PARAMETER_SPEECH_MODE);	// 检测模式
			mEngine.mfeSetParam(11, SINGLE_INIT_PARAMETER_SPEECHIN_THRESHOLD_BIAS);
			mEngine.mfeSetParam(12, SINGLE_INIT_PARAMETER_SPEECHOUT_THRESHOLD_BIAS);
			
			// All three steps run even if an earlier one fails; the result is true only when every
			// call returned 0.
			init = mEngine.mfeInit(sampleRate, mfeFormat) == 0;
			open = mEngine.mfeOpen() == 0;
			start = mEngine.mfeStart() == 0;
			ret = init && open && start;
		} else if (speechMode == MULTIPLE_INIT_PARAMETER_SPEECH_MODE) {	// 多端检测
			mEngine.mfeSetParam(10, MULTIPLE_INIT_PARAMETER_SPEECH_MODE);	// 检测模式
			mEngine.mfeSetParam(5, MULTIPLE_INIT_PARAMETER_SLEEP_TIMEOUT);
			mEngine.mfeSetParam(2, MULTIPLE_INIT_PARAMETER_MAX_SP_DURATION);
			mEngine.mfeSetParam(3, MULTIPLE_INIT_PARAMETER_SP_PAUSE);
			mEngine.mfeSetParam(9, MULTIPLE_INIT_PARAMETER_SPEECH_END);
			
			init = mEngine.mfeInit(sampleRate, mfeFormat) == 0;
			open = mEngine.mfeOpen() == 0;
			start = mEngine.mfeStart() == 0;
			ret = init && open && start;
		} else {
			// Unknown mode: no parameters are set and the engine is not initialized.
			ret = false;
		}
		
		return ret;
	};
	
	/*package*/ interface VoiceProcessStatuseListener {
		/** notifiy that the voice engine is started */
		/*package*/ void onRecordingStart(boolean success);
		/*package*/ void onError(int errorCode);
		/*package*/ void onVoiceProcessed(int statusCode, int previousStatusCode, byte[] data, int size);
		/*package*/ void onVoicePowerComputed(long power);
	}
	
	@Override
	public boolean onRecorderInited(VoiceRecorder recorder, boolean isSuccess) {
		// Runs on the record thread; the returned value tells that thread whether to start reading
		// or to release its AudioRecord. mRecorder is reassigned only when the engine started.
		boolean success = false;
		if (isSuccess) {
			success = startEngine(recorder, mSpeechMode);
			if (success) {
				mRecorder = recorder;
			}
		}
		
		// 初始化录音失败
		if (isSuccess && !success) {
			Log.e(TAG, "init engine failure");
		}
		// The listener hears the outcome in every case, including a recorder that failed to
		// initialize.
		if (mListener != null) {
			mListener.onRecordingStart(success);
		}
		return success;
	}
	
	@Override
	public void onVoiceDataBuffered(VoiceRecorder recorder, short[] buffer, int notifySize, boolean isLast) {
		LogUtil.d(TAG, "onVoiceDataBuffered, bufferSize=" + buffer.length + ", notifySize=" + notifySize
				+ ", isLast=" + isLast);

		// Drops buffers from a stale recorder and buffers that arrive after cancel().
		if (recorder != mRecorder || !isProcessing) {
			return;
		}
		
		int ret = mEngine.mfeSendData(buffer, notifySize);
		// A send failure cancels recording, which releases the AudioRecord and ends the record
		// thread without a last buffer, and passes the engine's code on as an error.
		if (ret != 0) {
			cancel();
			if (mListener != null) {
				mListener.onError(ret);
			}
			return;
		}
		
		// starts to do detection
		
		// The status passed on is the return value of mfeDetect().
		int statusCode = mEngine.mfeDetect();
		
		System.currentTimeMillis();
		// Copies whatever output the engine produced for this chunk; readedSize is passed through
		// unchanged.
		int readedSize = this.mEngine.mfeGetCallbackData(mDataBuffer, mDataBuffer.length);
		
		if (mListener != null) {
			mListener.onVoiceProcessed(statusCode, mLastDetectFlag, mDataBuffer, readedSize);
		}
		
		// Any result above SILENCE_TO_SPEECH ends processing.
		if (statusCode > VoiceProcessEngine.DETECT_RET_SILENCE_TO_SPEECH) {
			// no more content to send
			cancel();
		}
		// Updated after the listener call, so the first speech chunk is reported as status 1 with
		// previous status 0.
		mLastDetectFlag = statusCode;
	}
	
	@Override
	public void onRecordingFinished(VoiceRecorder recorder) {
		if (mRecorder == recorder) {
			if (isProcessing) {
				// Speech was still in progress, so an empty send followed by one more detection
				// lets the engine's final output reach the listener.
				if (this.mLastDetectFlag == DETECT_RET_SILENCE_TO_SPEECH) {
					mEngine.mfeSendData(null, 0);
					int statusCode = mEngine.mfeDetect();
					int readSize = this.mEngine.mfeGetCallbackData(mDataBuffer, mDataBuffer.length);
					
					if (mListener != null) { //更新识别结果
						mListener.onVoiceProcessed(statusCode, mLastDetectFlag, mDataBuffer, readSize);
					}
				} else if (mLastDetectFlag == DETECT_RET_SILENCE) { // 录音开始很长时间内都是静音
					if (mListener != null) {
						mListener.onVoiceProcessed(DETECT_RET_NO_SPEECH, mLastDetectFlag, mDataBuffer, 0);
					}
				}
			}
			// Cleared before the engine stops, so any later callback from this recorder is
			// ignored.
			mRecorder = null;
			stopEngeine();
		}
	}

	@Override
	public void onVoicePowerComputed(VoiceRecorder recorder, long power) {
		if (mRecorder == recorder && isProcessing && mListener != null) {
			mListener.onVoicePowerComputed(power);
		}
	}
	
	@Override
	public void onRecordError(int errorCode) {
		// This callback carries no recorder, so it stops whatever engine is running and clears
		// mRecorder.
		stopEngeine();
		mListener.onError(errorCode);
		mRecorder = null;
	}
	
	private boolean startEngine(VoiceRecorder recorder, int speechMode) {
		boolean success = false;
		// A call while the engine runs returns false and leaves it untouched; shouldFinish is
		// reset for the new run.
		if (!isEngineRunning) {
			this.shouldFinish = false;
			success = initEngine(recorder, speechMode);
			isEngineRunning = success;
		}
		return success;
	}
	
	/**
	 * Synchronized and guarded by isEngineRunning, so stop, close and exit happen once per
	 * successful init.
	 */
	private synchronized void stopEngeine() {
		if (isEngineRunning) {

			mEngine.mfeStop();
			mEngine.mfeClose();
			mEngine.mfeExit();

			isEngineRunning = false;
		}
	}
	
	/*package*/ void start(Context context, VoiceRecognitionConfig config) {
		// The old recorder's finish callback will no longer match mRecorder once the new recorder
		// is assigned below, so the engine is stopped here.
		cancel();
		if (isEngineRunning) {
			stopEngeine();
		}
		int speechMode = config.speechMode;
		isProcessing = true;
		mLastDetectFlag = DETECT_RET_SILENCE;
		mSpeechMode = speechMode;
		mRecorder = new VoiceRecorder(context, this, config);
		mRecorder.startRecording();
	}
	
	/*package*/ void cancel() {
		// Clearing isProcessing first makes onVoiceDataBuffered drop buffers already in flight;
		// stopRecording(true) stops the AudioRecord at once.
		isProcessing = false;
		if (mRecorder != null) {
			mRecorder.stopRecording(true);
		}
	}
	
	/*package*/ void speakingFinished() {
		// Stops without cancelling, so the recorder still drains the audio captured up to now and
		// then calls onRecordingFinished.
		this.shouldFinish = true;
		if (mRecorder != null) {
			mRecorder.stopRecording(false);
		}
	}
	
}
