/*
 * Gives apps wake-word spotting. The constructor creates one WakeUpHelperImpl, and startListening
 * and cancel forward their arguments to it unchanged.
 */
package com.baidu.android.speech.asr;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.speech.asr.audiosource.IAudioSource;

/**
 * Public facade of the wake-up helper; every call goes to WakeUpHelperImpl.
 */
public class WakeUpHelper {
    /**
     * Created once per helper; both calls reach it.
     */
    private WakeUpHelperImpl impl;

    public WakeUpHelper(Context context) {
        impl = new WakeUpHelperImpl(context);
    }

    public void startListening(IAudioSource audioSource, IWakeUpListener listener, Bundle params) {
        impl.startListening(audioSource, listener, params);
    }

    public void cancel() {
        impl.cancel();
    }
}
