/*
 * Runnable that starts a location attempt with no listener, then reposts itself on the given
 * handler every three minutes, so it repeats until removed from that handler. The manager comes
 * from the application object, so the activity's application context must be a VoiceApplication.
 */
package com.dortaren.cloud.common.maprelative;

import android.os.Handler;

import com.dortaren.cloud.MainActivity;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.logging.AppLog;

public final class PeriodicLocationTask implements Runnable {
	Handler handler;
	MainActivity activity;
	
	NewLocationManager manager;

	public PeriodicLocationTask(Handler handler, MainActivity activity) {
		this.handler = handler;
		this.activity = activity;
		manager = ((VoiceApplication)activity.getApplicationContext()).locationManager;
	}
	
	@Override
	public void run() {
			AppLog.logDebug("location.LocationRunable", "location.LocationRunable.run manager: " + manager + " | handler: " + handler);
			FileUtils.write2File("location_log.txt", "location.LocationRunable.run manager: " + manager + " | handler: " + handler, true);

			manager.startLocation(null);
			//每3分钟重新定位一次
			handler.postDelayed(this, 3*60*1000);
		}
}
