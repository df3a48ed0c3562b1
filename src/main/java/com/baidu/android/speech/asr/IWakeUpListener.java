package com.baidu.android.speech.asr;

/**
 * Callbacks of the wake-up helper, delivered on its dispatcher thread.
 */
public interface IWakeUpListener {
    void onError(int error);

    void onWakeUp(String wakeUpWord);

    void onNewAudioData(short[] data, boolean isEnd);
}
