/*
 * Receives Baidu map search callbacks for a route-planning screen and draws the result on the
 * activity's map view. The driving, walking and transit callbacks follow the same order. Each
 * marks the activity as inited and takes the pending timeout task off the activity's handler. On a
 * nonzero error code or a null result it shows a no-result toast. Otherwise it replaces the map
 * overlays with the first plan, refreshes, zooms to the route's span and centres on the start
 * point. The other callbacks do nothing.
 */
package com.dortaren.cloud.common.maprelative;

import android.widget.Toast;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.dortaren.cloud.logging.AppLog;

final class RoutePlanListener implements MKSearchListener {
	final RoutePlanActivity activity;

	RoutePlanListener(RoutePlanActivity routePlanActivity) {
		activity = routePlanActivity;
	}

	@Override
	public final void onGetAddrResult(MKAddrInfo arg0, int arg1) {

	}

	@Override
	public final void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

	}

	@Override
	public final void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		activity.inited = true;
		// Removing the timeout task here keeps RoutePlanTimeoutTask from calling Research after a
		// result has arrived, whether it succeeded or not.
		activity.mHandler.removeCallbacks(activity.mTimeoutTask);

		if ((error != 0) || (res == null)) {
			Toast.makeText(activity, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity,
				activity.mMapView);
		// Only the first route of the first plan is drawn; other plans in the result are ignored.
		routeOverlay.setData(res.getPlan(0).getRoute(0));
		// Clearing before adding leaves only the new route overlay, so a route from an earlier
		// search is not drawn underneath it.
		activity.mMapView.getOverlays().clear();
		activity.mMapView.getOverlays().add(routeOverlay);
		activity.mMapView.refresh();

		// The span is read after setData, so the zoom fits the whole drawn route instead of
		// keeping the current level.
		activity.mMapView.getController().zoomToSpan(
				routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		activity.mMapView.getController().animateTo(
				res.getStart().pt);
	}

	@Override
	public final void onGetPoiDetailSearchResult(int arg0, int arg1) {

	}

	@Override
	public final void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

	}

	@Override
	public final void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public final void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		AppLog.e("RoutePlan", "res:" + res);
		activity.inited = true;
		activity.mHandler.removeCallbacks(activity.mTimeoutTask);

		if ((error != 0) || (res == null)) {
			Toast.makeText(activity, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
			return;
		}
		TransitOverlay routeOverlay = new TransitOverlay(activity,
				activity.mMapView);
		// Transit overlays take the whole plan rather than one route, unlike the driving and
		// walking handlers.
		routeOverlay.setData(res.getPlan(0));
		activity.mMapView.getOverlays().clear();
		activity.mMapView.getOverlays().add(routeOverlay);
		activity.mMapView.refresh();

		activity.mMapView.getController().zoomToSpan(
				routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		activity.mMapView.getController().animateTo(
				res.getStart().pt);
	}

	@Override
	public final void onGetWalkingRouteResult(MKWalkingRouteResult res,
			int error) {
		activity.inited = true;
		activity.mHandler.removeCallbacks(activity.mTimeoutTask);

		if ((error != 0) || (res == null)) {
			Toast.makeText(activity, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
			return;
		}
		RouteOverlay routeOverlay = new RouteOverlay(activity,
				activity.mMapView);
		routeOverlay.setData(res.getPlan(0).getRoute(0));
		activity.mMapView.getOverlays().clear();
		activity.mMapView.getOverlays().add(routeOverlay);
		activity.mMapView.refresh();

		activity.mMapView.getController().zoomToSpan(
				routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		activity.mMapView.getController().animateTo(
				res.getStart().pt);
	}
}
