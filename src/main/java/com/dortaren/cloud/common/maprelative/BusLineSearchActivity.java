package com.dortaren.cloud.common.maprelative;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.dortaren.cloud.R;
import com.dortaren.cloud.ui.entity.map.SearchParamsEntity;

/**
 * Looks up a bus line in two steps: a POI search in the city, then a detail search started by the
 * listener.
 */
public class BusLineSearchActivity extends MapBaseActivity {
	MapView mapView = null;
	MKSearch search = null;
	String city   = "北京";
	String searchContent = "16";
	BMapManager mapManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map_routeplan);
		// The launching intent must carry a SearchParamsEntity under "data".
		SearchParamsEntity entity = (SearchParamsEntity)getIntent().getExtras().getSerializable("data");
		city = entity.getCity();
		searchContent = entity.getSearchContent();
		mapManager = MapEngineHolder.mapManager;
		mapView  = (MapView) findViewById(R.id.bmapView);
		mapView.getController().enableClick(true);
		mapView.getController().setZoom(16);
		mapView.displayZoomControls(true);
		mapView.setDoubleClickZooming(true);
		
		search = new MKSearch();
		search.init(mapManager, new BusLineSearchListener(this));			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map engine stops here and starts again in onResume before the map view resumes.
		mapManager.stop();
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {		
		mapManager.start();			
		mapView.onResume();
		// Every resume issues the POI search again.
		search.poiSearchInCity(city, searchContent);
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
