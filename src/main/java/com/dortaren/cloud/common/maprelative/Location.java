/*
 * Gets one device location through the Baidu location client, then the nearest bus stop through a
 * nearby POI search. Callers build it with a listener and call startLoaction. MyLocationListenner
 * receives the fix, converts the raw point to Baidu coordinates, reports a LocationResult to the
 * listener, starts the search and stops the client. onGetPoiResult later picks a station, writes
 * it into the same mResult the listener already holds, and stores a summary string under the
 * location shared preference. The fields pt, noBDpt, mResult and station carry state from the
 * location callback to the search callback.
 */
package com.dortaren.cloud.common.maprelative;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.ui.entity.map.MapRelativeUtils;

import java.util.List;

public class Location implements OnGetPoiSearchResultListener {
    private final static String TAG = "baidulocation";
    String city;
    String station;
    public LocationClient mLocationClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    String result;
    String strAddr = null;
    LocationResult mResult = null;
    ILocationListener listener;
    /**
     * Application context, used for shared preferences, log files and saving map points.
     */
    private Context ctx;
    /**
     * Fix converted to Baidu coordinates, used for the nearby search and for picking the nearest
     * station; noBDpt keeps the unconverted fix.
     */
    LatLng pt;
    LatLng noBDpt;

    private PoiSearch mPoiSearch;

    public Location(Context of, ILocationListener l) {
        ctx = of.getApplicationContext();
        this.listener = l;
        initParams();
        // The client gets the caller's context rather than ctx, and the single myListener instance
        // handles every fix.
        mLocationClient = new LocationClient(of);
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all");
        option.disableCache(true);
        // These POI settings belong to the client's own request; the bus stop comes from the
        // separate nearby search with a 5000 radius.
        option.setPoiNumber(5);
        option.setPoiDistance(1000); // poi查询距离
        option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
        option.setTimeOut(10000);
        mLocationClient.setLocOption(option);
    }

    private void initParams() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    public ILocationListener getListener() {
        return listener;
    }

    public void setListener(ILocationListener l) {
        this.listener = l;
    }

    /**
     * Logs the stored summary and the current result, then starts the client; the fix arrives
     * later in MyLocationListenner.onReceiveLocation.
     */
    public void startLoaction() {
        FileUtils.write2File("location_log.txt",
                "location." + TAG + ".startLoaction --->:   sharedPrefUtis" + SharedPrefUtils.readStringFromSharedPref(ctx, "location") + " | mResult: " + mResult,
                true);
        Loger.d("location." + TAG + ".startLoaction", "startLoaction --->,sharedPrefUtis: " + SharedPrefUtils.readStringFromSharedPref(ctx, "location"));
        Loger.d("location." + TAG + ".startLoaction", "startLoaction --->,mResult: " + mResult);
        mLocationClient.start();
    }

    public void stopLocation() {
        FileUtils.write2File("location_log.txt", "location." + TAG + ".stopLocation --->: mResult: +" + mResult, true);
        Loger.d("location." + TAG + ".stopLocation", "stopLocation --->,mResult: " + mResult + "\n\n\n");
        mLocationClient.stop();
    }

    /**
     * Returns the index of the POI closest to pt by the sum of absolute latitude and longitude
     * differences, a coarse distance in degrees. Type 1 skips anything that is not a bus station,
     * and if nothing qualifies index 0 is returned. Example: pt at 30.00,120.00 and a POI at
     * 30.01,119.98 score 0.01 + 0.02 = 0.03.
     */
    public int getNearest(List<PoiInfo> array, LatLng pt, int type)
    {
        // The start value is above any possible score, since the two differences sum to at most
        // 540.
        double iDistance = 10000000;
        int iPosition = 0;
        for (int i = 0; i < array.size(); i++)
        {
            PoiInfo info = array.get(i);
            if(type!=1 || info.type==PoiInfo.POITYPE.BUS_STATION)
            {
                double iTemp = Math.abs(pt.latitude - info.location.latitude) + Math.abs(pt.longitude - info.location.longitude);
                if (iTemp < iDistance)
                {
                    iDistance = iTemp;
                    iPosition = i;
                }
            }
        }
        return iPosition;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult detailResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        FileUtils.write2File("location_log.txt", "location." + TAG + ".onGetPoiResult error: " + poiResult.error, true);
        Loger.i("location." + TAG, "gpslocation:onGetPoiResult:" + poiResult.error);
        // On a search error the client is stopped, and neither the bus stop nor the stored summary
        // changes.
        if (poiResult.error != SearchResult.ERRORNO.NO_ERROR || poiResult == null) {
            stopLocation();
            return;
        }
        if (poiResult.getTotalPoiNum() > 0) {
            List<PoiInfo> array = poiResult.getAllPoi();

            // pt is normally set by the location callback before the search starts; in that case
            // the else branch takes the closest bus-station POI.
            if(pt==null)
            {
                //返回的结果中距离排列最靠前的车站就是最近的车站，
                //为了防止该模块不准确，对返回车站数据增加简单过滤，剔除了有"()"的车站
                for (int i = 0; i < array.size(); i++) {
                    PoiInfo info = array.get(i);
                    Loger.i("location." + TAG, "station:" + info.name + ":" + info.location.latitude + ":" + info.location.longitude);
                    if (info.name != null && info.name.indexOf("(") == -1) {
                        station = info.name;
                        break;
                    }
                }
            }
            else
            {
                Loger.i("msg", "point11:" + pt.latitude + ":" + pt.longitude);
                int iPos = getNearest(array, pt, 1);
                PoiInfo info = array.get(iPos);
                station = info.name;
                Loger.i("location." + TAG, "iPos1:" + iPos + ":" + info.address + ":" + info.name);
            }

            // Names of one character or less are not stored, so the bus stop keeps the empty value
            // given when mResult was built.
            if (station != null && station.length() > 1) {
                mResult.setBusStop(station);
            }
            // getLat already holds the latitude and longitude pair, so address A, fix 30.1,120.2
            // and stop S give loc=A&latitude=30.1&longitude=120.2&nearest_poi_name=S.
            String strResult = "loc=" + mResult.getLoc() + "&" + mResult.getLat() + "&nearest_poi_name=" + mResult.getBusStop();
            SharedPrefUtils.writeStringSharedPref(ctx, "location", strResult);
        }
        stopLocation();
    }

    /**
     * Receives fixes from the LocationClient and drives the rest of the flow through the outer
     * class's fields.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes count; a null location or any other type reports failure
            // and stops the client.
            if (location != null
                    && (location.getLocType() == BDLocation.TypeGpsLocation || location
                    .getLocType() == BDLocation.TypeNetWorkLocation)) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nerror code : ");
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                sb.append(location.getRadius());

                // The raw fix is kept in noBDpt, and its conversion from COMMON coordinates to
                // Baidu ones goes into pt.
                noBDpt = new LatLng(location.getLatitude(), location.getLongitude());
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(noBDpt);
                pt = converter.convert();
                sb.append("\n省：");
                sb.append(location.getProvince());
                sb.append("\n市：");
                sb.append(location.getCity());
                sb.append("\n区/县：");
                sb.append(location.getDistrict());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                String loc_city = location.getCity();
                String strAddress = location.getAddrStr();
                // A fix without a city or an address is reported as a failure (so the manager does
                // not stay LOCATIONING) and starts no search, but the points are still saved below.
                if (!TextUtils.isEmpty(loc_city) && !TextUtils.isEmpty(strAddress)) {
                    strAddr = location.getAddrStr();
                    city = loc_city;
                    mResult = new LocationResult(pt, strAddress, "latitude="
                            + noBDpt.latitude + "&longitude=" + noBDpt.longitude, loc_city, "");
                    mResult.setNoBDpt(noBDpt);
                    // The listener gets the result before the search runs, so its bus stop is
                    // still empty; onGetPoiResult fills it in on the same object later.
                    listener.onSuccess(mResult);

                    mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("公交站").location(pt)
                            .radius(5000));

                } else {
                    listener.onFailed("定位失败");
                }
                // The client stops after the first usable fix, so each startLoaction yields one
                // location; onGetPoiResult stops it again when the search ends.
                stopLocation();
                sb.append("\nsdk version : ");
                sb.append(mLocationClient.getVersion());
                sb.append("\nisCellChangeFlag : ");
                sb.append(location.isCellChangeFlag());
                MapRelativeUtils.saveGeoPoint(ctx, pt, noBDpt);
                Loger.i("baidulocation", sb.toString());
                FileUtils.write2File("location_log.txt", "location." + TAG + ".onReceiveLocation locationInfo: " + sb.toString(), true);
            } else {
                Loger.d("location." + TAG, "location failed");
                listener.onFailed("定位失败");
                stopLocation();
            }
        }

        /**
         * Only builds and logs a description of the POI fix; nothing reaches the listener.
         */
        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null) {
                return;
            }
            StringBuffer sb = new StringBuffer(256);
            sb.append("Poi time : ");
            sb.append(poiLocation.getTime());
            sb.append("\nerror code : ");
            sb.append(poiLocation.getLocType());
            sb.append("\nlatitude : ");
            sb.append(poiLocation.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(poiLocation.getLongitude());
            sb.append("\nradius : ");
            sb.append(poiLocation.getRadius());
            if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(poiLocation.getAddrStr());
            }
            if (poiLocation.hasPoi()) {
                sb.append("\nPoi:");
                sb.append(poiLocation.getPoi());
            } else {
                sb.append("noPoi information");
            }

            Loger.d("baidulocation", sb.toString());
        }

    }
}
