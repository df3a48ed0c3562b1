/*
 * Gives apps a command recogniser built over a list of slot data sources. The constructor creates
 * one RecognizerImpl, and startListening, stopListening and cancel each forward their arguments to
 * it unchanged, so session state and threading are handled there.
 */
package com.baidu.android.speech.asr;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.speech.asr.audiosource.IAudioSource;
import com.baidu.android.speech.asr.slotdata.ISlotDataSource;

import java.util.List;

/**
 * Public facade of the local recogniser; every call goes to RecognizerImpl.
 */
public class LocalSpeechRecognizer {
    /**
     * Created once per facade; every call on this object reaches the same instance.
     */
    private RecognizerImpl impl;

    public LocalSpeechRecognizer(Context context, List<ISlotDataSource> dataSources) {
        impl = new RecognizerImpl(context, dataSources);
    }

    public void startListening(IAudioSource audioSource, IRecognitionListener listener, Bundle params) {
        impl.startListening(audioSource, listener, params);
    }

    public void stopListening() {
        impl.stopListening();
    }

    public void cancel() {
        impl.cancel();
    }
}
