/*
 * Shows a map and finds a bus line in two steps: a keyword POI search in a city, whose result
 * BusLineSearchListener turns into a bus line search by uid and then draws. The city and keyword
 * come from a SearchParamsEntity passed as the "data" extra and replace the field defaults.
 */
package com.dortaren.cloud.common.maprelative;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.entity.map.SearchParamsEntity;

public class BusLineSearchActivity extends MapBaseActivity {
	MapView mapView = null;
	BaiduMap mBaiduMap = null;
	PoiSearch search = null;
	BusLineSearch busLineSearch = null;
	String city   = "北京";
	String searchContent = "16";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a plain map (the route-plan layout keeps its map hidden under the plan list)
		setContentView(R.layout.ac_map_location);
		// The intent must carry extras holding "data", or this line throws.
		SearchParamsEntity entity = (SearchParamsEntity)getIntent().getExtras().getSerializable("data");
		city = entity.getCity();
		searchContent = entity.getSearchContent();
		mapView  = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		
		// A single listener serves both searches, so the POI result can start the line search.
		BusLineSearchListener listener = new BusLineSearchListener(this);
		search = PoiSearch.newInstance();
		search.setOnGetPoiSearchResultListener(listener);
		busLineSearch = BusLineSearch.newInstance();
		busLineSearch.setOnGetBusLineSearchResultListener(listener);
	}

	@Override
	protected void onDestroy() {
		// Both searches are destroyed before the map view.
		search.destroy();
		busLineSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {		
		mapView.onResume();
		// The POI search runs on every resume, so coming back to this screen repeats the lookup.
		search.searchInCity(new PoiCitySearchOption().city(city).keyword(searchContent));
		super.onResume();
	}
}
