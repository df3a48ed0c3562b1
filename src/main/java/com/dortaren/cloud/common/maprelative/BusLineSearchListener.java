package com.dortaren.cloud.common.maprelative;

import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.dortaren.cloud.logging.AppLog;

/**
 * Handles both steps of a bus line lookup. The POI result starts the detail search, and the detail
 * result is drawn as a route.
 */
final class BusLineSearchListener implements MKSearchListener {
	final BusLineSearchActivity activity;
	BusLineSearchListener(BusLineSearchActivity activity) {
		this.activity = activity;
	}
	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.MKSearchListener#onGetAddrResult(com.baidu.mapapi.search.MKAddrInfo, int)
	 */
	@Override
	public final void onGetAddrResult(MKAddrInfo res, int error) {
	}

	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.MKSearchListener#onGetBusDetailResult(com.baidu.mapapi.search.MKBusLineResult, int)
	 */
	@Override
	public final void onGetBusDetailResult(MKBusLineResult result, int iError) {
		// A nonzero error code or a null result only shows the not-found toast and leaves the map
		// unchanged.
		if (iError != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);
	
		routeOverlay.setData(result.getBusRoute());
		// Existing overlays are removed so only the newest line is shown.
		activity.mapView.getOverlays().clear();
		activity.mapView.getOverlays().add(routeOverlay);
		activity.mapView.refresh();
		// Centres the map on the first stop of the line.
		activity.mapView.getController().animateTo(result.getBusRoute().getStart());
	}

	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.MKSearchListener#onGetDrivingRouteResult(com.baidu.mapapi.search.MKDrivingRouteResult, int)
	 */
	@Override
	public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
	}

	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.MKSearchListener#onGetPoiDetailSearchResult(int, int)
	 */
	@Override
	public final void onGetPoiDetailSearchResult(int type, int iError) {
		AppLog.logError("Busline", "error:" + iError);
	}

	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.MKSearchListener#onGetPoiResult(com.baidu.mapapi.search.MKPoiResult, int, int)
	 */
	@Override
	public final void onGetPoiResult(MKPoiResult result, int type, int iError) {
		if (iError != 0 || result == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}	
		MKPoiInfo info = null;
		// Only the POIs on the current result page are scanned.
		int totalPoiNum = result.getCurrentNumPois();
		for (int i = 0; i < totalPoiNum; i++) {			
			// The first POI whose ePoiType is 2 starts the detail search. The loop stops there, so
			// later matches are ignored.
			if (2 == result.getPoi(i).ePoiType) {
				info = result.getPoi(i);
				activity.search.busLineSearch(activity.city, info.uid);
				break;
			}				
		}
		// A page with no such POI gets the same not-found toast as an error.
		if (info == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
		}
		return;
	}

	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.MKSearchListener#onGetSuggestionResult(com.baidu.mapapi.search.MKSuggestionResult, int)
	 */
	@Override
	public final void onGetSuggestionResult(MKSuggestionResult result, int iError) {
	}

	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.MKSearchListener#onGetTransitRouteResult(com.baidu.mapapi.search.MKTransitRouteResult, int)
	 */
	@Override
	public final void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
		AppLog.logError("Busline", "error:" + iError + "|res:" + result.getStart().name);
	}

	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.MKSearchListener#onGetWalkingRouteResult(com.baidu.mapapi.search.MKWalkingRouteResult, int)
	 */
	@Override
	public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
	}
}
