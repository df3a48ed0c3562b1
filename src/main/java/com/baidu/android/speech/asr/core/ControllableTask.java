package com.baidu.android.speech.asr.core;

/**
 * A task that can be cancelled and polled until it has finished.
 */
public interface ControllableTask {
    void setCancel(boolean cancel);

    boolean isDone();
}
