/*
 * Wraps a Baidu LocationClient and an MKSearch for one caller. The constructor asks for GPS, a
 * full address, bd09ll coordinates, no cache and five nearby POIs within 1000, and registers
 * listeners that are given this helper. startLocation and stopLocation log the current state and
 * then start or stop both the client and the map manager together. findNearestPoi picks the POI
 * closest to a point.
 */
package com.dortaren.cloud.common.maprelative;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.logging.AppLog;

import java.util.ArrayList;

public final class BaiduLocationHelper{
	public LocationClient locationClient = null;
	public BaiduLocationListener locationListener = new BaiduLocationListener(this);
	String resultText = null;
	LocationResult result = null;
	MKSearch search = null;
	VoiceApplication app;
	BMapManager mapManager;
	Context context;
	LocationCallback callback;
	public GeoPoint lastPoint;
	String address;
	String district;
	
	public BaiduLocationHelper(Context context, LocationCallback callback) {
		// The context is kept as the application context, while the LocationClient below is built
		// with the context passed in.
		this.context = context.getApplicationContext();
		this.callback = callback;

		locationClient = new LocationClient(context);
		//注册定位监听器
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 返回的定位结果包含地址信息
		option.setAddrType("all");
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 禁用缓存
		option.disableCache(true);
		// 设置附近POI的个数
		option.setPoiNumber(5);
		
		//POI为Point of Interest
		// 设置POI查询距离
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);
		
		locationClient.setLocOption(option);
		
		
		// The application object must be a VoiceApplication, or this cast throws. Its
		// mapManagerSecond is shared with the search.
		app = (VoiceApplication)context.getApplicationContext();
	    mapManager = app.mapManagerSecond;
		search = new MKSearch();
		search.init(mapManager, new LocationSearchListener(this));
	}
	
	public final void startLocation() {
		// Logs the saved "location" preference and the current result before starting.
		FileUtils.write2File("location_log.txt", 
				"location.baidulocation.startLoaction --->:  " +
				" sharedPrefUtis" + PrefsUtil.getPrefString(context, "location") + 
				" | " + 
				"mResult: " + result, true);
		
		AppLog.logDebug("location.baidulocation.startLoaction", "startLoaction --->," +
				"sharedPrefUtis: " + PrefsUtil.getPrefString(context, "location"));
		AppLog.logDebug("location.baidulocation.startLoaction", "startLoaction --->," +
				"mResult: " + result);
		
		locationClient.start();//需要手动开启
		mapManager.start();
	}
	
	public final void stopLocation() {
		FileUtils.write2File("location_log.txt", 
				"location.baidulocation.stopLocation --->:" +
				" mResult: +" + result, true);
		AppLog.logDebug("location.baidulocation.stopLocation", "stopLocation --->," +
				"mResult: " + result + "\n\n\n");
		// Stops the client and the shared map manager in the same order they were started.
		locationClient.stop();
		mapManager.stop();
	}
	
	//找到离当前位置最近的地点
	public static int findNearestPoi(ArrayList results, GeoPoint point) {
		// The method returns 0 for an empty list, or when no entry has ePoiType 1, so callers
		// can't tell that case from a match at index 0.
		int pos = 0;
		int minDis = 10000000;//最小精度差
		for (int i = 0; i < results.size(); i++) {
			MKPoiInfo info = (MKPoiInfo) results.get(i);
			if (info.ePoiType == 1) {
				// Manhattan distance in E6 units. A latitude gap of 1200 and a longitude gap of
				// 800 gives 2000.
				int dis = Math.abs(point.getLatitudeE6() - info.pt.getLatitudeE6())
						+ Math.abs(point.getLongitudeE6() - info.pt.getLongitudeE6());
				// The comparison is strict, so on a tie the earlier index wins. A distance of
				// 10,000,000 or more is never chosen.
				if (dis < minDis) {
					minDis = dis;
					pos = i;
				}
			}
		}
		
		return pos;
	}
}
