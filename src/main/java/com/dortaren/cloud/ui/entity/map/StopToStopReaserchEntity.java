/*
 * Parses a route request reply into a StopToStopEntity and opens RoutePlanActivity with it.
 * parseResult has to run first, since invokeAction does nothing while stsEntity is null.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortaren.cloud.common.maprelative.RoutePlanActivity;
import com.dortaren.cloud.parse.net.TextResultEntity;

import org.json.JSONObject;

public class StopToStopReaserchEntity extends MapActionBaseEntity {
	private StopToStopEntity stsEntity;
	
	public StopToStopReaserchEntity(Context mContext, TextResultEntity mTextResultEntity) {
		super(mContext, mTextResultEntity);
	}

	@Override
	protected void parseResult(String searchResult) throws Exception {
		stsEntity = new StopToStopEntity();
		JSONObject jsObj = new JSONObject(searchResult);
		// The apptype 961 form carries only a destination and one city. That city is used as both
		// start and end city, with an empty starting point and type "1".
		if (jsObj.getInt("apptype") == 961) {
			stsEntity.setDestination(jsObj.getString("search"));
			String tempCity = jsObj.getString("city");
			stsEntity.setEndCity(tempCity);
			stsEntity.setStartCity(tempCity);
			stsEntity.setStartingPoint("");
			stsEntity.setType("1");
			stsEntity.setLat(jsObj.getString("lat"));
		} else {
			stsEntity.setDestination(jsObj.getString("end"));
			stsEntity.setEndCity(jsObj.getString("endCity"));
			stsEntity.setStartCity(jsObj.getString("startCity"));
			stsEntity.setStartingPoint(jsObj.getString("start"));
			stsEntity.setType(jsObj.getString("type"));
			stsEntity.setLat(jsObj.getString("lat"));
		}
		
		// A non-empty device point from MapRelativeUtils overrides the lat read from the reply in
		// either branch.
		String latlng_bd = MapRelativeUtils.getBDPoint(mContext);
		if (!TextUtils.isEmpty(latlng_bd)) 
			stsEntity.setLat(latlng_bd); 
			
	}

	@Override
	protected void invokeAction() {
		if (stsEntity != null) {
			Intent it = new Intent(mContext, RoutePlanActivity.class);
			Bundle bundle = new Bundle();
			// The entity travels as a Serializable under "data", tagged with "sts" under "source".
			bundle.putString("source", "sts");
			bundle.putSerializable("data", stsEntity);
			it.putExtras(bundle);
			mContext.startActivity(it);
		}
	}
}
