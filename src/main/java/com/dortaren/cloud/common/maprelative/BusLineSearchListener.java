package com.dortaren.cloud.common.maprelative;

import android.widget.Toast;

import com.baidu.mapapi.overlayutil.BusLineOverlay;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dortaren.cloud.logging.AppLog;

/**
 * Handles both steps of a bus line lookup. The POI result starts the line search, and the line
 * result is drawn with its stations.
 */
final class BusLineSearchListener implements OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener {
	final BusLineSearchActivity activity;
	BusLineSearchListener(BusLineSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetBusLineResult(BusLineResult result) {
		// An error or a null result only shows the not-found toast and leaves the map unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		BusLineOverlay overlay = new BusLineOverlay(activity.mBaiduMap);
		overlay.setData(result);
		// Existing overlays are removed so only the newest line is shown.
		activity.mBaiduMap.clear();
		activity.mBaiduMap.setOnMarkerClickListener(overlay);
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	@Override
	public final void onGetPoiDetailResult(PoiDetailResult result) {
		AppLog.logError("Busline", "error:" + result.error);
	}

	@Override
	public final void onGetPoiResult(PoiResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}	
		PoiInfo info = null;
		// Only the POIs on the current result page are scanned.
		for (PoiInfo poi : result.getAllPoi()) {
			// The first bus line starts the line search. The loop stops there, so later matches
			// are ignored.
			if (poi.type == PoiInfo.POITYPE.BUS_LINE) {
				info = poi;
				activity.busLineSearch.searchBusLine(new BusLineSearchOption().city(activity.city).uid(info.uid));
				break;
			}				
		}
		// A page with no such POI gets the same not-found toast as an error.
		if (info == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
		}
		return;
	}
}
