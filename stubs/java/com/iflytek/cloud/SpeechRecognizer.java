/*
 * Stand-in for the iFlytek MSC SDK's SpeechRecognizer (cloud dictation). No audio is recorded and
 * nothing is sent: it "hears" the system property voice.heard, read when listening starts.
 * Callbacks come on the main thread in the SDK's order: onBeginOfSpeech, onVolumeChanged every
 * 100 ms, onEndOfSpeech after the speech plus vad_eos (or at stopListening), then onResult(json,
 * true). With nothing heard, onError(10118 "没有检测到语音") follows after vad_bos.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;
    private String heard;
    private boolean listening = false;
    /** ms of listening so far, counted by the 100 ms ticks */
    private long elapsed;
    private long speechEnd;

    private SpeechRecognizer(final InitListener initListener) {
        if (initListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer(initListener);
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    private int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    public int startListening(RecognizerListener l) {
        if (listening) {
            return 20017; // engine busy
        }
        String text = System.getProperty("voice.heard");
        heard = text == null ? "" : text.trim();
        listener = l;
        listening = true;
        elapsed = 0;
        speechEnd = heard.length() > 0 ? 300 + Math.max(1000, 200L * heard.length()) : 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                tick();
            }
        });
        return 0;
    }

    private void tick() {
        if (!listening) {
            return;
        }
        if (heard.length() == 0 && elapsed >= intParam("vad_bos", 4000)) {
            finish();
            return;
        }
        if (heard.length() > 0 && elapsed >= speechEnd + intParam("vad_eos", 1000)) {
            finish();
            return;
        }
        boolean speaking = heard.length() > 0 && elapsed >= 300 && elapsed < speechEnd;
        listener.onVolumeChanged(speaking ? 12 + (int) (elapsed / 100 % 10) : 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                elapsed += 100;
                tick();
            }
        }, 100);
    }

    /** ends the recording and reports the result, or no speech when nothing was said by now */
    private void finish() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
        final RecognizerListener l = listener;
        boolean spoke = heard.length() > 0 && elapsed >= 300;
        if (!spoke) {
            l.onError(new SpeechError(10118, "没有检测到语音"));
            return;
        }
        l.onEndOfSpeech();
        final String json = resultJson(heard);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onResult(new RecognizerResult(json), true);
            }
        }, 300);
    }

    private static String resultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text).put("sc", 0);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (Exception e) {
            return "{\"ws\":[]}";
        }
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        if (listening) {
            finish();
        }
    }

    public void cancel() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** the lexicon is accepted at once */
    public int updateLexicon(final String lexiconName, String lexiconContent, final LexiconListener l) {
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onLexiconUpdated(lexiconName, null);
                }
            });
        }
        return 0;
    }
}
