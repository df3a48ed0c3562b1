/* Stand-in for the Baidu location SDK's LocationClient. The device's fix is read when a fix is
 * due, from the system properties location.latitude and location.longitude (GCJ-02 degrees);
 * without them it is 王府井, 北京. Its province, city, district and address are those of the
 * nearest place of the search stand-ins' place table (PoiTable). With location.result=fail no
 * fix can be made and the fix type is TypeCriteriaException. start() delivers the first fix on
 * the main thread shortly after it returns, then one every scan span (when the span is 1000 ms
 * or more) until stop(). Fixes are in GCJ-02, or in BD-09 when the option asks for "bd09ll". */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platform.comapi.search.PoiTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
		double bdLat = z * Math.sin(theta) + 0.006;
		double bdLng = z * Math.cos(theta) + 0.0065;
		boolean bd09 = "bd09ll".equals(option.coorType);
		location.latitude = bd09 ? bdLat : lat;
		location.longitude = bd09 ? bdLng : lng;
		// the address of the nearest place (the table is in BD-09), e.g. "北京市东城区王府井大街255号"
		PoiTable.Row place = PoiTable.nearestOfType(bdLat, bdLng, PoiTable.POINT, Double.MAX_VALUE);
		Matcher parts = Pattern.compile("^(.+?省)?(.+?市)?(.+?[区县])?").matcher(place == null ? "" : place.address);
		if (place != null && parts.find()) {
			location.city = parts.group(2);
			location.province = parts.group(1) != null ? parts.group(1) : parts.group(2);
			location.district = parts.group(3);
			location.addrStr = place.address;
		}
		return location;
	}
}
