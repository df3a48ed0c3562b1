/* Stand-in for the Baidu map 3.x RoutePlanSearch: plans routes between the two nodes from their
 * coordinates (a node given by city and place name is looked up in the stand-in POI table,
 * PoiTable). Driving and walking go the straight way with a road detour factor at car and walking
 * speeds; transit rides a subway or bus line of the table that stops near both ends, with the walks
 * to and from its stations. Results reach the listener on the main thread after the call returns,
 * as the real service's replies do; none arrive after destroy(). */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.platform.comapi.search.PoiTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
	/** Speeds in metres per second. */
	private static final double DRIVE_SPEED = 30 / 3.6, WALK_SPEED = 5 / 3.6, BUS_SPEED = 18 / 3.6, SUBWAY_SPEED = 35 / 3.6;
	/** Roads are this much longer than the straight way. */
	private static final double DETOUR = 1.3;
	/** How far a station may be from an end of the route, in metres. */
	private static final double STATION_REACH = 1500;
	/** Waiting time at the first station, in seconds. */
	private static final int WAIT = 300;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		LatLng a = locate(option.from), b = locate(option.to);
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		if (a != null && b != null) {
			int d = (int) (distance(a, b) * DETOUR);
			lines.add(new DrivingRouteLine(steps("驾车行驶" + d + "米,到达终点"), Arrays.asList(a, b), d, (int) (d / DRIVE_SPEED)));
		}
		final DrivingRouteResult result = new DrivingRouteResult(lines);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		LatLng a = locate(option.from), b = locate(option.to);
		List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
		if (a != null && b != null) {
			int d = (int) (distance(a, b) * DETOUR);
			lines.add(new WalkingRouteLine(steps("步行" + d + "米,到达终点"), Arrays.asList(a, b), d, (int) (d / WALK_SPEED)));
		}
		final WalkingRouteResult result = new WalkingRouteResult(lines);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		LatLng a = locate(option.from), b = locate(option.to);
		List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
		if (a != null && b != null) {
			TransitRouteLine subway = transitLine(a, b, option.city, PoiTable.SUBWAY_STATION, PoiTable.SUBWAY_LINE, SUBWAY_SPEED);
			TransitRouteLine bus = transitLine(a, b, option.city, PoiTable.BUS_STATION, PoiTable.BUS_LINE, BUS_SPEED);
			if (subway != null) {
				lines.add(subway);
			}
			if (bus != null) {
				lines.add(bus);
			}
		}
		final TransitRouteResult result = new TransitRouteResult(lines);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	/** Walk to the station nearest a, ride one line to the station nearest b, walk on to b. */
	private static TransitRouteLine transitLine(LatLng a, LatLng b, String city, int stationType, int lineType, double speed) {
		PoiTable.Row from = PoiTable.nearestOfType(a.latitude, a.longitude, stationType, STATION_REACH);
		PoiTable.Row to = PoiTable.nearestOfType(b.latitude, b.longitude, stationType, STATION_REACH);
		if (from == null || to == null || from.name.equals(to.name)) {
			return null;
		}
		PoiTable.Row line = PoiTable.lineThrough(city != null ? city : from.city, lineType, from.name, to.name);
		if (line == null) {
			return null;
		}
		List<String> stops = Arrays.asList(line.stops());
		int i = stops.indexOf(from.name), j = stops.indexOf(to.name);
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(a);
		for (int k = i; k != j + Integer.signum(j - i); k += Integer.signum(j - i)) {
			PoiTable.Row stop = PoiTable.station(line.city, stationType, stops.get(k));
			if (stop != null) {
				points.add(new LatLng(stop.lat, stop.lng));
			}
		}
		points.add(b);
		LatLng fromPt = new LatLng(from.lat, from.lng), toPt = new LatLng(to.lat, to.lng);
		int walk1 = (int) distance(a, fromPt), ride = (int) (distance(fromPt, toPt) * DETOUR), walk2 = (int) distance(toPt, b);
		List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
		steps.add(new TransitRouteLine.TransitStep("步行" + walk1 + "米,到达" + from.name + "站", null));
		steps.add(new TransitRouteLine.TransitStep("乘坐" + line.name + ",经过" + Math.abs(j - i) + "站,到达" + to.name + "站",
				new VehicleInfo(line.name)));
		steps.add(new TransitRouteLine.TransitStep("步行" + walk2 + "米,到达终点", null));
		int duration = (int) ((walk1 + walk2) / WALK_SPEED + WAIT + ride / speed);
		return new TransitRouteLine(steps, points, walk1 + ride + walk2, duration);
	}

	private static List<RouteStep> steps(String instruction) {
		List<RouteStep> steps = new ArrayList<RouteStep>();
		steps.add(new RouteStep(instruction));
		return steps;
	}

	private static LatLng locate(PlanNode node) {
		if (node == null) {
			return null;
		}
		if (node.location != null) {
			return node.location;
		}
		PoiTable.Row place = PoiTable.find(node.city, node.name);
		return place == null ? null : new LatLng(place.lat, place.lng);
	}

	private static double distance(LatLng a, LatLng b) {
		return PoiTable.distance(a.latitude, a.longitude, b.latitude, b.longitude);
	}
}
