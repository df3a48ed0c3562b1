/*
 * Stand-in for the old Baidu offline TTS SDK's SpeechSynthesizer. Nothing is synthesised or
 * played: an utterance takes 150 ms per character (speed "spd" 0..9 shortens it, 5 = normal) and
 * reports, on the main thread, onStartWorking, onNewDataArrive, onBufferProgressChanged,
 * onSynthesizeFinish, onSpeechStart, onSpeechProgressChanged every 100 ms and onSpeechFinish.
 * cancel() and releaseSynthesizer() end it with onCancel; speak() after releaseSynthesizer()
 * fails until initEngine() runs again. The text is logged under the tag "BaiduOfflineTTS".
 */
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final int ERROR_NOT_INITIALIZED = 2001;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private final SpeechSynthesizerListener listener;
    private boolean initialized = false;
    private boolean speaking = false;
    private boolean paused = false;
    private long duration;
    private long played;

    public SpeechSynthesizer(Context context, String holder, SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * Every key is stored, but only "spd" is ever read, in speak. The SDK also applies its other
     * parameters, such as speaker and volume, to the voice it produces.
     */
    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initEngine() {
        initialized = true;
        return 0;
    }

    public int speak(String text) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        handler.removeCallbacksAndMessages(null);
        Log.i("BaiduOfflineTTS", "speak: " + text);
        int speed = 5;
        try {
            speed = Integer.parseInt(params.get("spd"));
        } catch (Exception e) {
            // default speed
        }
        // Speed changes only the timing here. spd 5 gives 1500 / 10 = 150 ms per character, spd 9
        // gives 1500 / 14 = 107 ms and spd 0 gives 300 ms, whereas the real engine changes how
        // fast the voice actually speaks.
        long perChar = 150 * 10 / (5 + Math.max(0, Math.min(9, speed)));
        duration = Math.max(perChar, perChar * (text == null ? 0 : text.length()));
        played = 0;
        speaking = true;
        paused = false;
        final SpeechSynthesizer self = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartWorking(self);
                listener.onNewDataArrive(self, new byte[0], true);
                listener.onBufferProgressChanged(self, 100);
                listener.onSynthesizeFinish(self);
                listener.onSpeechStart(self);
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
            listener.onSpeechFinish(this);
            return;
        }
        listener.onSpeechProgressChanged(this, (int) (played * 100 / duration));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                played += 100;
                tick();
            }
        }, 100);
    }

    public int pause() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacksAndMessages(null);
            listener.onSpeechPause(this);
        }
        return 0;
    }

    public int resume() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeechResume(this);
            tick();
        }
        return 0;
    }

    public int cancel() {
        handler.removeCallbacksAndMessages(null);
        if (speaking) {
            speaking = false;
            paused = false;
            listener.onCancel(this);
        }
        return 0;
    }

    public void releaseSynthesizer() {
        cancel();
        initialized = false;
    }
}
