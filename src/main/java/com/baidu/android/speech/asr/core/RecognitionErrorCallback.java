package com.baidu.android.speech.asr.core;

/**
 * Receives the status (voice level) computed from the incoming audio.
 */
public interface RecognitionErrorCallback {
    void onStatus(int state);
}
