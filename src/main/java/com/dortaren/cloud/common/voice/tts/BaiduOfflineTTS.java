/*
 * Drives the offline com.baidu.speechsynthesizer engine with one voice data file chosen at
 * construction, and acts as its own listener, passing engine events on to an ITtsCallBack. Two
 * flags shared between the play methods and the callbacks track state. isSpeaking gates stopPlay,
 * pausePlay and resumePlay, and isCancel keeps a stopped utterance from being reported as
 * completed. startPlay resets both flags before each utterance.
 */
package com.dortaren.cloud.common.voice.tts;

import android.content.Context;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.DataInfoUtils;
import com.dortaren.cloud.Loger.Loger;

/**
 * 百度 离线语音
 */
public class BaiduOfflineTTS implements SpeechSynthesizerListener {

    private static final String TAG = BaiduOfflineTTS.class.getSimpleName();
    /**
     * Set by startPlay and resumePlay; cleared by a failed speak, stopPlay, pausePlay and a finish
     * that was not cancelled.
     */
    private boolean isSpeaking = false;
    private boolean isCancel = false;
    private SpeechSynthesizer speechSynthesizer;
    private ITtsCallBack ttsManager;

    public ITtsCallBack getTtsManager() {
        return ttsManager;
    }

    public void setTtsManager(ITtsCallBack ttsManager) {
        this.ttsManager = ttsManager;
    }

    /**
     * 构造
     * @param cont 上下文
     * @param iRole 发音人 0--女，其他--男
     */
    public BaiduOfflineTTS(Context cont, int iRole, ITtsCallBack ttsManager) {
        this.ttsManager = ttsManager;
        // The engine is given the application context, not cont itself.
        speechSynthesizer = new SpeechSynthesizer(cont.getApplicationContext(), "holder", this);
        String ttsDataFilePath;
        // Both data files are looked up in the lib folder under the app's data directory; only the
        // file name depends on iRole.
        if (iRole == 0) {
            ttsDataFilePath = cont.getApplicationContext().getApplicationInfo().dataDir + "/lib/libbd_tts_female.dat.so";
        } else {
            ttsDataFilePath = cont.getApplicationContext().getApplicationInfo().dataDir + "/lib/libbd_tts_male.dat.so";
        }
        speechSynthesizer.setParam("tts_data_file", ttsDataFilePath);
        speechSynthesizer.setParam("spd", "9");

        // The results of the verify and parameter reads are discarded; initEngine afterwards
        // starts the engine with the data file set above.
        DataInfoUtils.verifyDataFile(ttsDataFilePath);
        DataInfoUtils.getDataFileParam(ttsDataFilePath, 0);
        DataInfoUtils.getDataFileParam(ttsDataFilePath, 1);
        DataInfoUtils.getDataFileParam(ttsDataFilePath, 2);
        DataInfoUtils.getDataFileParam(ttsDataFilePath, 3);
        DataInfoUtils.getDataFileParam(ttsDataFilePath, 4);

        speechSynthesizer.initEngine();

    }

    /**
     * 百度语音播报 开始
     * @param input 播报文本
     */
    public void startPlay(String input) {
        // Both flags are reset before speak, so a finish from this utterance is reported and
        // stopPlay can still cancel it.
        isCancel = false;
        isSpeaking = true;
        Loger.i(TAG, "baiduOffline:startPlay:"+ input);
        int ret = speechSynthesizer.speak(input);
        // For a non-zero code isSpeaking is cleared so that stopPlay treats the engine as idle;
        // the code is logged and the failure reported.
        if(ret != 0) {
            isSpeaking = false;
            Loger.i(TAG, "baiduOffline:startPlay:" + errorCodeAndDescription(ret));
            if (ttsManager != null) {
                ttsManager.onSpeakFailed();
            }
        }
    }

    /**
     * Formats only the numeric code. For example, 5 gives 错误码：(5), and no description text is
     * looked up.
     */
    private String errorCodeAndDescription(int errorCode) {
        String errorDescription = "错误码：";
        errorDescription += "(" + errorCode + ")";

        return errorDescription;
    }

    /**
     * 百度语音播报停止
     */
    public void stopPlay() {
        Loger.d(TAG, "baiduOffline:stopPlay:isSpeaking:" + isSpeaking);
        // When nothing is marked as speaking, for example after a pause, this does nothing and
        // sends no onSpeakStop.
        if (isSpeaking) {
            Loger.i(TAG, "baiduOffline:stopPlay");
            isSpeaking = false;
            // isCancel is set before cancel, so a finish callback caused by the
            // cancel does not report completion. It stays true until the next startPlay.
            isCancel = true;
            speechSynthesizer.cancel();
            if (ttsManager != null) {
                ttsManager.onSpeakStop();
            }
        }

    }


    /**
     * 百度语音播报暂停
     */
    private void pausePlay() {

        // Clearing isSpeaking lets the later resumePlay check pass; the pause notice itself comes
        // from onSpeechPause.
        if (isSpeaking) {
            Loger.i(TAG, "baiduOffline:pausePlay");
            isSpeaking = false;
            speechSynthesizer.pause();
        }

    }

    /**
     * 百度语音播报继续
     */
    private void resumePlay() {
        // Resumes only while isSpeaking is false, the state pausePlay leaves; the resume notice
        // comes from onSpeechResume.
        if (!isSpeaking) {
            Loger.i(TAG, "baiduOffline:resumePlay");
            isSpeaking = true;
            speechSynthesizer.resume();
        }

    }

    @Override
    public void onBufferProgressChanged(SpeechSynthesizer arg0, int arg1) {

    }

    /**
     * Only logs; leaving out the completion after a stop relies on isCancel, not on this callback.
     */
    @Override
    public void onCancel(SpeechSynthesizer arg0) {
        Loger.i(TAG, "baiduOffline:callBack:onCancel--");

    }

    /**
     * Reports the failure without changing isSpeaking or isCancel.
     */
    @Override
    public void onError(SpeechSynthesizer arg0, int arg1) {
        Loger.i(TAG, "baiduOffline:callBack:onError--");
        if (ttsManager != null) {
            ttsManager.onSpeakFailed();
        }
    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer arg0, byte[] arg1,
                                boolean arg2) {
    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer arg0) {
        // 主动停止时不回调完成
        if (!isCancel) {
            Loger.i(TAG, "baiduOffline:callBack:onSpeechFinish--");
            // While isCancel is true this branch is skipped, which leaves isSpeaking as stopPlay
            // set it.
            isSpeaking = false;
            if (ttsManager != null) {
                Loger.i(TAG, "baiduOffline:callBack:onSpeechFinish:ttsManager=null:" + (ttsManager == null) + "");
                ttsManager.onCompleted(0);
            }
        }
    }

    @Override
    public void onSpeechPause(SpeechSynthesizer arg0) {
        if (ttsManager != null) {
            Loger.i(TAG, "baiduOffline:callBack:onSpeechPause");
            ttsManager.onSpeakPaused();
        }
    }

    @Override
    public void onSpeechProgressChanged(SpeechSynthesizer arg0, int arg1) {

    }

    @Override
    public void onSpeechResume(SpeechSynthesizer arg0) {
        Loger.i(TAG, "baiduOffline:callBack:onSpeechResume");
        if (ttsManager != null) {
            ttsManager.onSpeakResumed();
        }
    }

    @Override
    public void onSpeechStart(SpeechSynthesizer arg0) {
        Loger.i(TAG, "baiduOffline:callBack:onSpeechStart--");
        if (ttsManager != null) {
            ttsManager.onSpeakBegin();
        }
    }

    @Override
    public void onStartWorking(SpeechSynthesizer arg0) {
        Loger.i(TAG, "baiduOffline:callBack:onStartWorking");

    }

    @Override
    public void onSynthesizeFinish(SpeechSynthesizer arg0) {
        Loger.i(TAG, "baiduOffline:callBack:onSynthesizeFinish--");

    }

}
