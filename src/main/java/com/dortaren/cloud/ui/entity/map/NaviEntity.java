package com.dortaren.cloud.ui.entity.map;

/**
 * A navigation request as the server sends it: the mode ("driving", "transit", "walking"), the
 * start city and place, and the end city and place (one of the places may be empty).
 */
public class NaviEntity {
	private String mode;
	private String city;
	private String end_city;
	private String start_place;
	private String end_place;

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEnd_city() {
		return end_city;
	}

	public void setEnd_city(String end_city) {
		this.end_city = end_city;
	}

	public String getStart_place() {
		return start_place;
	}

	public void setStart_place(String start_place) {
		this.start_place = start_place;
	}

	public String getEnd_place() {
		return end_place;
	}

	public void setEnd_place(String end_place) {
		this.end_place = end_place;
	}
}
