/*
 * Static helpers for reading and writing single values in one preferences file. Each save opens a
 * fresh editor, writes one key and commits; reads fall back to "" for strings and true for
 * booleans.
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the private "dortaren" preferences file. The save methods use commit(),
 * which writes synchronously before returning.
 */
public final class PrefsUtil {

    public static void saveInt(final Context context, final String key, final int value) {
        final SharedPreferences.Editor localEditor = getEditor(context);
        localEditor.putInt(key, value);
        localEditor.commit();
    }

    public static void saveString(final Context context, final String key, final String value) {
        final SharedPreferences.Editor localEditor = getEditor(context);
        localEditor.putString(key, value);
        localEditor.commit();
    }

    /**
     * Returns "" for a missing key, so callers cannot tell a missing key from a stored empty
     * string.
     */
    public static String getPrefString(final Context context, final String key) {
        return context.getSharedPreferences("dortaren", Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean getPrefBoolean(final Context context, final String key) {
        // A missing key reads as true, so a flag counts as on until false has been saved for it.
        return context.getSharedPreferences("dortaren", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void saveBoolean(final Context context, final String key, final boolean value) {
        final SharedPreferences.Editor localEditor = getEditor(context);
        localEditor.putBoolean(key, value);
        localEditor.commit();
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("dortaren", Context.MODE_PRIVATE).edit();
    }
}
