/*
 * Receives raw fixes from the Baidu location client for a BaiduLocationHelper and turns them into
 * LocationResult objects. A GPS fix, or a network fix missing city or address text, goes to
 * reverse geocoding through the helper's search object, and the search listener finishes the job.
 * A network fix with both fields builds the result here, reports it to the helper's callback and
 * starts a nearby bus-stop search. Any other fix, or null, reports failure and stops location.
 */
package com.dortaren.cloud.common.maprelative;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.logging.AppLog;

public final class BaiduLocationListener implements BDLocationListener {
	final BaiduLocationHelper locator;
	public BaiduLocationListener(BaiduLocationHelper locator) {
		this.locator = locator;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Only GPS and network type codes count as success; every other type code goes to the
		// failure branch.
		if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			// Coordinates are stored as integer microdegrees, e.g. latitude 30.5 becomes 30500000;
			// the cast truncates rather than rounds.
			locator.lastPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
			if (location.getLocType() == BDLocation.TypeGpsLocation){	// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				// 开始解析位置
				locator.search.reverseGeocode(locator.lastPoint);
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {	// 网络定位结果
				sb.append("\n省：");
				sb.append(location.getProvince());	// 获取省份
				sb.append("\n市：");
				sb.append(location.getCity());	// 获取城市
				sb.append("\n区/县：");
				sb.append(location.getDistrict());	// 获取区县
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());

				String city = location.getCity();
				String addrStr = location.getAddrStr();
				// Both fields are required; if either is empty, the result comes from reverse
				// geocoding instead.
				if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(addrStr)){
					String address = addrStr;
					locator.resultText = location.getAddrStr();
					locator.address = city;
					// latlong is the two microdegree values joined by '|', e.g.
					// '30500000|120250000'.
					locator.result = new LocationResult(locator.lastPoint, address, locator.lastPoint.getLatitudeE6() + "|" + locator.lastPoint.getLongitudeE6(), city, "");
					locator.callback.onLocationResult(locator.result);
					// Searches for bus stops within radius 5000 of the fix;
					// LocationSearchListener.onGetPoiResult handles the answer and stops location.
					locator.search.poiSearchNearBy("公交站", locator.lastPoint, 5000);
				}else{
					locator.search.reverseGeocode(locator.lastPoint);	
				}
			}
			sb.append("\nsdk version : ");
			sb.append(locator.locationClient.getVersion());
			sb.append("\nisCellChangeFlag : ");
			sb.append(location.isCellChangeFlag());
			AppLog.logInfo("baidulocation", sb.toString());
			
			// The same diagnostic text goes to the app log and is appended to location_log.txt,
			// for both GPS and network fixes.
			FileUtils.write2File("location_log.txt", "location.baidulocation.onReceiveLocation locationInfo: " + sb.toString(), true);
		}else{
			AppLog.logDebug("location.baidulocation", "location failed");
			// Failure goes to the callback before stopping, so state becomes FAILED and any
			// waiting listener is told.
			locator.callback.onLocationMessage("定位失败");
			locator.stopLocation();
		}
		
	}

	/** 接收异步返回的POI查询结果 */
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		// Only logs the POI fix; nothing is stored on the helper.
		if (poiLocation != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("Poi time : ");
			sb.append(poiLocation.getTime());
			sb.append("\nerror code : ");
			sb.append(poiLocation.getLocType());
			sb.append("\nlatitude : ");
			sb.append(poiLocation.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(poiLocation.getLongitude());
			sb.append("\nradius : ");
			sb.append(poiLocation.getRadius());
			if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
				sb.append("\naddr : ");
				sb.append(poiLocation.getAddrStr());
			}
			if(poiLocation.hasPoi()){
				sb.append("\nPoi:");
				sb.append(poiLocation.getPoi());
			}else{				
				sb.append("noPoi information");
			}
			AppLog.logDebug("baidulocation", sb.toString());
		}
		
		
	}
}
