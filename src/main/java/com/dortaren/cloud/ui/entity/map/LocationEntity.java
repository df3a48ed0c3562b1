/*
 * Reads cmd and traffic from a location reply and, when the detail area is tapped, opens
 * LocationOverlay.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;
import android.content.Intent;

import com.dortaren.cloud.common.maprelative.LocationOverlay;
import com.dortaren.cloud.parse.net.TextResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationEntity extends MapActionBaseEntity {
	
	int cmd = 0;
	int traffic = 0;

	public LocationEntity(Context mContext,
			TextResultEntity mTextResultEntity) {
		super(mContext, mTextResultEntity);
	}
	
	@Override
	protected void invokeAction() {
		// The traffic extra is the literal 0; neither parsed field is read here.
		Intent it = new Intent(mContext, LocationOverlay.class);
		it.putExtra("traffic", 0);
		mContext.startActivity(it);
	}

	@Override
	protected void parseResult(String searchResult) {
		// A malformed reply or a missing key is only logged, leaving the fields at their previous
		// values, which start at 0.
		try {
			JSONObject jsonObj = new JSONObject(searchResult);
			cmd = jsonObj.getInt("cmd");
			traffic = jsonObj.getInt("traffic");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
