package com.baidu.android.speech.asr.core;

import java.util.List;

/**
 * Sentences and scores returned by one decode call; isFinal is false for a partial result.
 */
public final class LocalRecognitionResult {
    public List<String> results;
    public float[] scores;
    public boolean isFinal;

    public LocalRecognitionResult(List<String> results, float[] scores, boolean isFinal) {
        this.results = results;
        this.scores = scores;
        this.isFinal = isFinal;
    }
}
