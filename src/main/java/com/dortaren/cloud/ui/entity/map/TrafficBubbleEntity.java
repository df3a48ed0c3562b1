/*
 * Shows a traffic-layer map inside a chat bubble and centres it on a place found by city keyword
 * search. initView sets up the map, zoom and PoiSearch listener. handleCore reads city and place
 * and starts a task that resends the search every 2 seconds until a reply arrives. onGetPoiResult
 * stops that task and draws the markers, and onRemove stops it and destroys the search.
 * isSearchCompleted is the shared flag that all three check or set.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.maprelative.MyPoiOverlay;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;

import org.json.JSONObject;

public class TrafficBubbleEntity extends AssistTextBubbleEntity implements OnGetPoiSearchResultListener {
    private MapView bmapView;
    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch;
    private String city;
    private String place;
    private RelativeLayout rl_detail;
    /**
     * Null until handleCore builds it. While isSearchCompleted is false it keeps re-posting
     * itself.
     */
    Runnable reSearchTask;
    //标志
    boolean isSearchCompleted = false;

    public TrafficBubbleEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
        super(mContext, mTextResultEntity, layoutID);
    }

    @Override
    protected void initView() {
        super.initView();
        rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
        bmapView = (MapView) convertView.findViewById(R.id.bmapView);
        ((AssistActivity) mContext).parentScrollView.addViewDealTouchBySelf(bmapView);
        mBaiduMap = bmapView.getMap();

        // Starting zoom before any result; zoomToSpan later replaces it.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
        mBaiduMap.setMapStatus(u);
        mBaiduMap.setTrafficEnabled(true);


        // Created here, so initView must run before handleCore starts the task that calls
        // mPoiSearch.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        setAnchorID(R.id.rl_detail);
    }

    @Override
    protected void handleCore(String searchResult) throws Exception {
        super.handleCore(searchResult);
        JSONObject jsonObject = new JSONObject(searchResult);
        city = jsonObject.getString("city");
        place = jsonObject.getString("place");

        // The task re-posts itself every 2000 ms while no reply has come. A reply arriving after 5
        // seconds means queries were sent at 0, 2 and 4 seconds.
        reSearchTask = new Runnable() {
            @Override
            public void run() {
                if (!isSearchCompleted) {
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city)
                            .keyword(place));
                    handler.postDelayed(this, 2000);
                }
            }
        };

        // No task is posted if the bubble was already removed or a reply already arrived.
        if (!isSearchCompleted) {
            handler.post(reSearchTask);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult detailResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The flag and callback removal come first, so no more queries go out after any reply,
        // error or not.
        isSearchCompleted = true;
        handler.removeCallbacks(reSearchTask);

        if (result.error == SearchResult.ERRORNO.NO_ERROR && result != null) {
            if (result.getTotalPoiNum() > 0) {
                // Earlier markers are cleared, and marker taps go to the new overlay.
                mBaiduMap.clear();
                MyPoiOverlay poiOverlay = new MyPoiOverlay((AssistActivity) mContext, mBaiduMap, mPoiSearch);
                mBaiduMap.setOnMarkerClickListener(poiOverlay);
                poiOverlay.setData(result);
                poiOverlay.addToMap();
                poiOverlay.zoomToSpan();

                // After fitting all markers, the map animates to the first POI that has a
                // location. The return stops at that one.
                for (PoiInfo info : result.getAllPoi()) {
                    if (info.location != null) {
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(info.location);
                        mBaiduMap.animateMapStatus(u);
                        return;
                    }
                }

            } else {
                // No hits: any cities suggested by the SDK are listed in a long toast.
                if (result.getSuggestCityList().size() > 0) {
                    String strInfo = "在";
                    for (int i = 0; i < result.getSuggestCityList().size(); i++) {
                        strInfo += result.getSuggestCityList().get(i).city;
                        strInfo += ",";
                    }
                    strInfo += "找到结果";
                    Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_LONG)
                    .show();
        }
    }

    public MapView getBmapView() {
        return bmapView;
    }

    @Override
    public void onRemove() {
        // Setting the flag and removing the task keeps a pending run from searching after
        // mPoiSearch is destroyed below.
        super.onRemove();
        ((AssistActivity) mContext).parentScrollView.removeViewDealTouchBySelf(bmapView);
        isSearchCompleted = true;
        handler.removeCallbacks(reSearchTask);
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }
}
