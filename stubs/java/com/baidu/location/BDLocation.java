/* Stand-in for the Baidu location SDK's BDLocation: one fix with its address. */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	/** No fix could be made. */
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	int locType;
	String time;
	double latitude;
	double longitude;
	float radius;
	String province;
	String city;
	String district;
	String addrStr;

	public int getLocType() {
		return locType;
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	/** Heading in degrees; the stand-in device does not move. */
	public float getDerect() {
		return 0;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public boolean isCellChangeFlag() {
		return false;
	}

	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
