/* Stand-in for the iFlytek MSC SDK's RecognizerListener (dictation callbacks). */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onError(SpeechError error);

    void onResult(RecognizerResult result, boolean isLast);

    void onVolumeChanged(int volume);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
