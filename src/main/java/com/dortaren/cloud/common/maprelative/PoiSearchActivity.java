/*
 * Shows a map and runs a POI search configured by intent extras. The search is either by keyword
 * in a city or near a "lat|lng" point. The inherited handler re-runs reSearchTask every 2 s until
 * the first POI result arrives. A first failed result widens the radius to 10000 and searches once
 * more, and a second failure sends message 0 to the handler. A successful result draws an overlay
 * and centres on the first POI that has a location.
 */
package com.dortaren.cloud.common.maprelative;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;

public class PoiSearchActivity extends MapBaseActivity implements
    OnGetPoiSearchResultListener, BaiduMap.OnMapClickListener {
  private BaiduMap mBaiduMap;

  MapView mMapView = null;
  PoiSearch mPoiSearch = null;
  /**
   * These defaults are overwritten in onCreate. Bundle.getString returns null for a missing key,
   * so a missing extra leaves null here rather than the default.
   */
  String city = "北京";
  String content = "北京交通大学";
  String traffic = "0";
  String lat = null;
  boolean isLocationSearch = false;
  /**
   * Becomes true on the first POI result, whatever its error. This ends the retry loop.
   */
  boolean isSearchCompleted = false;
  /**
   * Search radius for nearby search, read from the "instance" extra. getInt gives 0 when that
   * extra is missing.
   */
  int nearDistance = 2000;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_map_poisearch);
    mMapView = (MapView) findViewById(R.id.bmapView);

    // 地图初始化
    mBaiduMap = mMapView.getMap();
    // 设置缩放级别
    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
    mBaiduMap.setOnMapClickListener(this);

    // The search object and its listener must exist before any search is posted from onResume.
    initParams();
    // The intent must carry extras; a null Bundle fails on the next line.
    Bundle b = this.getIntent().getExtras();
    city = b.getString("city");
    content = b.getString("search");
    traffic = b.getString("traffic");
    lat = b.getString("lat");
    nearDistance = b.getInt("instance");
    isLocationSearch = b.getBoolean("isLocationSearch", false);

    Loger.d("PoiSearchActivity.onCreate", "city: " + city + " | content: "
        + content + " | traffic: " + traffic + " | lat: " + lat
        + " | neadDistance: " + nearDistance + " | isLocationSearch: "
        + isLocationSearch);
    // Searches and reposts itself 2000 ms later until isSearchCompleted is true. It is first
    // posted from onResume.
    reSearchTask = new Runnable() {
      public void run() {
        if (!isSearchCompleted) {
          poiSearchProcess();
          // 再次启动
          handler.postDelayed(this, 2000);
        }
      }
    };
  }

  private void initParams() {
    // 初始化搜索模块，注册事件监听
    mPoiSearch = PoiSearch.newInstance();
    mPoiSearch.setOnGetPoiSearchResultListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 启动重新搜索任务
    if (!isSearchCompleted) {
      handler.post(reSearchTask);
    }
  }

  private void poiSearchProcess() {
    // geo搜索
    if (isLocationSearch) {
      mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(
          content));
    } else {
      // A nearby search needs at least 10 characters and a '|', for example
      // "39.915000|116.404000". Anything else falls back to a city search.
      if (lat != null && lat.length() >= 10 && lat.indexOf("|") != -1) {
        try {
          String la = lat.substring(0, lat.indexOf("|"));
          String lo = lat.substring(lat.indexOf("|") + 1);
          // An integer parse is tried first. Decimal input such as "39.915" throws
          // NumberFormatException and is handled by the double parse in the catch block.
          LatLng pt = new LatLng(Integer.parseInt(la), Integer.parseInt(lo));

          mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(content)
              .location(pt).radius((nearDistance)));
        } catch (Exception e) {
          e.printStackTrace();
          // Without a '.', no search is issued on this attempt. The retry task may run it again.
          if (lat.indexOf(".") > -1) {
            String la = lat.substring(0, lat.indexOf("|"));
            String lo = lat.substring(lat.indexOf("|") + 1);
            LatLng pt = new LatLng(Double.parseDouble(la),
                Double.parseDouble(lo));
            mPoiSearch.searchNearby((new PoiNearbySearchOption())
                .keyword(content).location(pt).radius(nearDistance));
          }
        }

      } else {
        // geo搜索
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(
            content));

      }
    }
  }

  @Override
  protected void onDestroy() {
    // The search object is destroyed before the map view, and super runs last.
    mPoiSearch.destroy();
    mMapView.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onGetPoiDetailResult(PoiDetailResult result) {
    if (result.error != SearchResult.ERRORNO.NO_ERROR) {
      Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, "成功，查看详情页面", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onGetPoiResult(PoiResult result) {
    isSearchCompleted = true;
    // Stops any pending retry. The widened search below is issued directly instead.
    handler.removeCallbacks(reSearchTask);
    if (result.error != SearchResult.ERRORNO.NO_ERROR || result == null) {
      // The first failure widens the radius, for example from 2000 to 10000, and searches again.
      // In city-search mode the radius is unused, so the same city search simply repeats once.
      if (nearDistance != 10000) {
        nearDistance = 10000;
        poiSearchProcess();
        Loger.i("poisearch", "第二次10km请求开始！");

        return;
      } else {
        handler.obtainMessage(0).sendToTarget();
        return;
      }
    }
    if (result.getTotalPoiNum() > 0) {
      // 清掉覆盖物
      mBaiduMap.clear();
      // Marker clicks go to the overlay, which also receives the search object.
      MyPoiOverlay poiOverlay = new MyPoiOverlay(this, mBaiduMap, mPoiSearch);
      mBaiduMap.setOnMarkerClickListener(poiOverlay);
      poiOverlay.setData(result); // 设置覆盖物, 准备添加操作
      poiOverlay.addToMap(); // 添加进地图上
      poiOverlay.zoomToSpan(); // 缩放比例

      // Centres on the first POI with a non-null location and stops after that one.
      for (PoiInfo info : result.getAllPoi()) {
        if (info.location == null) {
          continue;
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(info.location);
        mBaiduMap.animateMapStatus(u);
        break;
      }
    } else if (result.getSuggestCityList().size() > 0) {
      // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
      String strInfo = "在";
      // Each city is followed by a comma. For example, 上海 and 天津 give "在上海,天津,找到结果".
      for (int i = 0; i < result.getSuggestCityList().size(); i++) {
        strInfo += result.getSuggestCityList().get(i).city;
        strInfo += ",";
      }
      strInfo += "找到结果";
      Toast.makeText(PoiSearchActivity.this, strInfo, Toast.LENGTH_LONG).show();
    }

  }

  @Override
  public void onMapClick(LatLng arg0) {

  }

  @Override
  public boolean onMapPoiClick(MapPoi arg0) {
    return false;
  }

}
