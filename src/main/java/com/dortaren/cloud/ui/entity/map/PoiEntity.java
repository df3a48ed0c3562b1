package com.dortaren.cloud.ui.entity.map;

import java.io.Serializable;

/**
 * One place of a POI list. lat is the search origin and pt the place, both as "latitude|longitude";
 * state is "1" when the place has a phone, else "0"; poiType is 0 place, 1 bus station, 2 bus
 * line, 3 subway station, 4 subway line; distance is in metres from the current location; type is
 * the route mode: "0" driving, "1" transit, "2" walking.
 */
public class PoiEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	public String address;
	public String phone;
	private String state;
	private int poiType;
	private String city;
	private String lat;
	private String pt;
	private double distance;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getPoiType() {
		return poiType;
	}

	public void setPoiType(int poiType) {
		this.poiType = poiType;
	}

	/** The station kind as the lists and prompts append it to the name, e.g. "(公交站)". */
	public String getPoiStringType() {
		if (poiType == 1) {
			return "(公交站)";
		} else if (poiType == 3) {
			return "(地铁站)";
		}
		return "";
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "name: " + name + " | address: " + address + " | phone: " + phone + " | poiType: " + poiType
				+ " | city: " + city + " | lat: " + lat + " | pt: " + pt + " | distance: " + distance + " | type: " + type;
	}
}
