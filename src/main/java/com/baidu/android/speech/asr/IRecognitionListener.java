package com.baidu.android.speech.asr;

import android.os.Bundle;

import java.util.List;

/**
 * Callbacks of one local recognition session, delivered on the dispatcher thread.
 */
public interface IRecognitionListener {
    void onReadyForSpeech(Bundle params);

    void onBeginningOfSpeech();

    void onVoiceLevelChanged(int level);

    void onEndOfSpeech();

    void onError(int error);

    void onResults(List<RecognitionResult> results);

    void onPartialResults(List<RecognitionResult> partialResults);

    void onNewAudioData(short[] data, boolean isLast);
}
