package com.baidu.android.speech.asr.util;

import android.content.Context;

import com.baidu.android.speech.asr.core.LocalSpeechRecognitionCore;

/**
 * Helpers the app may call before any recognition.
 */
public class PublicUtility {

    /**
     * Copies or fetches the licence and verifies it, so the first offline session does not wait
     * for it. Returns 0 when licensed, 1 when the licence is invalid, 2 when none could be had.
     */
    public int preLoadLicense(Context context) {
        return LocalSpeechRecognitionCore.checkLicense(context);
    }
}
