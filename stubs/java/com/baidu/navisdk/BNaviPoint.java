/* Stand-in for the Baidu navigation SDK's BNaviPoint: a named end of a navigation. The stand-in
 * takes the coordinates as given, whatever their type. */
package com.baidu.navisdk;

import java.io.Serializable;

public class BNaviPoint implements Serializable {
	private final double longitude;
	private final double latitude;
	private final String name;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getName() {
		return name;
	}

	public enum CoordinateType {
		BD09_MC, BD09LL
	}
}
