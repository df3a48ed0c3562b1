/*
 * Receives what WakeUpTask finds: a spotted wake word or an error code.
 */
package com.baidu.android.speech.asr.core;

/**
 * Wake-up task results.
 */
public interface WakeUpCallback {
    void onWakeUp(String word);

    void onError(int error);
}
