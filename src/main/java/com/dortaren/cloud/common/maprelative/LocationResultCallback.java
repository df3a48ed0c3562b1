/*
 * Records each location result on AppLocationManager, saves the city and a query-style location
 * string to preferences, and passes the outcome to the current external listener once.
 */
package com.dortaren.cloud.common.maprelative;

import android.text.TextUtils;
import android.widget.Toast;

import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.logging.AppLog;

import java.util.Calendar;

final class LocationResultCallback implements LocationCallback {
	final AppLocationManager manager;
	LocationCallback listener;
	
	public LocationResultCallback(AppLocationManager manager,LocationCallback listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onLocationResult(LocationResult locationResult) {
		AppLog.logDebug("location.LocationUtil.onSuccess", locationResult.toString());
		manager.lastLocationTime = Calendar.getInstance().getTime();
		manager.lastResult = locationResult;
		
		String city = locationResult.city;
		
		if (!TextUtils.isEmpty(city)) {
			// Drops a trailing 市 only from names longer than two characters, e.g. 上海市 becomes 上海,
			// while a two-character name is kept whole.
			if (city.length() > 2 && city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}
			PrefsUtil.saveString(manager.context, "city", city);
		}

		final StringBuilder builder = new StringBuilder();
		// Builds e.g. loc=<address>&lat=30500000|120250000&stat=<bus stop>; busStop may still be
		// empty here until the nearby search fills it.
		builder.append("loc=").append(locationResult.loc).append("&lat=").append(locationResult.latlong).append("&stat=").append(locationResult.busStop);
		manager.locationText = builder.toString();
		PrefsUtil.saveString(manager.context, "location", manager.locationText);
		if (listener != null) {
			Toast.makeText(manager.context, "定位成功: " + locationResult.loc, Toast.LENGTH_SHORT).show();
			listener.onLocationResult(manager.lastResult);
			// Cleared so any later result does not notify this listener a second time.
			listener = null;
		}
		
		manager.state = LocationState.SUCCESSED;
	}

	@Override
	public void onLocationMessage(String message) {
		// The listener is told and then cleared, as on success, so each listener hears about a
		// failure at most once.
		manager.state = LocationState.FAILED;
		if (listener != null) {
			listener.onLocationMessage(message);
			listener = null;
		}
	}
}
