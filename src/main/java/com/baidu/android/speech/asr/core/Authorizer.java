package com.baidu.android.speech.asr.core;

/**
 * Speech begin and end as detected by the VAD; onError means no speech was found.
 */
public interface Authorizer {
    void onBegin();

    void onError(int error);

    void onEnd();
}
