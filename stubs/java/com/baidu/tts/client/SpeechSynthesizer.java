/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (online + offline mixed). Nothing is
 * synthesised or played. auth() answers "not licensed", which in MIX mode leaves online synthesis
 * working, as with the real SDK. speak() queues the text; each utterance takes 150 ms per
 * character and reports, on the main thread, onSynthesizeStart, onSynthesizeDataArrived,
 * onSynthesizeFinish, onSpeechStart, onSpeechProgressChanged every 100 ms and onSpeechFinish.
 * stop() drops the queue without callbacks. The text is logged under the tag "BaiduTTS".
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;

import java.util.LinkedList;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "licence_file";
    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static final long MS_PER_CHAR = 150;
    private static SpeechSynthesizer instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<String[]> queue = new LinkedList<String[]>();
    private SpeechSynthesizerListener listener;
    private boolean initialized = false;
    private boolean paused = false;
    private String[] current;
    private long duration;
    private long played;
    private int nextId = 0;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * The key and value are ignored and 0 always comes back, so the model files, speaker and mix
     * mode set here have no effect. The SDK applies them to synthesis.
     */
    public int setParam(String key, String value) {
        return 0;
    }

    /**
     * The app id is ignored here, as are the keys in setApiKey, whereas the SDK uses them for
     * online authentication.
     */
    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new SpeechError(-1, "not licensed"));
    }

    public int initTts(TtsMode mode) {
        initialized = true;
        return 0;
    }

    /**
     * Returns 0 without reading either path, whereas the SDK loads the English models from these
     * files.
     */
    public int loadEnglishModel(String textModel, String speechModel) {
        return 0;
    }

    public int speak(String text) {
        if (!initialized) {
            return -1;
        }
        String id = String.valueOf(nextId++);
        Log.i("BaiduTTS", "speak " + id + ": " + text);
        queue.add(new String[] { id, text == null ? "" : text });
        if (current == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }
        return 0;
    }

    private void next() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        current = queue.removeFirst();
        duration = Math.max(MS_PER_CHAR, MS_PER_CHAR * current[1].length());
        played = 0;
        if (listener != null) {
            String id = current[0];
            listener.onSynthesizeStart(id);
            listener.onSynthesizeDataArrived(id, new byte[0], 100);
            listener.onSynthesizeFinish(id);
            listener.onSpeechStart(id);
        }
        tick();
    }

    private void tick() {
        if (current == null || paused) {
            return;
        }
        String id = current[0];
        if (played >= duration) {
            current = null;
            if (listener != null) {
                listener.onSpeechFinish(id);
            }
            next();
            return;
        }
        if (listener != null) {
            listener.onSpeechProgressChanged(id, (int) (played * 100 / duration));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                played += 100;
                tick();
            }
        }, 100);
    }

    public int stop() {
        queue.clear();
        current = null;
        paused = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public int pause() {
        if (current != null && !paused) {
            paused = true;
            handler.removeCallbacksAndMessages(null);
        }
        return 0;
    }

    public int resume() {
        if (paused) {
            paused = false;
            tick();
        }
        return 0;
    }

    public int freeCustomResource() {
        return 0;
    }

    public void release() {
        stop();
        initialized = false;
    }
}
