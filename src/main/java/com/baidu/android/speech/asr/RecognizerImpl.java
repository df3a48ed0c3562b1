/*
 * Drives one on-device speech recognition at a time over a fixed language pack, an audio source
 * and a thread pool. startListening checks its inputs, builds five callback handlers, creates a
 * ReadAudioDataThread with them and runs it on the executor. The task's callbacks come back on
 * worker threads and turn into numbered RecognitionMessage posts on the EventDispatcher, which
 * hands them to the listener. The listening flag is shared under this instance's lock, and cancel
 * or destroy must run before the instance is dropped so the task, engine, dispatcher and pool are
 * released in order.
 */
package com.baidu.android.speech.asr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.speech.asr.audiosource.IAudioSource;
import com.baidu.android.speech.asr.core.AudioChunk;
import com.baidu.android.speech.asr.core.AudioChunkSink;
import com.baidu.android.speech.asr.core.Authorizer;
import com.baidu.android.speech.asr.core.ControllableTask;
import com.baidu.android.speech.asr.core.ErrorCallback;
import com.baidu.android.speech.asr.core.EventDispatcher;
import com.baidu.android.speech.asr.core.LocalSpeechRecognitionCore;
import com.baidu.android.speech.asr.core.ReadAudioDataThread;
import com.baidu.android.speech.asr.core.RecognitionConfig;
import com.baidu.android.speech.asr.core.RecognitionErrorCallback;
import com.baidu.android.speech.asr.core.RecognitionMessage;
import com.baidu.android.speech.asr.core.RecognitionResultCallback;
import com.baidu.android.speech.asr.languagepack.LanguagePack;
import com.baidu.android.speech.asr.languagepack.LanguagePackManager;
import com.baidu.android.speech.asr.slotdata.ISlotDataSource;
import com.baidu.android.speech.asr.stats.RecognitionStats;
import com.baidu.android.speech.asr.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs at most one recognition task at a time. The listening flag rejects a second start.
 * Callbacks on worker threads clear the flag, only for the current task, while holding this
 * instance's lock, so they cannot interleave with startListening, cancel or destroy.
 */
public final class RecognizerImpl {
    private Context context;
    private ReadAudioDataThread recognitionTask;
    /**
     * Guarded by this instance's lock; true from a successful startListening until stop, cancel,
     * destroy, or an error or final result from the current task.
     */
    private boolean listening = false;
    private RecognitionStats statistics;
    private LocalSpeechRecognitionCore engineManager;
    private EventDispatcher eventDispatcher;
    /**
     * Holds the slot words expanded from the data sources and the resource names set by
     * setSlotPrefix; the engine reads it after setResources.
     */
    private RecognitionConfig slotDataManager;

    /**
     * The work queue is unbounded, so this pool never grows past its two core threads; further
     * submissions wait in the queue.
     */
    private ThreadPoolExecutor executor;

    /**
     * Kept for result parsing, which reads the is_voice_calculator flag from the parameters of the
     * latest start.
     */
    private Bundle startParams;

    /**
     * Slot words must be expanded into the config before it is handed to the engine, and the
     * dispatcher thread is started here so handlers can post from the first callback.
     */
    public RecognizerImpl(Context context, List<ISlotDataSource> dataSources) {
        this.context = context;
        slotDataManager = new RecognitionConfig();
        slotDataManager.expandWords(dataSources);
        engineManager = new LocalSpeechRecognitionCore(context);
        engineManager.setResources(slotDataManager);
        eventDispatcher = new EventDispatcher();
        eventDispatcher.start();

        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(2, 4, 1500, TimeUnit.MILLISECONDS, workQueue);

        statistics = new RecognitionStats(context);
        statistics.init();
    }

    /**
     * Only asks the task to stop and keeps the reference, so a later cancel can still wait for it;
     * listening is cleared at once, so a new start may begin while the old task finishes, and the
     * old task's callbacks then leave the new flag alone because of their task identity check.
     */
    public final synchronized void stopListening() {
        Logger.debug("RecognizerImpl", "stopListening");
        if (recognitionTask != null) {
            recognitionTask.stopListening();
        }
        listening = false;
    }

    /**
     * Checks run in order and each reports one code and returns: missing language pack 8, no audio
     * source 1, no engine or parameters 2, empty scenario array 2, already listening 4; only after
     * all pass is a task created.
     */
    public final synchronized void startListening(IAudioSource aSource, IRecognitionListener listener, Bundle params) {
        Logger.debug("RecognizerImpl", "startListening");
        String languagePack = params.getString("android.speech.extra.LANGUAGE");

        // An absent or empty language extra falls back to the built-in default tag.
        if (TextUtils.isEmpty(languagePack)) {
            languagePack = "cmn-Hans-CN";
        }

        LanguagePack lpack = LanguagePackManager.getInstance(context).getPack(languagePack);
        // A pack without a path counts as missing, so recognition never starts without pack files.
        if (lpack == null || lpack.getPath() == null) {
            if (listener != null) {
                listener.onError(8);
            }
            return;
        }

        if (aSource == null) {
            if (listener != null) {
                listener.onError(1);
            }
            return;
        }
        if (engineManager == null || params == null) {
            if (listener != null) {
                listener.onError(2);
            }
            return;
        }
        // check the scenario
        int[] scenario = params.getIntArray("scenario");
        if (scenario == null || scenario.length == 0) {
            if (listener != null) {
                listener.onError(2);
            }
            return;
        }

        if (listening) {
            if (listener != null) {
                listener.onError(4);
            }
            return;
        }

        startParams = params;
        // Each start gets fresh handlers bound to its listener, so callbacks from an earlier task
        // still reach the listener it was started with.
        RecognizerEventHandler eventHandler = new RecognizerEventHandler(listener);
        RecognizerErrorHandler errorCallback = new RecognizerErrorHandler(listener);
        RecognizerStateHandler stateCallback = new RecognizerStateHandler(listener);
        RecognizerListeningHandler listeningCallback = new RecognizerListeningHandler(listener);
        RecognizerResultHandler resultHandler = new RecognizerResultHandler(listener);
        recognitionTask = new ReadAudioDataThread(executor, aSource, engineManager, params, eventHandler, errorCallback,
                stateCallback, listeningCallback, resultHandler);
        // The task must be set on every handler before execute; otherwise an early callback would
        // carry a null task and its identity check against recognitionTask would fail, leaving
        // listening stuck at true.
        eventHandler.setTask(recognitionTask);
        errorCallback.setTask(recognitionTask);
        stateCallback.setTask(recognitionTask);
        listeningCallback.setTask(recognitionTask);
        resultHandler.setTask(recognitionTask);
        executor.execute(recognitionTask);
        // Set only after the task is queued, so a failed check above never marks the recognizer
        // busy.
        listening = true;
    }

    /**
     * Registers the slot resource names built from the given prefix.
     * 
     * @param prefix
     *            the resource name prefix.
     */
    public final void setSlotPrefix(String prefix) {
        // For prefix "x" the three names are "x:c_a", "x:c_b" and "x:c_c"; not synchronized with
        // the methods that start or destroy.
        RecognitionConfig.ResourceInfo resource = new RecognitionConfig.ResourceInfo(prefix + ":c_a", prefix + ":c_b",
                prefix + ":c_c");
        slotDataManager.setResourceInfo(resource);
    }

    /**
     * Blocks the caller until the task reports done, then drops it; a later start therefore never
     * overlaps the cancelled task.
     */
    public final synchronized void cancel() {
        Logger.debug("RecognizerImpl", "cancel");
        if (recognitionTask != null) {
            recognitionTask.setCancel(true);
            while (!recognitionTask.isDone()) {
                try {
                    // wait releases this instance's lock while polling every 50 ms, which lets
                    // worker callbacks enter their synchronized blocks; sleeping with the lock
                    // held would block them until the task ends. An interrupt is printed and
                    // polling goes on.
                    wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            recognitionTask = null;
            Logger.debug("RecognizerImpl", "finish cancel");
        }
        listening = false;
    }

    /**
     * The task is cancelled and awaited first because it uses the engine and executor released
     * below; after this, every resource field is null.
     */
    public final synchronized void destroy() {
        Logger.debug("RecognizerImpl", "destroy");
        if (recognitionTask != null) {
            recognitionTask.setCancel(true);
            while (!recognitionTask.isDone()) {
                try {
                    wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            recognitionTask = null;
        }
        if (eventDispatcher != null) {
            // Handlers check eventDispatcher for null, so once it is cleared they stop posting
            // messages.
            eventDispatcher.setStopped(true);
            eventDispatcher = null;
        }
        if (engineManager != null) {
            engineManager.destroy();

            engineManager = null;
        }
        if (slotDataManager != null) {
            slotDataManager.release();
            slotDataManager = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (statistics != null) {
            statistics.release();
            statistics = null;
        }
        listening = false;
    }

    /**
     * Forwards each audio chunk from the task to the dispatcher as message 107, tagged with its
     * task and listener.
     */
    public final class RecognizerEventHandler implements AudioChunkSink {
        private IRecognitionListener listener;
        private ControllableTask task;

        private RecognizerImpl outer;

        public RecognizerEventHandler(IRecognitionListener listener) {
            this.outer = RecognizerImpl.this;
            this.listener = listener;
        }

        public final void setTask(ControllableTask task) {
            this.task = task;
        }

        @Override
        public final void onAudioChunk(AudioChunk chunk) {
            if (outer.eventDispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        107, chunk, task, listener);
                outer.eventDispatcher.post(message);
            }
        }
    }

    /**
     * Turns the task's start and error callbacks into messages 100 and 106 and records errors in
     * the statistics.
     */
    public final class RecognizerStateHandler implements ErrorCallback {
        private IRecognitionListener listener;
        private ControllableTask task;

        private RecognizerImpl outer;

        public RecognizerStateHandler(IRecognitionListener listener) {
            this.outer = RecognizerImpl.this;
            this.listener = listener;
        }

        @Override
        public final void onStart() {
            if (outer.eventDispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        100, task, listener);
                outer.eventDispatcher.post(message);
            }
        }

        @Override
        public final void onError(int forError) {
            if (outer.eventDispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        106, forError, task, listener);
                outer.eventDispatcher.post(message);
            }
            // Each error is recorded with the error code and zeros for both command values.
            outer.statistics.record(System.currentTimeMillis(), forError, 0, 0, "");

            // Clears listening only when this handler's task is still the current one, so a late
            // error from a replaced task cannot free a newer task's slot.
            synchronized (outer) {
                if (outer.recognitionTask == task)
                    outer.listening = false;
            }
        }

        public final void setTask(ControllableTask task) {
            this.task = task;
        }
    }

    /**
     * Parses recognition bundles into RecognitionResult lists; final results end the task's
     * listening state, partial results only post messages.
     */
    public final class RecognizerResultHandler implements RecognitionResultCallback {
        private IRecognitionListener listener;
        private ControllableTask task;

        private RecognizerImpl outer;

        public RecognizerResultHandler(IRecognitionListener listener) {
            this.outer = RecognizerImpl.this;
            this.listener = listener;
        }

        /**
         * Each n-best string has the form command line, the separator "sil", then text; for "12
         * a,b sil hello" it yields cmdId 12, slots [a, b] and original result "hello". Command
         * mode keeps only entries with cmdId >= 0; partial mode keeps entries with non-empty text.
         */
        private List<RecognitionResult> parseResults(Bundle bundle, boolean inCommandMode) {
            List<RecognitionResult> results = new ArrayList<RecognitionResult>();

            if (bundle != null) {
                float[] scores = bundle.getFloatArray("confidence_scores");

                // In command mode a negative first confidence score rejects the whole bundle with
                // an empty list, unless the start parameters set is_voice_calculator.
                if (!outer.startParams.getBoolean("is_voice_calculator", false)) {
                    if (inCommandMode && scores != null && scores.length > 0 && scores[0] < 0) {
                        Logger.debug("RecognizerImpl", "parse scores[0]: " + scores[0]);
                        return results;
                    }
                }

                ArrayList<String> strings = bundle.getStringArrayList("results_recognition");
                if (strings != null) {

                    for (int i = 0; i < strings.size(); i++) {
                        String nbestStr = strings.get(i);
                        Logger.debug("RecognizerImpl", "parsing: " + nbestStr);
                        if (nbestStr != null) {
                            String[] result_cmd_id = nbestStr.split("sil");
                            // A string with no "sil" split yields one part and is skipped.
                            if (result_cmd_id.length > 1) {
                                RecognitionResult nbest = new RecognitionResult();
                                // Scores are matched to strings by index, so the float array is
                                // expected to be as long as the string list.
                                nbest.confidenceScore = scores[i];
                                String cmdLine = result_cmd_id[0];
                                parseCommandLine(cmdLine.trim(), nbest);
                                parseOriginalResult(result_cmd_id, 1, nbest);

                                if (inCommandMode) {
                                    if (nbest.cmdId >= 0) {
                                        results.add(nbest);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(nbest.originalResult)) {
                                        // In partial mode any cmdId below -1 is raised to -1, so
                                        // listeners see -1 or a real command id.
                                        if (nbest.cmdId < -1) {
                                            nbest.cmdId = -1;
                                        }
                                        results.add(nbest);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return results;
        }

        /**
         * Splits on single spaces: "12" sets only cmdId; "12 a,b" also sets slots from the second
         * token split on commas, dropping empty entries. A non-numeric id is logged and cmdId
         * keeps its prior value.
         */
        private void parseCommandLine(String cmdLine, RecognitionResult nbest) {
            String[] idAndSlots = cmdLine.split(" ");
            if (idAndSlots.length == 1) {
                try {
                    nbest.cmdId = Integer.parseInt(idAndSlots[0]);
                } catch (NumberFormatException e) {
                    Logger.error("RecognizerImpl", "e " + e);
                }
            } else if (idAndSlots.length >= 2) {
                try {
                    nbest.cmdId = Integer.parseInt(idAndSlots[0]);
                } catch (NumberFormatException e) {
                    Logger.error("RecognizerImpl", "e " + e);
                }

                String[] slots = idAndSlots[1].split(",");
                List<String> slotres = new ArrayList<String>();
                for (int j = 0; j < slots.length; j++) {
                    String result = slots[j].trim();
                    if (!TextUtils.isEmpty(result)) {
                        slotres.add(result);
                    }
                }

                // slotDatas is left untouched when no non-empty slot was found.
                if (slotres.size() > 0) {
                    nbest.slotDatas = slotres;
                }
            }
        }

        // keeps the last non-empty part after the command line
        private void parseOriginalResult(String[] parents, int i, RecognitionResult nbest) {

            for (int j = 1; j < parents.length; j++) {
                String result = parents[j].trim();
                if (!TextUtils.isEmpty(result)) {
                    nbest.originalResult = result;
                }
            }

        }

        /**
         * A non-empty parse posts message 105; an empty one posts error 6 instead, so the listener
         * always gets a final outcome while the dispatcher exists.
         */
        @Override
        public final void onResults(Bundle bundle) {
            if (outer.eventDispatcher != null) {
                List<RecognitionResult> results = parseResults(bundle, true);
                if (results.size() > 0) {
                    RecognitionMessage message = new RecognitionMessage(
                            105, results, task, listener);
                    outer.eventDispatcher.post(message);

                    // Statistics get the first result's cmdId divided by 100 and the full cmdId;
                    // for cmdId 1203 that is 12 and 1203.
                    outer.statistics.record(System.currentTimeMillis(), 0, results.get(0).cmdId / 100,
                            results.get(0).cmdId, results.get(0).originalResult);
                } else {
                    RecognitionMessage message = new RecognitionMessage(
                            106, 6, task, listener);
                    outer.eventDispatcher.post(message);

                    outer.statistics.record(System.currentTimeMillis(), 6, 0, 0, "");
                }
            }

            // Runs even when the dispatcher is gone, so a final result always frees the current
            // task's listening slot.
            synchronized (outer) {
                if (outer.recognitionTask == task)
                    outer.listening = false;
            }
        }

        public final void setTask(ControllableTask task) {
            this.task = task;
        }

        /**
         * Partial results never touch listening; empty parses are dropped without a message.
         */
        @Override
        public final void onPartialResults(Bundle bundle) {
            if (outer.eventDispatcher != null) {
                List<RecognitionResult> results = parseResults(bundle, false);
                if (results.size() > 0) {
                    RecognitionMessage message = new RecognitionMessage(
                            104, results, task, listener);
                    outer.eventDispatcher.post(message);
                }
            }
        }

    }

    /**
     * Posts the task's status values as message 102.
     */
    public final class RecognizerErrorHandler implements RecognitionErrorCallback {
        private IRecognitionListener listener;
        private ControllableTask task;
        private RecognizerImpl outer;

        public RecognizerErrorHandler(IRecognitionListener listener) {
            this.outer = RecognizerImpl.this;
            this.listener = listener;
        }

        @Override
        public final void onStatus(int state) {
            if (outer.eventDispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        102, state, task, listener);
                outer.eventDispatcher.post(message);
            }
        }

        public final void setTask(ControllableTask task) {
            this.task = task;
        }

    }

    /**
     * Posts begin and end as messages 101 and 103; its error path ends listening for the current
     * task.
     */
    public final class RecognizerListeningHandler implements Authorizer {
        private IRecognitionListener listener;
        private ControllableTask task;

        private RecognizerImpl outer;

        public RecognizerListeningHandler(IRecognitionListener listener) {
            this.outer = RecognizerImpl.this;
            this.listener = listener;
        }

        @Override
        public final void onBegin() {
            if (outer.eventDispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        101, task, listener);
                outer.eventDispatcher.post(message);
            }
        }

        @Override
        public final void onError(int forError) {
            if (outer.eventDispatcher != null) {
                // Whatever forError holds, the posted and recorded error code is 3.
                RecognitionMessage message = new RecognitionMessage(
                        106, 3, task, listener);
                outer.eventDispatcher.post(message);
            }
            outer.statistics.record(System.currentTimeMillis(), 3, 0, 0, "");

            synchronized (outer) {
                if (outer.recognitionTask == task)
                    outer.listening = false;
            }

        }

        @Override
        public final void onEnd() {
            if (outer.eventDispatcher != null) {
                RecognitionMessage message = new RecognitionMessage(
                        103, task, listener);
                outer.eventDispatcher.post(message);
            }
        }

        public final void setTask(ControllableTask task) {
            this.task = task;
        }

    }

}
