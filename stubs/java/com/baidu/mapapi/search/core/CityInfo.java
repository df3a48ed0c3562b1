/* Stand-in for the Baidu map 3.x CityInfo: a city suggested when the keyword is found there. */
package com.baidu.mapapi.search.core;

public class CityInfo {
	public String city;
}
