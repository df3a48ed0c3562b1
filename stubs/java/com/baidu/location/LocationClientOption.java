/* Stand-in for the Baidu location SDK's LocationClientOption. The stand-in client uses the
 * coordinate type and the scan span; the other settings only matter to a real locator. */
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";
	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String addrType) {
	}

	/** "gcj02" (the default) or "bd09ll". */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}

	/** Milliseconds between fixes; below 1000 the client gives one fix per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setTimeOut(int timeout) {
	}
}
