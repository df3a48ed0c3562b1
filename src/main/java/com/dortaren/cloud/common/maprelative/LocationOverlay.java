package com.dortaren.cloud.common.maprelative;

import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.dortaren.cloud.R;

/**
 * Shows the device's position on the map, refreshed by periodic location scans.
 */
public class LocationOverlay extends MapBaseActivity{
	//调用location service
	LocationClient locationClient;
	MapView mapView = null;
	//调用系统的location
	LocationListener systemLocationListener = null;
	MyLocationOverlay overlay = null;
	int state = 0;
	BMapManager mapManager = null;
	MapController mapController = null;
	public MKMapViewListener mapViewListener = null;
	FrameLayout mapContainer = null;
	public OverlayLocationListener baiduLocationListener = 
		new OverlayLocationListener(this);
	public LocationNotifyListener locationCallback = null;
	MyLocationOverlay myLocationOverlay = null;
	int retryCount = 0;
	LocationData locationData = null;//保存定位信息的数据结构
	Handler uiHandler = new OverlayHandler(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map_location);
		mapManager = MapEngineHolder.mapManager;
		//用于展示图像
		mapView  = (MapView) findViewById(R.id.bmapView);
		// 地图图像控制器
		mapController = mapView.getController();
		mapView.setLongClickable(true);

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(baiduLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置多久扫描一次，单位为毫秒
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		// The client runs from here until onDestroy. onPause does not stop it.
		locationClient.start();
		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);
		// 启用自动的集成缩放控件，将会在 map view之上显示缩放
		mapView.setBuiltInZoomControls(true);
		mapViewListener = new OverlayMapListener(this);
		mapView.regMapViewListener(mapManager, mapViewListener);
		myLocationOverlay = new MyLocationOverlay(mapView);
		
		// The overlay is given this single LocationData object, kept in a field so later fixes can
		// update it.
		locationData = new LocationData();
		myLocationOverlay.setData(locationData);

		// The overlay is added before the refresh below so the first draw includes it.
		mapView.getOverlays().add(myLocationOverlay);
		// 启用MyLocationOverlay中的指南针
		myLocationOverlay.enableCompass();
		
		mapView.refresh();
		
		
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map view is destroyed.
		if(locationClient != null)
			locationClient.stop();
        mapView.destroy();		
		super.onDestroy();
	}

	@Override
	protected void onPause() {		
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
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
