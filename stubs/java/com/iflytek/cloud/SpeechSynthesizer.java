/*
 * Stand-in for the iFlytek MSC SDK's SpeechSynthesizer (cloud TTS). Nothing is synthesised or
 * played: speaking takes 150 ms per character, with the SDK's callbacks on the main thread
 * (onSpeakBegin, progress every 100 ms, onCompleted(null)). The text is logged under the tag
 * "SpeechSynthesizer".
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final long MS_PER_CHAR = 150;
    private static SpeechSynthesizer synthesizer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private SynthesizerListener listener;
    private boolean speaking = false;
    private boolean paused = false;
    private long duration;
    private long played;

    private SpeechSynthesizer(final InitListener initListener) {
        if (initListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer(initListener);
        }
        return synthesizer;
    }

    /**
     * All parameters are stored, but only voice_name is read, and only for the log line. The SDK
     * applies them, such as voice, speed and volume, to the synthesis.
     */
    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener l) {
        handler.removeCallbacksAndMessages(null);
        Log.i("SpeechSynthesizer", "speak [" + params.get("voice_name") + "]: " + text);
        listener = l;
        speaking = true;
        paused = false;
        played = 0;
        duration = Math.max(MS_PER_CHAR, MS_PER_CHAR * (text == null ? 0 : text.length()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Buffering is reported once, as complete, with begin and end positions of 0 and
                // no info, where the SDK reports buffer progress as it synthesises.
                listener.onBufferProgress(100, 0, 0, null);
                listener.onSpeakBegin();
                tick();
            }
        });
        return 0;
    }

    private void tick() {
        if (!speaking || paused) {
            return;
        }
        if (played >= duration) {
            speaking = false;
            listener.onCompleted(null);
            return;
        }
        listener.onSpeakProgress((int) (played * 100 / duration), 0, 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                played += 100;
                tick();
            }
        }, 100);
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        speaking = false;
        paused = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacksAndMessages(null);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            tick();
        }
    }

    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            synthesizer = null;
        }
        return true;
    }
}
