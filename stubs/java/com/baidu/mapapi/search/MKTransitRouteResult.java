/* Stand-in for the Baidu map 2.x MKTransitRouteResult. The stand-in MKSearch does no transit
 * search; this is only a parameter type of MKSearchListener. */
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private MKPlanNode start;

	public MKPlanNode getStart() {
		return start;
	}
}
