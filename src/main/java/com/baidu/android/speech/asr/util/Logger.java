package com.baidu.android.speech.asr.util;

import android.util.Log;

/**
 * Logging of the local recogniser. Debug output, and the PCM dump of DecoderThread, only happen
 * when the tag "EASR" is loggable at DEBUG level (adb shell setprop log.tag.EASR DEBUG).
 */
public final class Logger {
    private static final String TAG = "EASR";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
