/*
 * Wraps the com.iflytek.cloud SpeechSynthesizer and passes its events on to an ITtsCallBack. The
 * constructor creates the synthesizer with an init listener that reports a non-zero init code as
 * onSpeakFailed. Each startPlay first applies parameters through setParam, using role as the cloud
 * voice and reading speed, pitch, volume and stream type from the shared preferences, and then
 * speaks with mTtsListener. Stop and pause act and notify only while the engine says it is
 * speaking.
 */
package com.dortaren.cloud.common.voice.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dortaren.cloud.Loger.Loger;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 科大讯飞 在线语音
 */
public class XunfeiTts {

    private ITtsCallBack ttsManager;

    private SpeechSynthesizer mTts;
    private Context mContext;
    /**
     * Assigned only here, so setParam always takes the cloud branch.
     */
    private String mEngineType = "cloud";// 云端发音人
    private SharedPreferences mSharedPreferences;

    public ITtsCallBack getTtsManager() {
        return ttsManager;
    }

    public void setTtsManager(ITtsCallBack ttsManager) {
        this.ttsManager = ttsManager;
    }


    public XunfeiTts(Context context, ITtsCallBack ttsManager) {
        this.mContext = context;
        this.ttsManager = ttsManager;
        this.mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        // 使用SharedPreferences读取用户设置的属性
        mSharedPreferences = context.getSharedPreferences(
                "com.iflytek.setting", Context.MODE_PRIVATE);
    }


    /**
     * Stops any speech in progress before destroying the engine; unlike stopSpeaking, this sends
     * no onSpeakStop.
     */
    public void destory() {
        if (mTts != null && mTts.isSpeaking()) {
            mTts.stopSpeaking();
        }
        if (mTts != null) {
            mTts.destroy();
        }
    }


    /**
     * Parameters are applied on every call, so a changed role or preference takes effect for this
     * utterance.
     */
    public void startPlay(String strText, String role) {
        setParam(role);
        mTts.startSpeaking(strText, mTtsListener);
    }

    public void stopSpeaking() {
        if (mTts.isSpeaking()) {
            mTts.stopSpeaking();
            if (ttsManager != null) {
                ttsManager.onSpeakStop();
            }
        }
    }

    public void pauseSpeaking() {
        if (mTts.isSpeaking()) {
            mTts.pauseSpeaking();
            if (ttsManager != null) {
                ttsManager.onSpeakPaused();
            }
        }

    }

    /**
     * Not gated on isSpeaking and sends no notice; mTtsListener's onSpeakResumed is empty as well.
     */
    public void resumeSpeaking() {
        mTts.resumeSpeaking();
    }


    /**
     * Preference values are read as strings, and a missing key falls back to the given default;
     * for example, an unset speed_preference yields "50".
     */
    private void setParam(String role) {
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type",
                    "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", role);
            Loger.d("ttsVOICE.xunfeiTTS.setparams", "iVoiceRole: " + role);
        } else {
            mTts.setParameter("engine_type",
                    "local");
            // 设置本地合成发音人
            mTts.setParameter("voice_name","");

        }
        //设置合成语速
        mTts.setParameter("speed", mSharedPreferences.getString(
                "speed_preference", "50"));
        //设置合成音调
        mTts.setParameter("pitch", mSharedPreferences.getString(
                "pitch_preference", "50"));
        //设置合成音量
        mTts.setParameter("volume", mSharedPreferences.getString(
                "volume_preference", "50"));
        //设置播放音频流类型
        mTts.setParameter("stream_type", mSharedPreferences.getString(
                "stream_preference", "3"));
    }


    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            if (ttsManager != null) {
                ttsManager.onSpeakBegin();
            }
        }

        @Override
        public void onSpeakPaused() {
            if (ttsManager != null) {
                ttsManager.onSpeakPaused();
            }
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A null error means the utterance ended normally and gives onCompleted(0); any error
            // gives onSpeakFailed.
            if (error == null) {
                ttsManager.onCompleted(0);
            } else if (error != null) {
                ttsManager.onSpeakFailed();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // 0 表示初始化成功
            if (code != 0) {
                ttsManager.onSpeakFailed();
            }
        }
    };

}
