/* Stand-in for the Baidu map 3.x RouteStep: one leg of a route, with its spoken instruction. */
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final String instructions;

	public RouteStep(String instructions) {
		this.instructions = instructions;
	}

	public String getInstructions() {
		return instructions;
	}
}
