package com.baidu.android.speech.asr.core;

/**
 * One event for a listener: what (100..107 for recognition, 1..3 for wake-up), an optional
 * payload, the task it came from and the listener to call.
 */
public final class RecognitionMessage {
    public final int what;
    public final Object payload;
    public final ControllableTask task;
    public final Object listener;

    public RecognitionMessage(int what, ControllableTask task, Object listener) {
        this(what, null, task, listener);
    }

    public RecognitionMessage(int what, Object payload, ControllableTask task, Object listener) {
        this.what = what;
        this.payload = payload;
        this.task = task;
        this.listener = listener;
    }
}
