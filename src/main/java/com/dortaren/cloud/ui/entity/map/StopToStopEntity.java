package com.dortaren.cloud.ui.entity.map;

import java.io.Serializable;

/**
 * A route request between two places: start point and city, destination and city, the route mode
 * ("0" driving, "1" transit, "2" walking) and the current point as "latitude|longitude".
 */
public class StopToStopEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String startingPoint;
	private String startCity;
	private String destination;
	private String endCity;
	private String type;
	private String lat;

	public String getStartingPoint() {
		return startingPoint;
	}

	public void setStartingPoint(String startingPoint) {
		this.startingPoint = startingPoint;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}
}
