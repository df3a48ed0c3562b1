/*
 * Plans a route between two places with the Baidu route search and shows it either as a list of
 * transit options or as one route drawn on the map. onCreate reads the endpoints and a mode code
 * from the intent extras. onResume schedules reSearchTask, which builds the two PlanNodes in
 * SearchButtonProcess and starts the search through searchByType. The three on...RouteResult
 * callbacks cancel any still-pending task: driving and walking draw their first route line, while
 * transit fills lv_tansit_plan through TransitPlanAdapter, whose rows call back into
 * showTransitPlan.
 */
package com.dortaren.cloud.common.maprelative;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.entity.map.MapRelativeUtils;
import com.dortaren.cloud.ui.entity.map.PoiEntity;
import com.dortaren.cloud.ui.entity.map.StopToStopEntity;

import java.util.ArrayList;

public class RoutePlanActivity extends MapBaseActivity implements OnGetRoutePlanResultListener, View.OnClickListener {
	MapView mMapView = null;
	// 搜索相关
	String startCity = "北京";
	String start = "";
	String endCity = "";
	String end = "";
	/**
	 * Mode code shared by setTabByType, searchByType and onClick: "0" driving, "1" transit (the
	 * default), "2" walking.
	 */
	String type = "1";
	/**
	 * Start coordinate as "latitude|longitude", parsed by SearchButtonProcess; otherwise the start
	 * is looked up by startCity and start.
	 */
	String lat = null;
	/**
	 * End coordinate in the same format; it is only set from a PoiEntity, so for the "sts" source
	 * it stays null and the end is looked up by name.
	 */
	String ptEnd;
	/**
	 * When true, every search runs from enNode to stNode instead of from stNode to enNode.
	 */
	private boolean isReversal;//是否反转
	RoutePlanSearch mSearch = null; // 搜索模块

	boolean useDefaultIcon = false;
	private RelativeLayout rl_map_routeplan_bottom_detail;
	private TextView tv_detail_duration;
	private TextView tv_detail_distance;
	private RelativeLayout rl_map_routeplan_tab;
	private RelativeLayout rl_map_routeplan_map;
	private ListView lv_tansit_plan;
	private ImageView iv_mode_transit;
	private ImageView iv_mode_driving;
	private ImageView iv_mode_walking;
	private ImageView iv_back_map;
	private ImageView iv_back_tab;
	private BaiduMap mBaiduMap;
	/**
	 * First route line of the latest driving or walking result.
	 */
	RouteLine route;
	/**
	 * Built by SearchButtonProcess; the mode buttons in onClick reuse these nodes without
	 * rebuilding them.
	 */
	PlanNode stNode;
	PlanNode enNode;
	/**
	 * True while a single transit plan is shown on the map, so the back key returns to the list
	 * instead of closing the activity.
	 */
	boolean isTransitMapMode = false;
	// 路线覆盖物
	OverlayManager routeOverlay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map_routeplan);

		initView();
		// The "source" extra decides which Serializable type sits under "data".
		Bundle b = getIntent().getExtras();
		String source = b.getString("source");
		isReversal = b.getBoolean("isReversal");
		Loger.d("RoutePlan", "oncreate");
		if (source.equals("sts")) {
			StopToStopEntity stssEntity = (StopToStopEntity) b.getSerializable("data");
			startCity = stssEntity.getStartCity();
			start = stssEntity.getStartingPoint();
			endCity = stssEntity.getEndCity();
			end = stssEntity.getDestination();
			type = stssEntity.getType();
			lat = stssEntity.getLat();
		} else {
			// Only the destination is named here: start keeps its empty default, and the start
			// point comes from lat.
			PoiEntity entity = (PoiEntity) b.getSerializable("data");
			startCity = entity.getCity();
			endCity = entity.getCity();
			end = entity.getName();
			ptEnd = entity.getPt();
			type = entity.getType();
			lat = entity.getLat();
			Loger.d("route.RoutePlanActivity.onCreate()", "entity: " + entity);
		}
		// Shows the list or the map for the initial mode before any search has run.
		setTabByType(type);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// Results for all three search kinds arrive in this activity's on...RouteResult methods.
		mSearch.setOnGetRoutePlanResultListener(this);
		mBaiduMap = mMapView.getMap();
		
		
		// 搜索任务，在onResume中延迟执行，收到结果后取消
		reSearchTask = new Runnable() {
			public void run() {
				SearchButtonProcess();
			}

		};
	}

	private void initView(){
		mMapView = (MapView) findViewById(R.id.bmapView);

		iv_mode_transit = (ImageView) findViewById(R.id.iv_mode_transit);
		iv_mode_driving = (ImageView) findViewById(R.id.iv_mode_driving);
		iv_mode_walking = (ImageView) findViewById(R.id.iv_mode_walking);
		lv_tansit_plan = (ListView) findViewById(R.id.lv_tansit_plan);
		rl_map_routeplan_tab = (RelativeLayout) findViewById(R.id.rl_map_routeplan_tab);
		rl_map_routeplan_map = (RelativeLayout) findViewById(R.id.rl_map_routeplan_map);
		iv_back_map = (ImageView) findViewById(R.id.iv_back_map);
		iv_back_tab = (ImageView) findViewById(R.id.iv_back_tab);
		rl_map_routeplan_bottom_detail = (RelativeLayout) findViewById(R.id.rl_map_routeplan_bottom_detail);
		tv_detail_duration = (TextView) findViewById(R.id.tv_detail_duration);
		tv_detail_distance = (TextView) findViewById(R.id.tv_detail_distance);
		
		iv_back_map.setOnClickListener(this);
		iv_back_tab.setOnClickListener(this);
		iv_mode_driving.setOnClickListener(this);
		iv_mode_transit.setOnClickListener(this);
		iv_mode_walking.setOnClickListener(this);
		
		// Initial zoom level; a drawn route later refits the view with zoomToSpan.
		mMapView.getMap().setMapStatus(
				MapStatusUpdateFactory.zoomTo(16));
	}
	/**
	 * Transit shows the plan list and hides the map; driving and walking do the reverse. An
	 * unknown code leaves the views unchanged.
	 */
	private void setTabByType(String type) {
		if (type.equals("1")) {
			lv_tansit_plan.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			iv_mode_driving.setBackgroundResource(R.drawable.driving_normal);
			iv_mode_transit.setBackgroundResource(R.drawable.transit_select);
			iv_mode_walking.setBackgroundResource(R.drawable.walking_normal);
		} else if (type.equals("0")) {
			lv_tansit_plan.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			iv_mode_driving.setBackgroundResource(R.drawable.driving_select);
			iv_mode_transit.setBackgroundResource(R.drawable.transit_normal);
			iv_mode_walking.setBackgroundResource(R.drawable.walking_normal);
		} else if (type.equals("2")) {
			lv_tansit_plan.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			iv_mode_driving.setBackgroundResource(R.drawable.driving_normal);
			iv_mode_transit.setBackgroundResource(R.drawable.transit_normal);
			iv_mode_walking.setBackgroundResource(R.drawable.walking_select);
		}
	}

	/**
	 * Sends the request for one mode only; an unknown code sends nothing, so no result callback
	 * follows.
	 */
	private void searchByType(String type) {
		if(!isReversal){
			if (type.equals("0")) {
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
			} else if (type.equals("1")) {
				Loger.d("RoutePlan", "search:" + start + "|" + end);
				mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).to(enNode).city(startCity));
			} else if (type.equals("2")) {
				mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
			}
		}else{
			if (type.equals("0")) {
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(enNode).to(stNode));
			} else if (type.equals("1")) {
				Loger.d("RoutePlan", "search:" + start + "|" + end);
				mSearch.transitSearch((new TransitRoutePlanOption()).from(enNode).to(stNode).city(startCity));
			} else if (type.equals("2")) {
				mSearch.walkingSearch((new WalkingRoutePlanOption()).from(enNode).to(stNode));
			}
		}
		
	}

	// 坐标格式为"纬度|经度"，可解析时按坐标搜索，否则按城市和地名搜索
	private void SearchButtonProcess() {
		// The coordinate is used only if it is longer than 10 characters and contains "|". For
		// example, "39.915|116.404" splits into la "39.915" and lo "116.404".
		if (lat != null && lat.length() > 10 && lat.indexOf("|") > -1) {
			String la = lat.substring(0, lat.indexOf("|"));
			String lo = lat.substring(lat.indexOf("|") + 1);
			// parseDouble throws NumberFormatException if either part is not a number.
			LatLng pt = new LatLng(Double.parseDouble(la), Double.parseDouble(lo));
			stNode = PlanNode.withLocation(pt);
		} else {
			stNode = PlanNode.withCityNameAndPlaceName(startCity, start);
		}
		// The end point follows the same rule, with endCity and end as the fallback.
		if (ptEnd != null && ptEnd.length() > 10 && ptEnd.indexOf("|") > -1) {
			String la = ptEnd.substring(0, ptEnd.indexOf("|"));
			String lo = ptEnd.substring(ptEnd.indexOf("|") + 1);
			LatLng pt = new LatLng(Double.parseDouble(la), Double.parseDouble(lo));
			enNode = PlanNode.withLocation(pt);
		} else {
			enNode = PlanNode.withCityNameAndPlaceName(endCity, end);
		}
		searchByType(type);
	}


	@Override
	protected void onPause() {
		// Forwarded so that the map view pauses and resumes together with the activity.
		mMapView.onPause();
		Loger.d("RoutePlan", "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		// The search starts one second after each resume, not in onCreate.
		handler.postDelayed(reSearchTask, 1000);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Loger.d("RoutePlan", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Loger.d("RoutePlan", "onRestoreInstanceState");

	}

	@Override
	protected void onDestroy() {

		// Releases the search module before the map view, which is then set to null.
		mSearch.destroy();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// The pending reSearchTask is removed as soon as any answer arrives, including a failed
		// one.
		isSearchCompleted = true;
		handler.removeCallbacks(reSearchTask);
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			rl_map_routeplan_bottom_detail.setVisibility(View.VISIBLE);

			// Only the first of the returned route lines is shown and drawn.
			route = result.getRouteLines().get(0);
			String duration = MapRelativeUtils.changeSecondToHour(route.getDuration());
			String distance = MapRelativeUtils.changeMeterToKMeter(route.getDistance());
			tv_detail_duration.setText(duration);
			tv_detail_distance.setText(distance);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			// Clearing the map before addToMap removes the overlay of an earlier route or mode.
			mBaiduMap.clear();
			// Marker clicks on the map are handed to this overlay.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			// Moves and zooms the map so that the whole route is visible.
			overlay.zoomToSpan();
		} else {
			// A null result or any error code other than NO_ERROR only shows a toast; the previous
			// route stays on screen.
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		Loger.d("RoutePlan", "res:" + result);
		isSearchCompleted = true;
		handler.removeCallbacks(reSearchTask);
		// 获取结果
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			ArrayList<TransitPlanEntity> mTransitPlanEntities = new ArrayList<TransitPlanEntity>();
			// One TransitPlanEntity is built for each route line, in the same order as this list.
			ArrayList<TransitRouteLine> mTransitRouteLines = (ArrayList<TransitRouteLine>) result.getRouteLines();
			for (TransitRouteLine transitRouteLine : mTransitRouteLines) {

				TransitPlanEntity mTransitPlanEntity = new TransitPlanEntity();
				ArrayList<TransitRouteLine.TransitStep> mTransitSteps = (ArrayList<TransitRouteLine.TransitStep>) transitRouteLine.getAllStep();
				StringBuilder sb_Name = new StringBuilder();
				ArrayList<String> mTransitStepsInstructions = new ArrayList<String>();
				// Every step adds its instruction, but only steps with vehicle info add a line
				// title to the name.
				for (TransitRouteLine.TransitStep transitStep : mTransitSteps) {
					mTransitStepsInstructions.add(transitStep.getInstructions());

					VehicleInfo vehicleInfo = transitStep.getVehicleInfo();
					if (vehicleInfo != null) {
						String title = vehicleInfo.getTitle();
						sb_Name.append(title);
						sb_Name.append("→");
					}

				}
				String name = sb_Name.toString();
				// 去掉末尾的箭头
				if (name.length() > 0) {
					name = name.substring(0, name.length() - 1);
				}

				mTransitPlanEntity.setmName(name);
				String duration = MapRelativeUtils.changeSecondToHour(transitRouteLine.getDuration());
				String distance = MapRelativeUtils.changeMeterToKMeter(transitRouteLine.getDistance());
				mTransitPlanEntity.setmTime(duration);
				mTransitPlanEntity.setmDistance(distance);
				// Start and destination are the names from the extras, not the resolved
				// coordinates.
				mTransitPlanEntity.setmStart(start);
				mTransitPlanEntity.setmDestination(end);
				mTransitPlanEntity.setmTransitStepsInstructions(mTransitStepsInstructions);
				mTransitPlanEntities.add(mTransitPlanEntity);

			}

			// Entities and route lines are passed as parallel lists, so the adapter can use the
			// row position for both.
			lv_tansit_plan.setAdapter(new TransitPlanAdapter(mContext, mTransitPlanEntities, this, mTransitRouteLines,isReversal));

		} else {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		isSearchCompleted = true;
		handler.removeCallbacks(reSearchTask);
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			rl_map_routeplan_bottom_detail.setVisibility(View.VISIBLE);

			route = result.getRouteLines().get(0);
			String duration = MapRelativeUtils.changeSecondToHour(route.getDuration());
			String distance = MapRelativeUtils.changeMeterToKMeter(route.getDistance());
			tv_detail_duration.setText(duration);
			tv_detail_distance.setText(distance);

			WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			mBaiduMap.clear();
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		} else {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Called by TransitPlanAdapter when a row's route area is tapped: it switches from the plan
	 * list to the map and draws that one transit line.
	 */
	public void showTransitPlan(TransitRouteLine mTransitRouteLine) {
		lv_tansit_plan.setVisibility(View.GONE);
		mMapView.setVisibility(View.VISIBLE);
		rl_map_routeplan_tab.setVisibility(View.GONE);
		rl_map_routeplan_map.setVisibility(View.VISIBLE);
		rl_map_routeplan_bottom_detail.setVisibility(View.VISIBLE);
		String duration = MapRelativeUtils.changeSecondToHour(mTransitRouteLine.getDuration());
		String distance = MapRelativeUtils.changeMeterToKMeter(mTransitRouteLine.getDistance());
		tv_detail_duration.setText(duration);
		tv_detail_distance.setText(distance);
		TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
		mBaiduMap.clear();
		mBaiduMap.setOnMarkerClickListener(overlay);
		overlay.setData(mTransitRouteLine);
		overlay.addToMap();
		overlay.zoomToSpan();
		// Lets onKeyDown and iv_back_map switch back to the list.
		isTransitMapMode = true;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_tab:
			finish();
			break;
		case R.id.iv_mode_transit:
			// Switching mode updates type, the tab images and the visible view, then searches
			// again with the existing nodes.
			type = "1";
			setTabByType("1");
			searchByType("1");
			break;
		case R.id.iv_mode_driving:
			type = "0";
			setTabByType("0");
			searchByType("0");
			break;
		case R.id.iv_mode_walking:
			type = "2";
			setTabByType("2");
			searchByType("2");
			break;
		case R.id.iv_back_map:
			// Undoes showTransitPlan: plan list and tab bar visible again, map and map bar hidden.
			lv_tansit_plan.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			rl_map_routeplan_tab.setVisibility(View.VISIBLE);
			rl_map_routeplan_map.setVisibility(View.GONE);
			isTransitMapMode = false;
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first leaves the single-plan map view and consumes the key. Otherwise the activity
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTransitMapMode) {
				lv_tansit_plan.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.GONE);
				rl_map_routeplan_tab.setVisibility(View.VISIBLE);
				rl_map_routeplan_map.setVisibility(View.GONE);
				isTransitMapMode = false;
				return true;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode,event);
	}
}
