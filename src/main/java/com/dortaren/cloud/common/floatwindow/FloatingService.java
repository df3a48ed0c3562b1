package com.dortaren.cloud.common.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Keeps the assistant's floating desktop control on screen while it runs (setting
 * cdSetting/float_window). Stopping the service removes the windows.
 */
public class FloatingService extends Service {

	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!FloatWindowManager.isShowing()) {
					FloatWindowManager.showSmallWindow(getApplicationContext());
				}
			}
		});
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		FloatWindowManager.removeBigWindow(getApplicationContext());
		FloatWindowManager.removeSmallWindow(getApplicationContext());
		super.onDestroy();
	}
}
