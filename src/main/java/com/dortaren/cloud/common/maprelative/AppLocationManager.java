/*
 * Process-wide singleton that starts a location fix and keeps the last result. startLocation
 * returns early while a fix is running or when a recent result can be reused. Otherwise it builds
 * a fresh BaiduLocationHelper wired to one shared LocationResultCallback. That callback later
 * writes lastLocationTime, lastResult, locationText and state back into this object. stopLocation
 * forwards to the current helper, and clearLastLocationTime drops the timestamp so the reuse check
 * cannot pass.
 */
package com.dortaren.cloud.common.maprelative;

import android.content.Context;
import android.widget.Toast;

import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.logging.AppLog;

import java.util.Calendar;
import java.util.Date;

public final class AppLocationManager {
	
	Context context;
	/**
	 * Starts as FAILED so the first startLocation call is not treated as already running.
	 */
	LocationState state = LocationState.FAILED;
	
	private BaiduLocationHelper locator;
	
	private LocationResultCallback callback;
	Date lastLocationTime;
	LocationResult lastResult;
	String locationText;
	
	private static AppLocationManager instance;
	/**
	 * Synchronized so two threads cannot both create an instance; once one exists, the context
	 * argument of later calls is ignored.
	 */
	public synchronized static AppLocationManager getInstance(Context context) {
		if (instance != null) {
			return instance;
		} else {
			instance = new AppLocationManager(context);
			return instance;
		}
	}

	private AppLocationManager(Context appContext) {
		super();
		// Keeps the application context rather than the caller's, so the singleton does not hold
		// an activity.
		this.context = appContext.getApplicationContext();
		
	}

	/** 获取位置 */
	public void startLocation(LocationCallback externalListener) {
		Date now = Calendar.getInstance().getTime();
		FileUtils.write2File("location_log.txt", "location.NewLocationManager.startLocation externalListener: " + externalListener + " | locationState: " + state + " | 是否使用已有定位结果： " + (lastLocationTime != null && now.getTime() - lastLocationTime.getTime() <= 20 * 1000 && lastResult != null), true);

		AppLog.logDebug("location.NewLocationManager.startLocation", "externalListener: " + externalListener + " | locationState: " + state + " | 是否使用已有定位结果： " + (lastLocationTime != null && now.getTime() - lastLocationTime.getTime() <= 20 * 1000 && lastResult != null));
		if (state == LocationState.LOCATIONING) {
			if (externalListener != null) {
				Toast.makeText(context, "已在定位中，请稍候...", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (lastLocationTime != null && now.getTime() - lastLocationTime.getTime() <= 0*60*60 * 1000 && lastResult != null) {
			if (externalListener != null) {
				Toast.makeText(context, lastResult.address, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// The callback object is reused across calls and only its listener is swapped, so a call
		// with a null listener replaces any listener still waiting.
		if (callback == null) {
			callback = new LocationResultCallback(this,externalListener);
		} else {
			callback.listener = externalListener;
		}
		locator = new BaiduLocationHelper(context,callback);
		locator.callback = callback;
		locator.startLocation();
		
		state = LocationState.LOCATIONING;
		if (externalListener != null) {
			Toast.makeText(context, "开始定位，请稍候...", Toast.LENGTH_SHORT).show();
		}
	}

	/** 停止定位 */
	public void stopLocation() {
		if (locator != null) {
			locator.stopLocation();
		}
	}

	public void clearLastLocationTime() {
		this.lastLocationTime = null;
	}
}
