/*
 * Turns one decode call of LocalSpeechRecognitionCore into result callbacks. check decodes a
 * chunk, packs sentences and scores into a Bundle under the keys RecognitionResultCallback names,
 * and calls onPartialResults or onResults depending on isFinal. The caller keeps calling check per
 * chunk until it returns true.
 */
package com.baidu.android.speech.asr.core;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Decodes each chunk. Partial text is reported as it grows; check returns true once the final
 * result (at most expect sentences) has been reported.
 */
public final class ResultChecker {
    private LocalSpeechRecognitionCore core;
    private RecognitionResultCallback callback;

    public ResultChecker(LocalSpeechRecognitionCore core, RecognitionResultCallback callback) {
        this.core = core;
        this.callback = callback;
    }

    public final boolean check(short[] samples, int count, boolean isLast, int expect) {
        LocalRecognitionResult result = core.decode(samples, count, isLast, expect);
        // No result from the decoder yet: nothing is reported and the session goes on.
        if (result == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        ArrayList<String> sentences = new ArrayList<String>();
        // Null results become an empty list, so the Bundle always holds a list.
        if (result.results != null) {
            sentences.addAll(result.results);
        }
        bundle.putStringArrayList("results_recognition", sentences);
        bundle.putFloatArray("confidence_scores", result.scores);
        if (!result.isFinal) {
            // Empty partial results are not reported, while a final result is reported even when
            // it has no sentences.
            if (callback != null && sentences.size() > 0) {
                callback.onPartialResults(bundle);
            }
            return false;
        }
        if (callback != null) {
            callback.onResults(bundle);
        }
        return true;
    }

    public final void release() {
        core = null;
        callback = null;
    }
}
