/*
 * Runs one wake-word session on its own thread. run initialises the core with the wake words,
 * starts the audio source, then reads 1024-byte blocks, passes each as an AudioChunk to the sink
 * and to the static wake-up decoder, and reports every spotted word to the callback. The loop ends
 * when setCancel(true) is seen or the stream ends or fails; only the end of stream sends a last
 * chunk and error 1. Callers poll isDone, which is true before run starts and again after it
 * returns on any path.
 */
package com.baidu.android.speech.asr.core;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.common.util.CommonUtils;
import com.baidu.android.speech.asr.audiosource.IAudioSource;
import com.baidu.android.speech.asr.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Reads audio and spots wake words until cancelled or the audio fails. The words come from the
 * params ("wakeup_words") or, if none are given, from assets/wakeup.cfg, one per line. Error codes
 * follow the recogniser: 1 audio source, 5 licence invalid, 7 no licence.
 */
public final class WakeUpTask implements Runnable, ControllableTask {
    private Context context;
    private IAudioSource audioSource;
    private LocalSpeechRecognitionCore core;
    private Bundle params;
    private AudioChunkSink chunkSink;
    private WakeUpCallback callback;
    /**
     * volatile because setCancel is called from another thread while the loop reads it once per
     * block.
     */
    private volatile boolean cancel = false;
    /** true before run starts and after it ends */
    private volatile boolean done = true;

    public WakeUpTask(Context context, ThreadPoolExecutor executor, IAudioSource audioSource,
            LocalSpeechRecognitionCore core, Bundle params, AudioChunkSink chunkSink, WakeUpCallback callback) {
        this.context = context;
        this.audioSource = audioSource;
        this.core = core;
        this.params = params;
        this.chunkSink = chunkSink;
        this.callback = callback;
    }

    @Override
    public final void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    private List<String> readWords() {
        // Words in the params win even when the list is empty; the asset file is read only when
        // the key is absent.
        ArrayList<String> words = params.getStringArrayList("wakeup_words");
        if (words != null) {
            return words;
        }
        words = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            InputStream in = context.getAssets().open("wakeup.cfg");
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Each line is trimmed and blank lines are skipped, so surrounding spaces never
                // become part of a word.
                if (line.length() > 0) {
                    words.add(line);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file is logged, and whatever lines were read so far are
            // used, possibly none.
            Logger.error("WakeUpTask", "no wake words: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.error("WakeUpTask", "e " + e);
                }
            }
        }
        return words;
    }

    @Override
    public final void run() {
        // Set first so a caller polling isDone sees the task as busy; the finally block resets it
        // on every exit, including the early returns.
        done = false;
        try {
            int ret = core.init(readWords(), true, params.getString("android.speech.extra.LANGUAGE"));
            if (ret != 0) {
                // Init code 2 becomes error 7 and every other nonzero code becomes 5; the audio
                // source is never started in that case.
                callback.onError(ret == 2 ? 7 : 5);
                return;
            }
            try {
                audioSource.start();
            } catch (Exception e) {
                // Any failure of start is reported as error 1, and run returns without reading the
                // stream or stopping the source.
                Logger.error("WakeUpTask", "audio source: " + e);
                callback.onError(1);
                return;
            }
            InputStream in = audioSource.getInputStream();
            // 1024 bytes hold 512 16-bit samples, about 32 ms of audio at 16 kHz.
            byte[] buffer = new byte[1024];
            while (!cancel) {
                int length;
                try {
                    length = in.read(buffer);
                } catch (IOException e) {
                    // A read failure is treated like end of stream.
                    length = -1;
                }
                // End of stream: the sink gets an empty chunk marked last, error 1 is reported,
                // and the loop stops so the cleanup below still runs.
                if (length <= 0) {
                    chunkSink.onAudioChunk(new AudioChunk(null, 0, true));
                    callback.onError(1);
                    break;
                }
                // The length of the converted array, not the byte count, is the sample count
                // passed on.
                short[] samples = CommonUtils.bytesToShorts(buffer, length);
                AudioChunk chunk = new AudioChunk(samples, samples.length, false);
                chunkSink.onAudioChunk(chunk);
                // The decode is static, not tied to this task's core instance; isLast false keeps
                // the utterance open across blocks.
                LocalRecognitionResult result = LocalSpeechRecognitionCore.wakeUpDecode(samples, samples.length, false, 1);
                // Only the top entry is used, and listening continues after a hit, so one session
                // can report several wake-ups.
                if (result.results != null && result.results.size() > 0 && result.results.get(0) != null) {
                    callback.onWakeUp(result.results.get(0).trim());
                }
            }
            // Let the decoder close the utterance it was in.
            LocalSpeechRecognitionCore.wakeUpDecode(new short[0], 0, true, 1);
            // Reached after cancel as well as after end of stream; the source is stopped before
            // its stream is closed.
            audioSource.stop();
            try {
                in.close();
            } catch (IOException e) {
                Logger.error("WakeUpTask", "e " + e);
            }
        } finally {
            done = true;
            Logger.debug("WakeUpTask", "exit thread");
        }
    }
}
