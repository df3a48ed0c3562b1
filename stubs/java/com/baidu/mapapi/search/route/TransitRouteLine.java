/* Stand-in for the Baidu map 3.x TransitRouteLine: one transit plan, as walking and riding steps. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	TransitRouteLine(List<TransitStep> steps, List<LatLng> points, int distance, int duration) {
		super(steps, points, distance, duration);
	}

	/** A walking step has no vehicle. */
	public static class TransitStep extends RouteStep {
		private final VehicleInfo vehicleInfo;

		TransitStep(String instructions, VehicleInfo vehicleInfo) {
			super(instructions);
			this.vehicleInfo = vehicleInfo;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
