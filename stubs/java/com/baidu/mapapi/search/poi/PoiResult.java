/* Stand-in for the Baidu map 3.x PoiResult: one page of places found, or the other cities where
 * the keyword was found when the asked city has none. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	private final int totalPoiNum;
	private final List<PoiInfo> pois;
	private final List<CityInfo> suggestCities;

	PoiResult(ERRORNO error, int totalPoiNum, ArrayList<PoiInfo> pois, List<CityInfo> suggestCities) {
		this.error = error;
		this.totalPoiNum = totalPoiNum;
		this.pois = pois;
		this.suggestCities = suggestCities;
	}

	public int getTotalPoiNum() {
		return totalPoiNum;
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCities;
	}
}
