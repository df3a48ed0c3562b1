/*
 * Handles Baidu map search answers for BaiduLocationHelper; only reverse-geocoded addresses and
 * nearby POI results take any action. An address result builds a LocationResult from the helper's
 * lastPoint, reports it to the helper's callback and starts a bus-stop search near that point. The
 * POI result then picks a stop name, stores it as the result's busStop, rewrites the saved
 * location preference and stops location. Errors or null results stop location, and address errors
 * also report failure.
 */
package com.dortaren.cloud.common.maprelative;

import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.logging.AppLog;

import java.util.ArrayList;

final class LocationSearchListener implements MKSearchListener {
	
	final BaiduLocationHelper locator;
	LocationSearchListener(BaiduLocationHelper locationHelper) {
		this.locator = locationHelper;
	}
	
	/** 搜索结果会在本回调函数返回 */
	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		// A nonzero error shows a toast, stops location and tells the callback.
		if (error != 0) {
			String str = String.format("错误号：%d", error);
			Toast.makeText(locator.context, str, Toast.LENGTH_LONG).show();
			locator.stopLocation();
			locator.callback.onLocationMessage("对不起，定位失败了,错误码："+error);
		} else if (res != null) {
			StringBuffer locAdd=new StringBuffer();
			// Joined without separators and used only for logging; the result uses strAddr
			// instead.
			locAdd.append(res.addressComponents.city).append(res.addressComponents.district).append(res.addressComponents.street).append(res.addressComponents.streetNumber);
			String tempAddress = locAdd.toString();
			
			FileUtils.write2File("location_log.txt", "location.baidulocation tempAddress: " + tempAddress + " |   strAdd: " + res.strAddr, true);
			
			AppLog.logDebug("location.baidulocation", "tempAddress: " + tempAddress);
			AppLog.logDebug("location.baidulocation", "strAdd: " + res.strAddr);

			
			// Without a stored point, no result is built and neither success nor failure is
			// reported.
			if (locator.lastPoint != null) {
				locator.result = new LocationResult(locator.lastPoint, res.strAddr, "" + locator.lastPoint.getLatitudeE6() + "|" + locator.lastPoint.getLongitudeE6(), res.addressComponents.city);
				locator.result.busStop = "";
				locator.callback.onLocationResult(locator.result);
				
				if(null != locator.result){
					locator.search.poiSearchNearBy("公交站", locator.lastPoint, 5000);
				}
			}
			
		} else {
			locator.stopLocation();
			locator.callback.onLocationMessage("对不起，定位失败了,错误码："+error);
		}
	}
	@Override
	public void onGetBusDetailResult(MKBusLineResult res, int error) {	}
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {	}
	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {	}
	@Override
	public void onGetPoiResult(MKPoiResult res, int arg1, int error) {
		FileUtils.write2File("location_log.txt", "location.baidulocation.onGetPoiResult error: " + error, true);
		
		AppLog.logInfo("location.baidulocation", "gpslocation:onGetPoiResult:" + error);
		// A failed bus-stop search ends location but leaves the result already reported unchanged.
		if (error != 0 || res == null) {
			locator.stopLocation();
			return;
		}
		// 找到地址信息
		if (res.getCurrentNumPois() > 0) {
			ArrayList<MKPoiInfo> infoList = res.getAllPoi();
			// With no fix point, takes the first POI whose name is non-null and has no '('; if
			// none matches, district keeps its earlier value.
			if(null==locator.lastPoint){
				for(int i=0;i<infoList.size();i++){
					MKPoiInfo stationPoiInfo = infoList.get(i);
					AppLog.logInfo("location.baidulocation", "station:"+stationPoiInfo.name+":"+stationPoiInfo.pt.getLatitudeE6()+":"+stationPoiInfo.pt.getLongitudeE6());
					if(stationPoiInfo.name != null && stationPoiInfo.name.indexOf("(")==-1){
						locator.district = stationPoiInfo.name;
						break;
					}
				}
			}else{
				AppLog.logInfo("msg", "point11:"+locator.lastPoint.getLatitudeE6()+":"+locator.lastPoint.getLongitudeE6());
				// The index returned by BaiduLocationHelper.findNearestPoi picks the entry whose
				// name becomes the bus stop.
				int iPos1 = BaiduLocationHelper.findNearestPoi(infoList,locator.lastPoint);
				MKPoiInfo info = infoList.get(iPos1);
				locator.district = info.name;
				AppLog.logInfo("location.baidulocation", "iPos1:"+iPos1+":"+info.address+":"+info.name);
			}
			
			// Names of one character or less are ignored, leaving busStop as it was.
			if(null != locator.district && locator.district.length() > 1){
				locator.result.busStop = locator.district;
			}
			
			final StringBuilder builder = new StringBuilder();
			builder.append("loc=").append(locator.result.loc).append("&lat=").append(locator.result.latlong).append("&stat=").append(locator.result.busStop);
			// Overwrites the 'location' preference the callback saved, now with the bus stop;
			// manager.locationText is not updated here.
			PrefsUtil.saveString(locator.context, "location", builder.toString());
		}
		// 清除定位
		locator.stopLocation();
		
	}
	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		
	}
}
