package com.dortaren.cloud.app;

import android.content.Context;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.handleException.HandleExcManager;

/**
 * Process-wide handler of uncaught exceptions: reports the crash to the server (action
 * crash_exception_info), gives the report a moment to leave, then lets the system's handler end
 * the process as usual.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			Loger.e("CrashHandler", "uncaught: " + ex);
			HandleExcManager.getUpLoadCrashDataToServer(mContext, ex);
			Thread.sleep(2000);
		} catch (Throwable t) {
			// the report is best effort; the crash goes on to the system handler
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
