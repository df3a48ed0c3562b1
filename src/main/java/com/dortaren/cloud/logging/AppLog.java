/*
 * Wraps android.util.Log so that every message, timing output included, is written only when the
 * static enabled flag is true, and that flag starts false.
 */
package com.dortaren.cloud.logging;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public final class AppLog {

	public static boolean enabled = false;

	public static Date startTime;
	public static Date endTime;

	public static void startTiming(String tag) {
		startTime = Calendar.getInstance().getTime();
		logInfo(tag, "标注开始");
	}

	public static void logVerbose(String tag, String msg) {
		if (enabled)
			Log.v(tag, msg);
	}

	/**
	 * Logs the milliseconds since startTime and does nothing before startTiming. With needSync the
	 * start moves to now, so a call 250 ms after the start logs "250" and the next call measures
	 * from there.
	 */
	public static void logElapsed(String tag, boolean needSync) {
		if (startTime != null) {
			endTime = Calendar.getInstance().getTime();
			String elapsedTime = new StringBuilder(String.valueOf(endTime.getTime() - startTime.getTime())).toString();
			if (needSync) {
				startTime = endTime;
			}
			logInfo(tag, elapsedTime);
		}
	}

	public static void logDebug(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}

	public static void logWarn(String tag, String msg) {
		if (enabled)
			Log.w(tag, msg);
	}

	public static void logError(String tag, String msg) {
		if (enabled)
			Log.e(tag, msg);
	}

	/**
	 * Short aliases that forward to the matching log methods.
	 */
	public static void d(String tag, String msg) {
		logDebug(tag, msg);
	}

	public static void e(String tag, String msg) {
		logError(tag, msg);
	}

	public static void info(String tag, String msg) {
		logInfo(tag, msg);
	}
}
