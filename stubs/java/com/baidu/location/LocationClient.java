/* Stand-in for the Baidu location SDK's LocationClient. The device's fix is read when a fix is
 * due, from the system properties location.latitude and location.longitude (GCJ-02 degrees),
 * location.province, location.city, location.district and location.address; without them it is
 * 王府井, 北京. With location.result=fail no fix can be made and the fix type is
 * TypeCriteriaException. start() delivers the first fix on the main thread shortly after it
 * returns, then one every scan span (when the span is 1000 ms or more) until stop(). Fixes are
 * in GCJ-02, or in BD-09 when the option asks for "bd09ll". */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	private static final int FIRST_FIX_DELAY = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fixTask = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.postDelayed(fixTask, FIRST_FIX_DELAY);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fixTask);
	}

	public String getVersion() {
		return "stand-in";
	}

	private BDLocation currentFix() {
		BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		if ("fail".equals(System.getProperty("location.result"))) {
			location.locType = BDLocation.TypeCriteriaException;
			return location;
		}
		location.locType = BDLocation.TypeNetWorkLocation;
		location.radius = 40;
		double lat = Double.parseDouble(System.getProperty("location.latitude", "39.9141"));
		double lng = Double.parseDouble(System.getProperty("location.longitude", "116.4109"));
		if ("bd09ll".equals(option.coorType)) {
			double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
			double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
			lat = z * Math.sin(theta) + 0.006;
			lng = z * Math.cos(theta) + 0.0065;
		}
		location.latitude = lat;
		location.longitude = lng;
		location.province = System.getProperty("location.province", "北京市");
		location.city = System.getProperty("location.city", "北京市");
		location.district = System.getProperty("location.district", "东城区");
		location.addrStr = System.getProperty("location.address", "北京市东城区王府井大街");
		return location;
	}
}
