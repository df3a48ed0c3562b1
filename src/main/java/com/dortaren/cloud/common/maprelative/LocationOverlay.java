/*
 * A map screen that tracks the device. On create it starts a LocationClient that uses GPS and
 * bd09ll coordinates and scans every 5000 ms, sends each fix to an OverlayLocationListener built
 * with this activity, and passes map taps to an OverlayMapListener. Pause and resume are passed on
 * to the map view only.
 */
package com.dortaren.cloud.common.maprelative;

import android.location.LocationListener;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.dortaren.cloud.R;

public class LocationOverlay extends MapBaseActivity{
	//调用location service
	LocationClient locationClient;
	MapView mapView = null;
	//调用系统的location
	LocationListener systemLocationListener = null;
	int state = 0;
	BaiduMap mBaiduMap = null;
	public BaiduMap.OnMapClickListener mapViewListener = null;
	FrameLayout mapContainer = null;
	public OverlayLocationListener baiduLocationListener = 
		new OverlayLocationListener(this);
	public LocationNotifyListener locationCallback = null;
	int retryCount = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map_location);
		//用于展示图像
		mapView  = (MapView) findViewById(R.id.bmapView);
		// 地图控制器
		mBaiduMap = mapView.getMap();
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
		// The client starts here and stops only in onDestroy, so fixes keep arriving while the
		// activity is paused.
		locationClient.start();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		mapViewListener = new OverlayMapListener(this);
		mBaiduMap.setOnMapClickListener(mapViewListener);
		// 打开定位图层，每次定位结果由 baiduLocationListener 设置
		mBaiduMap.setMyLocationEnabled(true);
		
		
	}

	@Override
	protected void onDestroy() {
		// The client is stopped before the map view is destroyed.
		if(locationClient != null)
			locationClient.stop();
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
		super.onResume();
	}
}
