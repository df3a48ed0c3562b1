/* Stand-in for the Baidu map MapPoi: a place drawn on the base map. The stand-in's blank base map
 * has none, so no click ever carries one. */
package com.baidu.mapapi.map;

public class MapPoi {
	public String strText;

	public String getName() {
		return strText;
	}
}
