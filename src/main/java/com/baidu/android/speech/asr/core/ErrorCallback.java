package com.baidu.android.speech.asr.core;

/**
 * Decoder state: ready to decode, or failed with a recognition error code.
 */
public interface ErrorCallback {
    void onStart();

    void onError(int error);
}
