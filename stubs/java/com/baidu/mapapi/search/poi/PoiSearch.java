/* Stand-in for the Baidu map 3.x PoiSearch: keyword searches in a city or around a point, and the
 * detail search, answered from the stand-in POI table (PoiTable). A page holds at most 10 places.
 * Results reach the listener on the main thread after the call returns, as the real service's
 * replies do; none arrive after destroy(). */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.platform.comapi.search.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final int PAGE_CAPACITY = 10;
	private static final PoiInfo.POITYPE[] TYPES = PoiInfo.POITYPE.values();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiTable.Row> rows = PoiTable.inCity(option.city, option.keyword);
		List<CityInfo> cities = new ArrayList<CityInfo>();
		if (rows.isEmpty()) {
			for (String city : PoiTable.otherCities(option.city, option.keyword)) {
				CityInfo info = new CityInfo();
				info.city = city;
				cities.add(info);
			}
		}
		deliver(result(rows, cities));
		return true;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		LatLng at = option.location;
		deliver(result(PoiTable.nearby(at.latitude, at.longitude, option.radius, option.keyword), new ArrayList<CityInfo>()));
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult(PoiTable.byUid(option.uid) != null
				? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	/** Places found give NO_ERROR; none but other cities also NO_ERROR with the suggestions; else RESULT_NOT_FOUND. */
	private static PoiResult result(List<PoiTable.Row> rows, List<CityInfo> cities) {
		ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
		for (PoiTable.Row r : rows.subList(0, Math.min(rows.size(), PAGE_CAPACITY))) {
			PoiInfo info = new PoiInfo();
			info.name = r.name;
			info.uid = r.uid;
			info.address = r.address;
			info.phoneNum = r.phone;
			info.location = new LatLng(r.lat, r.lng);
			info.type = TYPES[r.type];
			info.hasCaterDetails = r.tags.contains("餐厅");
			pois.add(info);
		}
		SearchResult.ERRORNO error = rows.isEmpty() && cities.isEmpty()
				? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		return new PoiResult(error, rows.size(), pois, cities);
	}

	private void deliver(final PoiResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}
}
