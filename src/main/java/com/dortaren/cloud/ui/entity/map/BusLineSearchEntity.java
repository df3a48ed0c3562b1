/*
 * Turns a bus-line search reply into a BusLineEntity and, when the bubble's detail area is tapped,
 * opens BusLineSearchActivity with that entity attached under the key "data"; before parseResult
 * has run the tap does nothing.
 */
package com.dortaren.cloud.ui.entity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortaren.cloud.common.maprelative.BusLineSearchActivity;
import com.dortaren.cloud.parse.net.TextResultEntity;

import org.json.JSONObject;

public class BusLineSearchEntity extends MapActionBaseEntity {

	private BusLineEntity mBusEntity;
	
	public BusLineSearchEntity(Context mContext, TextResultEntity mTextResultEntity) {
		super(mContext, mTextResultEntity);
	}

	@Override
	protected void parseResult(String searchResult) throws Exception {
		// Created before parsing, so if getString throws on a missing key the field still holds a
		// partly filled entity.
		mBusEntity = new  BusLineEntity();
		
		JSONObject jsObj = new JSONObject(searchResult);
		mBusEntity.setLine(jsObj.getString("line"));
		mBusEntity.setStartCity(jsObj.getString("city"));
	}

	@Override
	protected void invokeAction() {
		if (mBusEntity != null) {
			Intent mIntent = new Intent(mContext, BusLineSearchActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", mBusEntity);
			mIntent.putExtras(bundle);
			
			mContext.startActivity(mIntent);
		}
	}

}
