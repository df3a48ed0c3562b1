package com.baidu.android.speech.asr.core;

import android.os.Bundle;

/**
 * Decoder results. The Bundle holds "results_recognition" (ArrayList of String) and
 * "confidence_scores" (float[]).
 */
public interface RecognitionResultCallback {
    void onResults(Bundle bundle);

    void onPartialResults(Bundle bundle);
}
