/* Stand-in for the Baidu map 2.x LocationData: the fix a MyLocationOverlay draws (degrees, accuracy
 * radius in metres, heading in degrees). */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
