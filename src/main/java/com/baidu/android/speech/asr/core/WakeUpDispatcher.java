/*
 * Reuses the thread and queue of EventDispatcher for wake-up listeners, overriding only dispatch
 * so that codes 1, 2 and 3 reach IWakeUpListener.
 */
package com.baidu.android.speech.asr.core;

import com.baidu.android.speech.asr.IWakeUpListener;

/**
 * Delivers wake-up messages: 1 error, 2 wake word, 3 audio.
 */
public final class WakeUpDispatcher extends EventDispatcher {

    /**
     * The superclass constructor names the thread EventDispatcher first; renaming it here makes
     * the log lines from run carry this name.
     */
    public WakeUpDispatcher() {
        setName("WakeUpDispatcher");
    }

    @Override
    protected void dispatch(RecognitionMessage message) {
        IWakeUpListener listener = (IWakeUpListener) message.listener;
        switch (message.what) {
        case 1:
            // The payload must be an Integer for code 1, a String for 2 and an AudioChunk for 3.
            listener.onError((Integer) message.payload);
            break;
        case 2:
            listener.onWakeUp((String) message.payload);
            break;
        case 3:
            AudioChunk chunk = (AudioChunk) message.payload;
            listener.onNewAudioData(chunk.samples, chunk.isLast);
            break;
        default:
            break;
        }
    }
}
