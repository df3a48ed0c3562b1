/*
 * Runs a daemon thread that takes RecognitionMessage objects from an unbounded queue and hands
 * each to its listener in posting order, so listener code runs on this thread and not on the
 * engine threads. post only enqueues; run blocks on the queue and calls dispatch, which maps what
 * codes 100..107 to IRecognitionListener methods and can be overridden for other listener types.
 * setStopped(true) refuses further posts, interrupts the blocked take and makes run drop whatever
 * is still queued.
 */
package com.baidu.android.speech.asr.core;

import android.os.Bundle;

import com.baidu.android.speech.asr.IRecognitionListener;
import com.baidu.android.speech.asr.RecognitionResult;
import com.baidu.android.speech.asr.util.Logger;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A thread that delivers posted messages to their listeners in order, so engine threads never
 * call the app directly.
 */
public class EventDispatcher extends Thread {
    private final LinkedBlockingQueue<RecognitionMessage> queue = new LinkedBlockingQueue<RecognitionMessage>();
    /**
     * volatile because post and setStopped are called from threads other than the one running run.
     */
    private volatile boolean stopped = false;

    public EventDispatcher() {
        super("EventDispatcher");
        setDaemon(true);
    }

    public final void post(RecognitionMessage message) {
        if (!stopped) {
            queue.offer(message);
        }
    }

    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (stopped) {
            interrupt();
        }
    }

    @Override
    public final void run() {
        while (!stopped) {
            RecognitionMessage message;
            try {
                message = queue.take();
            } catch (InterruptedException e) {
                // The loop condition rechecks stopped, so an interrupt from setStopped(true) ends
                // the thread while a stray interrupt does not.
                continue;
            }
            // Messages posted without a listener are dropped.
            if (message.listener == null) {
                continue;
            }
            // A listener exception is logged and swallowed so one failing callback does not end
            // the thread and later messages still arrive.
            try {
                dispatch(message);
            } catch (RuntimeException e) {
                Logger.error(getName(), "listener failed: " + e);
            }
        }
        queue.clear();
    }

    @SuppressWarnings("unchecked")
    protected void dispatch(RecognitionMessage message) {
        IRecognitionListener listener = (IRecognitionListener) message.listener;
        switch (message.what) {
        case 100:
            // A new empty Bundle is passed; the message payload is not used for this code.
            listener.onReadyForSpeech(new Bundle());
            break;
        case 101:
            listener.onBeginningOfSpeech();
            break;
        case 102:
            // The payload must be an Integer here and for code 106; a null or other type throws,
            // and run logs it.
            listener.onVoiceLevelChanged((Integer) message.payload);
            break;
        case 103:
            listener.onEndOfSpeech();
            break;
        case 104:
            listener.onPartialResults((List<RecognitionResult>) message.payload);
            break;
        case 105:
            listener.onResults((List<RecognitionResult>) message.payload);
            break;
        case 106:
            listener.onError((Integer) message.payload);
            break;
        case 107:
            AudioChunk chunk = (AudioChunk) message.payload;
            listener.onNewAudioData(chunk.samples, chunk.isLast);
            break;
        default:
            break;
        }
    }
}
