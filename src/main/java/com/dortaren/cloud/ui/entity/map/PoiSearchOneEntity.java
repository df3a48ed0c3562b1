/*
 * Turns a server navigation reply into one city keyword search through the Baidu map SDK and
 * converts the hits into PoiEntity rows. parseServerResult has to run before requestSearch,
 * because it builds naviEntity and picks the keyword, city and mode code that requestSearch and
 * the row building read. Results come back through onGetPoiResult, which fills the inherited
 * poiResult list and then signals the inherited handler. It also shares lat, city, searchStr,
 * isReversal, isSearchCompleted and nearDistance with the base class.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.maprelative.LocationResult;
import com.dortaren.cloud.parse.net.TextResultEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class PoiSearchOneEntity extends PoiSearchEntity
        implements OnGetPoiSearchResultListener {
    /**
     * Holds the parsed start and end places and cities. It stays null until parseServerResult
     * runs, and requestSearch reads it without a check.
     */
    protected NaviEntity naviEntity;
    /**
     * Mode code copied into every PoiEntity type: "0" driving, "1" transit, "2" walking. It stays
     * as it was if the server mode is empty or any other word.
     */
    protected String mode;

    public PoiSearchOneEntity(Context mContext, TextResultEntity mTextResultEntity) {
        super(mContext, mTextResultEntity);
    }

    @Override
    protected void parseServerResult(String strResult) throws Exception {
        JSONObject jsObj = new JSONObject(strSearchResult);
        String mode = jsObj.getString("mode");
        String city = jsObj.getString("city");
        String endCity = jsObj.getString("end_city");
        String start_place = jsObj.getString("start_place");
        String end_place = jsObj.getString("end_place");
        naviEntity = new NaviEntity();
        naviEntity.setMode(mode);
        naviEntity.setCity(city);
        naviEntity.setEnd_city(endCity);
        naviEntity.setStart_place(start_place);
        naviEntity.setEnd_place(end_place);

        // The device point from MapRelativeUtils replaces lat only when it is non-empty. Otherwise
        // lat keeps its earlier value.
        String lat_bd = MapRelativeUtils.getBDPoint(mContext);
        if (!TextUtils.isEmpty(lat_bd))
            this.lat = lat_bd;

        // A non-empty start place wins. For start "A" and end "B", searchStr becomes "A" with the
        // start city. If both are empty, searchStr and city are left unchanged. getQueryFailStr
        // reads both.
        if (!naviEntity.getStart_place().isEmpty()) {
            this.searchStr = start_place;
            this.city = city;
        } else if (!naviEntity.getEnd_place().isEmpty()) {
            this.searchStr = end_place;
            this.city = endCity;
        }

        if (!TextUtils.isEmpty(mode)) {
            if (mode.equals("driving"))
                this.mode = "0";

            else if (mode.equals("transit"))
                this.mode = "1";
            else if (mode.equals("walking"))
                this.mode = "2";
        }
    }

    @Override
    protected void requestSearch() {

        // A search runs only when exactly one place is set. isReversal is true when the start
        // place is searched and false for the end place.
        if (!naviEntity.getStart_place().isEmpty() && naviEntity.getEnd_place().isEmpty()) {
            isReversal = true;
            mSearch.searchInCity((new PoiCitySearchOption()).city(naviEntity.getCity())
                    .keyword(naviEntity.getStart_place()));
        } else if (naviEntity.getStart_place().isEmpty() && !naviEntity.getEnd_place().isEmpty()) {
            isReversal = false;
            mSearch.searchInCity((new PoiCitySearchOption()).city(naviEntity.getEnd_city())
                    .keyword(naviEntity.getEnd_place()));
        } else {//start_place, end_place均为空或均不为空
            // Both places empty or both set: no search is sent. The flag is marked done and an
            // empty message is sent so the handler side still gets a reply.
            UIHelper.toastMessage(mContext, "未找到相关结果");
            isSearchCompleted = true;
            handler.obtainMessage().sendToTarget();
        }
    }

    @Override
    protected String getQueryFailStr() {
        // The failure text is filled with the city first and the keyword second.
        return String.format(mContext.getString(R.string.PoiSearchLocationEntity_query_error), city, searchStr);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult detailResult) {
        Log.d("onGetPoiDetailResult", "" + detailResult);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Set first, so every branch below counts the search as finished.
        isSearchCompleted = true;

        if (result.error == SearchResult.ERRORNO.NO_ERROR && result != null) {
            if (result.getTotalPoiNum() > 0) {
                ArrayList<PoiInfo> mPoiInfos = (ArrayList<PoiInfo>) result.getAllPoi();
                // Emptied before filling, so rows from an earlier callback never mix with this
                // one.
                poiResult.clear();
                for (int i = 0; i < mPoiInfos.size(); i++) {
                    PoiEntity poiEntity = new PoiEntity();
                    PoiInfo mk = mPoiInfos.get(i);
                    String phone = mk.phoneNum;
                    if (phone != null) {
                        // Only numbers longer than 6 characters are kept, cut at the first comma.
                        // For example, "010-1234567,010-7654321" becomes "010-1234567" with state
                        // "1". Shorter or null numbers give an empty phone and state "0".
                        if (phone.length() > 6) {
                            String phone_Result = phone;
                            if (phone.contains(",")) {
                                phone_Result = phone.substring(0, phone.indexOf(","));
                            }
                            poiEntity.setPhone(phone_Result);
                            poiEntity.setState("1");
                        } else {
                            poiEntity.setPhone("");
                            poiEntity.setState("0");
                        }
                    } else {
                        poiEntity.setPhone("");
                        poiEntity.setState("0");
                    }

                    PoiInfo.POITYPE poiType = mk.type;
                    // SDK POI kinds map to 0–4. Any other kind leaves the PoiEntity default.
                    switch (poiType) {
                        case POINT:// 普通点
                            poiEntity.setPoiType(0);
                            break;
                        case BUS_STATION://公交车站
                            poiEntity.setPoiType(1);
                            break;
                        case BUS_LINE:// 公交路线
                            poiEntity.setPoiType(2);
                            break;
                        case SUBWAY_STATION:// 地铁站
                            poiEntity.setPoiType(3);
                            break;
                        case SUBWAY_LINE://地铁路线
                            poiEntity.setPoiType(4);
                            break;
                    }


                    String name = mk.name;
                    StringUtil.delAngleBrackets(name);
                    StringUtil.extractBracket(name);
                    // A name containing 隧道 is dropped unless it ends with it and has no 公司. Names
                    // that are kept get every 隧道 replaced by 洞穴.
                    if (name != null && name.contains("隧道")) { // 含有隧道
                        if (!name.endsWith("隧道") || name.contains("公司")) { // 不以隧道结尾 || 含公司: 跳过此项
                            continue;
                        }
                        name = name.replaceAll("隧道", "洞穴");
                    }
                    // Long names are cut to 12 characters plus "...". A 20-character name becomes
                    // 15 characters; 15 or fewer stay whole.
                    if (name.length() > 15) {
                        name = name.substring(0, 12);
                        name += "...";
                    }
                    poiEntity.setName(name);

                    String address = mk.address;
                    // Everything from the first "(" on is dropped from the address.
                    if (address.indexOf("(") > -1)
                        address = address.substring(0, address.indexOf("("));
                    poiEntity.setAddress(address);
                    poiEntity.setCity(city);
                    poiEntity.setLat(lat);
                    if (mk.location != null)
                        poiEntity.setPt(mk.location.latitude + "|" +
                                mk.location.longitude);

                    // Distance is measured from the app's last located point to the POI. It is
                    // left unset when no location result exists yet.
                    VoiceApplication app = (VoiceApplication) mContext.getApplicationContext();
                    LocationResult result_Location = app.locationManager.getmLocationResult();
                    if (result_Location != null) {
                        LatLng geoPoint_Source = result_Location.getPt();
                        double distance = DistanceUtil.getDistance(geoPoint_Source, mk.location);
                        poiEntity.setDistance(distance);
                    }
                    poiEntity.setType(mode);
                    poiResult.add(poiEntity);
                }

                // One message is sent after the whole list is built, not one per row.
                handler.obtainMessage().sendToTarget();

            } else {
                // No hits: cities suggested by the SDK are toasted, e.g. "在北京,上海,找到结果". This
                // branch sends no handler message.
                if (result.getSuggestCityList().size() > 0) {
                    String strInfo = "在";
                    for (int i = 0; i < result.getSuggestCityList().size(); i++) {
                        strInfo += result.getSuggestCityList().get(i).city;
                        strInfo += ",";
                    }
                    strInfo += "找到结果";
                    UIHelper.toastMessage(mContext, strInfo);
                }
            }
        } else {
            // On an error, when nearDistance is not yet 10000, the search is set up again with
            // 10000 and transport_type 1 and resent. Once it is 10000, the error sends message 0.
            if (nearDistance != 10000) {
                transport_type = 1;
                nearDistance = 10000;
                initializeSearch();
                requestSearch();
                Loger.i("map_debug", "第二次10km请求开始！");
            } else {
                handler.obtainMessage(0).sendToTarget();

            }
        }
    }
}
