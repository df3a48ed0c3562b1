/*
 * Immutable value for one food or place row. All twelve values are fixed by the constructor and
 * exposed only through getters; there are no setters. Coordinates, price and distance stay as the
 * text they were given, with no parsing.
 */
package com.dortaren.cloud.ui.entity;

import com.dortaren.cloud.ui.entity.AttachedComponet.AttachIntentEvent;

/**
 * 美食/地点列表的一行：图片、名称、评分图、人均价格、分类、距离、经纬度、地址、电话、城市与点击动作。
 */
public class DeliciousPoiEntity {
	private String mScanImageIcon;
	private String mName;
	private String mRatingImgUrl;
	private String mPrice;
	private String mType;
	private String mDistance;
	private String mLatitude;
	private String mLongitude;
	private String mAddress;
	private String mTelephone;
	private String mCity;
	/**
	 * The action to run when this row is clicked.
	 */
	private AttachIntentEvent mItemClick;

	/**
	 * Each argument is stored exactly as passed, with no null check or conversion. Callers must
	 * keep to this parameter order, because most parameters are Strings and a swap would not be
	 * caught at compile time.
	 */
	public DeliciousPoiEntity(String scanImageIcon, String name, String ratingImgUrl, String price,
			String type, String distance, String latitude, String longitude, String address,
			String telephone, String city, AttachIntentEvent itemClick) {
		mScanImageIcon = scanImageIcon;
		mName = name;
		mRatingImgUrl = ratingImgUrl;
		mPrice = price;
		mType = type;
		mDistance = distance;
		mLatitude = latitude;
		mLongitude = longitude;
		mAddress = address;
		mTelephone = telephone;
		mCity = city;
		mItemClick = itemClick;
	}

	public String getmScanImageIcon() {
		return mScanImageIcon;
	}

	public String getmName() {
		return mName;
	}

	public String getmRatingImgUrl() {
		return mRatingImgUrl;
	}

	public String getmPrice() {
		return mPrice;
	}

	public String getmType() {
		return mType;
	}

	public String getmDistance() {
		return mDistance;
	}

	public String getmLatitude() {
		return mLatitude;
	}

	public String getmLongitude() {
		return mLongitude;
	}

	public String getmAddress() {
		return mAddress;
	}

	public String getmTelephone() {
		return mTelephone;
	}

	public String getmCity() {
		return mCity;
	}

	public AttachIntentEvent getmItemClick() {
		return mItemClick;
	}
}
