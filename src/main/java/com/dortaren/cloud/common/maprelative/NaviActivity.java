/*
 * Shows a title bar above a map and asks the map SDK for a driving route between the start and end
 * points taken from the intent extras. onCreate builds the layout in code, centres the map on the
 * destination and starts the asynchronous search with this activity as listener.
 * onGetDrivingRouteResult then fills the title with the first route's duration and distance and
 * draws it, or shows a failure text. The lifecycle methods forward pause, resume and destroy to
 * the MapView and release the search.
 */
package com.dortaren.cloud.common.maprelative;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dortaren.cloud.ui.entity.map.MapRelativeUtils;

/**
 * The in-app navigator. It is started from BaiduNaviManager's onJumpToNavigator with the
 * navigator's configuration as extras, and shows the driving route between its two ends with the
 * destination, time and distance above the map.
 */
public class NaviActivity extends MapBaseActivity implements OnGetRoutePlanResultListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_navi_title;
	private RoutePlanSearch mSearch;
	/**
	 * Kept as a field because the result callback needs the destination name for the title.
	 */
	private BNaviPoint end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read without a null check, so the activity needs both point extras to start.
		Bundle config = getIntent().getExtras();
		BNaviPoint start = (BNaviPoint) config.getSerializable(BaiduNaviManager.KEY_START);
		end = (BNaviPoint) config.getSerializable(BaiduNaviManager.KEY_END);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		tv_navi_title = new TextView(this);
		tv_navi_title.setBackgroundColor(Color.WHITE);
		tv_navi_title.setTextColor(Color.BLACK);
		tv_navi_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_navi_title.setPadding(24, 24, 24, 24);
		tv_navi_title.setText("正在规划去往" + end.getName() + "的路线...");
		mMapView = new MapView(this);
		root.addView(tv_navi_title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the map take all space left under the title.
		root.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		LatLng to = new LatLng(end.getLatitude(), end.getLongitude());
		mBaiduMap = mMapView.getMap();
		// Centres on the destination and then zooms to level 16, so something useful is shown
		// before the route arrives.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(to));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));

		mSearch = RoutePlanSearch.newInstance();
		// The listener is set before drivingSearch so the result can reach
		// onGetDrivingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(this);
		mSearch.drivingSearch(new DrivingRoutePlanOption()
				.from(PlanNode.withLocation(new LatLng(start.getLatitude(), start.getLongitude())))
				.to(PlanNode.withLocation(to)));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code other than NO_ERROR gives the failure text and draws no
		// overlay.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first route line is shown and drawn; with NO_ERROR the list is taken to be
			// non-empty.
			RouteLine route = result.getRouteLines().get(0);
			tv_navi_title.setText("导航至" + end.getName() + "  "
					+ MapRelativeUtils.changeSecondToHour(route.getDuration()) + "  "
					+ MapRelativeUtils.changeMeterToKMeter(route.getDistance()));
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			// The overlay also handles taps on the route's markers.
			mBaiduMap.setOnMarkerClickListener(overlay);
			// The cast relies on the result having come from a driving search.
			overlay.setData((DrivingRouteLine) route);
			overlay.addToMap();
			// zoomToSpan refits the camera to the whole route, replacing the zoom set in onCreate.
			overlay.zoomToSpan();
		} else {
			tv_navi_title.setText("抱歉，未能规划去往" + end.getName() + "的路线");
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the route search started in onCreate, then the map view.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
