/*
 * Holds one location fix: the Baidu-coordinate point, the raw point, the address, a
 * latitude/longitude query string, the city and the nearest bus stop. Location builds it on a fix
 * and later sets the bus stop on the same instance.
 */
package com.dortaren.cloud.common.maprelative;

import com.baidu.mapapi.model.LatLng;

public final class LocationResult {

	LatLng pt;
	String loc;
	String latlong;
	String city;
	String busStop;
	LatLng noBDpt;

	public LocationResult(LatLng pt, String loc, String latlong, String city,
			String bestStop) {
		this(pt, loc, latlong, city);
		this.busStop = bestStop;
	}

	public LocationResult(LatLng pt, String loc, String latlong, String city) {
		super();
		this.pt = pt;
		this.loc = loc;
		this.latlong = latlong;
		this.city = city;
	}

	public LatLng getPt() {
		return pt;
	}

	public void setPt(LatLng pt) {
		this.pt = pt;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	/**
	 * Returns the latlong string, which Location builds from the raw point as
	 * latitude=...&longitude=....
	 */
	public String getLat() {
		return latlong;
	}

	public void setLat(String lat) {
		this.latlong = lat;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBusStop() {
		return busStop;
	}

	public void setBusStop(String bestStop) {
		this.busStop = bestStop;
	}

	public LatLng getNoBDpt() {
		return noBDpt;
	}

	public void setNoBDpt(LatLng noBDpt) {
		this.noBDpt = noBDpt;
	}

	@Override
	public String toString() {

		// pt must be set, since its coordinates are read directly.
		return "pt: " + pt.latitude + "," + pt.longitude + " | address: " + loc
				+ " | city: " + city + " | busStop: " + busStop;
	}

}
