/*
 * Runs the same place search bubble as PoiSearchEntity, but always queries by city and keyword,
 * never around a point. It tags the map screen launch as a location search and fills the failure
 * text with the city instead of the position.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.maprelative.PoiSearchActivity;
import com.dortaren.cloud.parse.net.TextResultEntity;

public class PoiSearchLocationEntity extends PoiSearchEntity {

	public PoiSearchLocationEntity(Context context,
			TextResultEntity mTextResultEntity) {
		super(context, mTextResultEntity);
	}
	
	@Override
	protected void requestSearch() {
		// Because the query is always by city, lat and nearDistance never shape the request and
		// the parent's coordinate parsing never runs.
		mSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(searchStr));
	}

	@Override
	protected void viewItemInMapView(PoiEntity poiEntity) {
		super.viewItemInMapView(poiEntity);
		Loger.d("RoutePlanActivity.PoiSearchLocationEntity.viewItemInMapView", "poiEntity: " + poiEntity);
	}

	@Override
	protected void openMapView() {
		Intent it = new Intent(mContext, PoiSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("lat", lat);
		bundle.putString("city", city);
		bundle.putString("search", searchStr);
		bundle.putString("traffic", "0");
		bundle.putInt("instance", nearDistance);
		// This extra is the only difference from the parent's bundle.
		bundle.putBoolean("isLocationSearch", true);
		it.putExtras(bundle);
		mContext.startActivity(it);
	}

	@Override
	protected String getQueryFailStr() {
		return String.format(
				mContext.getString(R.string.PoiSearchLocationEntity_query_error), city,
				strKeyword);
	}
}
