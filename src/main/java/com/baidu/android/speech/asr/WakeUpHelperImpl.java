/*
 * Runs one wake-word detection task at a time over an audio source, an on-device engine and a
 * two-thread pool. startListening validates its inputs, builds an audio handler and a wake-word
 * handler, creates a WakeUpTask with them and queues it. The handlers turn task callbacks into
 * numbered RecognitionMessage posts on a WakeUpDispatcher. The working flag rejects a second start
 * and is cleared only by cancel, destroy or an error callback, so a detected wake word leaves it
 * set until the caller cancels.
 */
package com.baidu.android.speech.asr;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.speech.asr.audiosource.IAudioSource;
import com.baidu.android.speech.asr.core.AudioChunk;
import com.baidu.android.speech.asr.core.AudioChunkSink;
import com.baidu.android.speech.asr.core.ControllableTask;
import com.baidu.android.speech.asr.core.LocalSpeechRecognitionCore;
import com.baidu.android.speech.asr.core.RecognitionMessage;
import com.baidu.android.speech.asr.core.WakeUpCallback;
import com.baidu.android.speech.asr.core.WakeUpDispatcher;
import com.baidu.android.speech.asr.core.WakeUpTask;
import com.baidu.android.speech.asr.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WakeUpHelperImpl {
    private WakeUpDispatcher dispatcher;
    private LocalSpeechRecognitionCore engineManager;
    private WakeUpTask wakeUpTask;

    private Context context;
    /**
     * Volatile so the debug log can read it outside the lock; writes happen under this instance's
     * lock.
     */
    private volatile boolean working = false;

    private ThreadPoolExecutor executor;

    public WakeUpHelperImpl(Context context) {
        this.context = context;
        engineManager = new LocalSpeechRecognitionCore(context);
        dispatcher = new WakeUpDispatcher();
        dispatcher.start();

        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        // With an unbounded queue, at most two threads run; extra tasks wait.
        executor = new ThreadPoolExecutor(2, 4, 1500, TimeUnit.MILLISECONDS, workQueue);
    }

    /**
     * Waits for the task to finish, using wait so the lock is released and an error callback can
     * enter its synchronized block meanwhile.
     */
    public final synchronized void cancel() {
        Logger.debug("WakeUpHelperImpl", "cancel");
        if (wakeUpTask != null) {
            wakeUpTask.setCancel(true);
            while (!wakeUpTask.isDone()) {
                try {
                    wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wakeUpTask = null;
            Logger.debug("WakeUpHelperImpl", "finish cancel");
        }
        working = false;
    }

    /**
     * Reports 1 for no audio source, 2 for missing context, engine or parameters (including after
     * destroy), and 3 when a task is already working.
     */
    public final synchronized void startListening(IAudioSource aSource, IWakeUpListener listener, Bundle params) {
        Logger.debug("WakeUpHelperImpl", "startListening mWorking " + working);

        if (aSource == null) {
            if (listener != null) {
                listener.onError(1);
            }
            return;
        }
        if (context == null || engineManager == null || params == null) {
            if (listener != null) {
                listener.onError(2);
            }
            return;
        }
        if (working) {
            if (listener != null) {
                listener.onError(3);
            }
            return;
        }

        WakeUpEventHandler eventHandler = new WakeUpEventHandler(listener);
        WakeUpWordHandler wakeUpHandler = new WakeUpWordHandler(listener);
        wakeUpTask = new WakeUpTask(context, executor, aSource, engineManager, params, eventHandler, wakeUpHandler);
        // Both handlers need the task before execute so the first callback already carries it.
        eventHandler.setTask(wakeUpTask);
        wakeUpHandler.setTask(wakeUpTask);
        executor.execute(wakeUpTask);
        working = true;
    }

    /**
     * Cancels and waits for the task before releasing the dispatcher, engine and pool it depends
     * on.
     */
    public final synchronized void destroy() {
        Logger.debug("WakeUpHelperImpl", "destroy ");
        if (wakeUpTask != null) {
            wakeUpTask.setCancel(true);
            while (!wakeUpTask.isDone()) {
                try {
                    wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wakeUpTask = null;
        }
        if (dispatcher != null) {
            dispatcher.setStopped(true);
            dispatcher = null;
        }
        if (engineManager != null) {
            engineManager.destroy();
            engineManager = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        context = null;
        working = false;
    }

    public final class WakeUpEventHandler implements AudioChunkSink {
        private IWakeUpListener listener;
        private ControllableTask task;

        private WakeUpHelperImpl outer;

        public WakeUpEventHandler(IWakeUpListener listener) {
            this.outer = WakeUpHelperImpl.this;
            this.listener = listener;
        }

        public final void setTask(ControllableTask task) {
            this.task = task;
        }

        @Override
        public final void onAudioChunk(AudioChunk chunk) {
            // Chunks posted after destroy are dropped because the dispatcher is null.
            if (outer.dispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        3, chunk, task, listener);
                outer.dispatcher.post(message);
            }
        }

    }

    public final class WakeUpWordHandler implements WakeUpCallback {
        private IWakeUpListener listener;
        private ControllableTask task;
        private WakeUpHelperImpl outer;

        public WakeUpWordHandler(IWakeUpListener listener) {
            this.outer = WakeUpHelperImpl.this;
            this.listener = listener;
        }

        @Override
        public final void onWakeUp(String word) {
            Logger.debug("WakeUpHelperImpl", "onWakeUp ");
            if (outer.dispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        2, word, task, listener);
                outer.dispatcher.post(message);
            }
        }

        @Override
        public final void onError(int error) {
            Logger.debug("WakeUpHelperImpl", "onError ");
            if (outer.dispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        1, error, task, listener);
                outer.dispatcher.post(message);
            }
            // Clears working for whatever task is current, without checking that this handler's
            // task is still the active one.
            synchronized (outer) {
                outer.working = false;
            }
        }

        public final void setTask(ControllableTask task) {
            this.task = task;
        }

    }

}
