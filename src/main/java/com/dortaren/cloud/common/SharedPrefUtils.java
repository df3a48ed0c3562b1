package com.dortaren.cloud.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes on the private "dortaren" preferences file, the same file PrefsUtil
 * uses (keys such as city, location, isFirstUse and last_contact are shared by both).
 */
public final class SharedPrefUtils {

	private static final String PREFS_NAME = "dortaren";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void writeBooleanSharedPref(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean readBooleanFromSharedPref(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static void writeIntSharedPref(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static int readIntFromSharedPref(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static void writeStringSharedPref(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	/** Missing keys read as "", as in PrefsUtil.getPrefString. */
	public static String readStringFromSharedPref(Context context, String key) {
		return readStringFromSharedPref(context, key, "");
	}

	public static String readStringFromSharedPref(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}
}
