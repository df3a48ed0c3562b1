/*
 * Events each TTS wrapper reports: begin, completion, failure, pause, resume and stop.
 */
package com.dortaren.cloud.common.voice.tts;

/**
 * 语音合成 回调函数
 */
public interface ITtsCallBack {

    void onCompleted(int code);

    void onSpeakBegin();

    void onSpeakFailed();

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakStop();
}
