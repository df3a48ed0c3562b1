/*
 * Stand-in for the Yunzhisheng SDK's USCRecognizer (online dictation). No audio is recorded and
 * nothing is sent: it "hears" the system property voice.heard, read at start(). Callbacks come on
 * the main thread in the SDK's order: onRecognizerStart, onSpeechStart, onUpdateVolume (0..30)
 * every 100 ms, onVADTimeout once the back end point (or, with nothing heard, the front end point)
 * passes; after stop(): onRecordingStop, then 300 ms later onResult(text, true) and onEnd(null), or onEnd(-30002
 * no speech) when nothing was said. cancel() ends the session without callbacks. User data is
 * accepted at once (onUploadUserData(null)).
 */
package cn.yunzhisheng.pro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.yunzhisheng.common.USCError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class USCRecognizer {
    private static final int SPEECH_START = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private USCRecognizerListener listener;
    private int frontTimeout = 3000;
    private int backTimeout = 1000;
    private String heard = "";
    private boolean recording = false;
    private long elapsed;
    private long speechEnd;

    public USCRecognizer(Context context, String appKey) {
    }

    public void setListener(USCRecognizerListener listener) {
        this.listener = listener;
    }

    public void setBandwidth(int bandwidth) {
    }

    public void setVADTimeout(int frontTimeout, int backTimeout) {
        this.frontTimeout = frontTimeout;
        this.backTimeout = backTimeout;
    }

    public void setOptionValue(int option, boolean value) {
    }

    public void setOption(int option, boolean value) {
    }

    public void setLanguage(String language) {
    }

    public void setEngine(String engine) {
    }

    public void setUserData(Map<Integer, List<String>> data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUploadUserData(null);
                }
            }
        });
    }

    public void start() {
        handler.removeCallbacksAndMessages(null);
        String text = System.getProperty("voice.heard");
        heard = text == null ? "" : text.trim();
        recording = true;
        elapsed = 0;
        speechEnd = heard.length() > 0 ? SPEECH_START + Math.max(1000, 200L * heard.length()) : 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRecognizerStart();
                listener.onSpeechStart();
                tick();
            }
        });
    }

    private void tick() {
        if (!recording || listener == null) {
            return;
        }
        boolean timeout = heard.length() == 0 ? elapsed >= frontTimeout : elapsed >= speechEnd + backTimeout;
        if (timeout) {
            // the app answers onVADTimeout with stop()
            listener.onVADTimeout();
            return;
        }
        boolean speaking = heard.length() > 0 && elapsed >= SPEECH_START && elapsed < speechEnd;
        listener.onUpdateVolume(speaking ? 10 + (int) (elapsed / 100 % 15) : 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                elapsed += 100;
                tick();
            }
        }, 100);
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacksAndMessages(null);
        final boolean spoke = heard.length() > 0 && elapsed >= SPEECH_START;
        final String text = heard;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRecordingStop(new ArrayList<byte[]>());
            }
        });
        // the server's answer
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (spoke) {
                    listener.onResult(text, true);
                    listener.onEnd(null);
                } else {
                    listener.onEnd(new USCError(-30002, "没有检测到语音"));
                }
            }
        }, 300);
    }

    public void cancel() {
        recording = false;
        handler.removeCallbacksAndMessages(null);
    }
}
