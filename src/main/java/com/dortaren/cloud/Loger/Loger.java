package com.dortaren.cloud.Loger;

import com.dortaren.cloud.logging.AppLog;

/**
 * Log facade of the source generation; writes through AppLog, so it is gated by AppLog.enabled.
 */
public final class Loger {

	public static void v(String tag, String msg) {
		AppLog.logVerbose(tag, msg);
	}

	public static void d(String tag, String msg) {
		AppLog.logDebug(tag, msg);
	}

	public static void i(String tag, String msg) {
		AppLog.logInfo(tag, msg);
	}

	public static void w(String tag, String msg) {
		AppLog.logWarn(tag, msg);
	}

	public static void e(String tag, String msg) {
		AppLog.logError(tag, msg);
	}

	/** Starts a timing at this point. */
	public static void marketTimePoint(String tag) {
		AppLog.startTiming(tag);
	}

	/** Logs the time since the last point; needSync moves the point to now. */
	public static void caluteTimeInterval(String tag, boolean needSync) {
		AppLog.logElapsed(tag, needSync);
	}
}
