/*
 * Stores and reads the last Baidu and non-Baidu coordinates as one JSON string in shared
 * preferences, converts between Baidu and Mars coordinates, and formats durations and distances as
 * Chinese text. saveGeoPoint writes the JSON that getBaiduPt and getNoBaiduPt parse. getBDPoint
 * falls back to the stored Baidu point when the application has no current location result.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.maprelative.LocationResult;

import java.util.HashMap;

import org.json.JSONObject;

public class MapRelativeUtils {
	private static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
	private static final String LATLONG = "latlong";
	private static final String LATITUDE = "latitude";
	private static final String LONTITUDE = "longtitude";
	private static final String BAIDU = "baidu";
	private static final String NOBAIDU = "nobaidu";
	
	/**
	 * Returns "latitude|longitude", e.g. "39.9|116.4", or null when there is neither a live result
	 * nor a stored point.
	 */
	public static String getBDPoint(Context ctx) {
		VoiceApplication app = (VoiceApplication) ctx.getApplicationContext();
		String result_BDLatlng = null;
		
		LocationResult result = app.locationManager.getmLocationResult();
		if (result != null) {
			result_BDLatlng = result.getPt().latitude + "|" + result.getPt().longitude;
		}else {
			LatLng mGeoPoint = MapRelativeUtils.getBaiduPt(ctx);
			if (mGeoPoint != null) {
				result_BDLatlng = mGeoPoint.latitude + "|" + mGeoPoint.longitude;
			}
		}
		
		return result_BDLatlng;
	}

	public static void saveGeoPoint(Context ctx, LatLng baiduPt, LatLng noBaiduPt) {
		JSONObject json = new JSONObject();
		HashMap<String, String> baiduMap = new HashMap<String, String>();
		HashMap<String, String> noBaiduMap = new HashMap<String, String>();
		// A null point throws inside the try, and the exception is only logged. "{}" is still
		// written, replacing the previous entry, so both getters then return null.
		try {
			baiduMap.put(LATITUDE, String.valueOf(baiduPt.latitude));
			baiduMap.put(LONTITUDE, String.valueOf(baiduPt.longitude));

			noBaiduMap.put(LATITUDE, String.valueOf(noBaiduPt.latitude));
			noBaiduMap.put(LONTITUDE, String.valueOf(noBaiduPt.longitude));

			JSONObject baidu = new JSONObject(baiduMap);
			JSONObject noBaidu = new JSONObject(noBaiduMap);
			json.put(BAIDU, baidu);
			json.put(NOBAIDU, noBaidu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPrefUtils.writeStringSharedPref(ctx, LATLONG, json.toString());
	}

	/**
	 * Any failure, such as no stored string, invalid JSON, a missing key or an unparsable number,
	 * is logged and yields null.
	 */
	private static LatLng getPtByKey(Context ctx, String key) {
		LatLng pt = null;
		String latlong = SharedPrefUtils.readStringFromSharedPref(ctx, LATLONG);
		try {
			JSONObject json = new JSONObject(latlong);
			JSONObject baidu = json.getJSONObject(key);
			double latitude = Double.parseDouble(baidu.getString(LATITUDE));
			double longtitude = Double.parseDouble(baidu.getString(LONTITUDE));
			pt = new LatLng(latitude, longtitude);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pt;
	}

	public static LatLng getBaiduPt(Context ctx) {
		return getPtByKey(ctx, BAIDU);
	}

	public static LatLng getNoBaiduPt(Context ctx) {
		return getPtByKey(ctx, NOBAIDU);
	}
	
	public static LatLng bd_encrypt(LatLng latLng){
		  // Reverses bd_decrypt step by step: converts to polar form, adds the same small sine and
		  // cosine corrections, then adds the fixed offsets.
		  double x = latLng.longitude, y = latLng.latitude;
		  double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		  double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		  double bd_lon = z * Math.cos(theta) + 0.0065;
		  double bd_lat = z * Math.sin(theta) + 0.006;
		  LatLng baiduLatlng = new LatLng(bd_lat, bd_lon);
		  return baiduLatlng;
	 }
	/**
	 * 百度地图经纬度转火星经纬度
	 */
	public static LatLng bd_decrypt(LatLng latLng){
	    // Removes the offsets first, then the radius and angle corrections, and rebuilds the point
	    // from polar form.
	    double x = latLng.longitude - 0.0065, y = latLng.latitude - 0.006; 
	    double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi); 
	    double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi); 
	    double gg_lon = z * Math.cos(theta); 
	    double gg_lat = z * Math.sin(theta);
	    LatLng noBaiduLatLng = new LatLng(gg_lat, gg_lon);
	    
	    return noBaiduLatLng;
	}
	
	/**
	 * 时间转换 eg:50 --> 耗时很少 ; 5000--> 1小时23分钟 ; 500 --> 8分钟
	 * @param a 秒
	 * @return
	 */
	public static String changeSecondToHour(int a) {
		// For 5000 seconds: hour = 1, minute = 1400 / 60 = 23, giving "1小时23分钟". For 3600, hour =
		// 1 and the zero minute count is dropped, giving "1小时".
		int hour = a / 3600;
		int minute = a % 3600 / 60;
		
		StringBuilder sb = new StringBuilder();
		if (hour > 0) {
			sb.append(hour).append("小时");
		}
		
		// Inputs from -59 to 59 give the fallback text, and more negative inputs give an empty
		// string.
		if (minute > 0){
			sb.append(minute).append("分钟");
		}else if (hour == 0 && minute == 0){//由于时间太短，不够一分钟，特殊处理
			sb.append("耗时很少");
		}
		
		return sb.toString();
	}
	
	/**
	 * 把米转换为公里
	 * @param meter
	 * @return
	 */
	public static String changeMeterToKMeter(int meter) {
		StringBuilder sb = new StringBuilder();
		
		if (meter < 1000) {//小于1000米--> XX米
			sb.append(meter).append("米");
		}else {
			// Rounds to one decimal: 1234 gives round(12.34) = 12, so 1.2. 1950 gives 20 and shows
			// as "2.0公里", because the double keeps its trailing .0.
			double keMeter = Math.round(meter / 100.0) / 10.0;
			sb.append(keMeter).append("公里");
		}
		
		return sb.toString();
	}
	
}
