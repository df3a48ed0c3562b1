/* Stand-in for the Baidu search back end: the places the POI, route and bus-line search
 * stand-ins answer from. They come from the small table poi.tsv next to this file (read as a
 * class-path resource, else from the file named by the system property "map.poi.table", else
 * from stubs/java/com/baidu/platform/comapi/search/poi.tsv under the working directory). */
package com.baidu.platform.comapi.search;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PoiTable {

	/** Row types, the same numbers as the 2.x MKPoiInfo.ePoiType. */
	public static final int POINT = 0, BUS_STATION = 1, BUS_LINE = 2, SUBWAY_STATION = 3, SUBWAY_LINE = 4;

	public static final class Row {
		/** price and rating are an eatery's ("" for other places). */
		public final String city, name, address, phone, tags, uid, price, rating;
		public final int type;
		public final double lat, lng;

		Row(String[] f, int index) {
			city = f[0];
			type = Integer.parseInt(f[1]);
			name = f[2];
			lat = Double.parseDouble(f[3]);
			lng = Double.parseDouble(f[4]);
			address = f[5];
			phone = f[6];
			tags = f[7];
			price = f.length > 8 ? f[8] : "";
			rating = f.length > 9 ? f[9] : "";
			uid = "poi" + index;
		}

		/** The stops of a bus or subway line, in order. */
		public String[] stops() {
			return address.split("-");
		}
	}

	private static List<Row> rows;

	private PoiTable() {
	}

	public static synchronized List<Row> rows() {
		if (rows == null) {
			rows = new ArrayList<Row>();
			try {
				InputStream in = PoiTable.class.getResourceAsStream("poi.tsv");
				if (in == null) {
					String file = System.getProperty("map.poi.table", "stubs/java/com/baidu/platform/comapi/search/poi.tsv");
					in = new FileInputStream(file);
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					rows.add(new Row(line.split("\t", -1), rows.size()));
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rows;
	}

	/** "北京市" and "北京" name the same city. */
	public static boolean sameCity(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		return cityKey(a).equals(cityKey(b));
	}

	private static String cityKey(String city) {
		city = city.trim();
		return city.length() > 2 && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	/** Every blank-separated word of the keyword is found in the name, tags or address. */
	public static boolean matches(Row r, String keyword) {
		if (keyword == null) {
			return false;
		}
		String[] words = keyword.trim().split("\\s+");
		for (String w : words) {
			if (w.length() == 0) {
				continue;
			}
			if (!r.name.contains(w) && !r.tags.contains(w) && !r.address.contains(w)
					&& !w.contains(r.name)) {
				return false;
			}
		}
		return words.length > 0 && words[0].length() > 0;
	}

	public static List<Row> inCity(String city, String keyword) {
		List<Row> found = new ArrayList<Row>();
		for (Row r : rows()) {
			if (sameCity(r.city, city) && matches(r, keyword)) {
				found.add(r);
			}
		}
		return found;
	}

	/** Matching places within radius metres, nearest first. */
	public static List<Row> nearby(final double lat, final double lng, int radius, String keyword) {
		List<Row> found = new ArrayList<Row>();
		for (Row r : rows()) {
			if (matches(r, keyword) && distance(lat, lng, r.lat, r.lng) <= radius) {
				found.add(r);
			}
		}
		Collections.sort(found, new Comparator<Row>() {
			@Override
			public int compare(Row a, Row b) {
				return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
			}
		});
		return found;
	}

	/** Cities other than city that have places matching the keyword. */
	public static List<String> otherCities(String city, String keyword) {
		Set<String> cities = new LinkedHashSet<String>();
		for (Row r : rows()) {
			if (!sameCity(r.city, city) && matches(r, keyword)) {
				cities.add(r.city);
			}
		}
		return new ArrayList<String>(cities);
	}

	public static Row byUid(String uid) {
		for (Row r : rows()) {
			if (r.uid.equals(uid)) {
				return r;
			}
		}
		return null;
	}

	/** A named place in a city: the exact name first, then the first place the name matches. */
	public static Row find(String city, String name) {
		if (name == null || name.trim().length() == 0) {
			return null;
		}
		for (Row r : rows()) {
			if (sameCity(r.city, city) && r.name.equals(name.trim())) {
				return r;
			}
		}
		List<Row> found = inCity(city, name);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The station of the given type with exactly this name in the city, or null. */
	public static Row station(String city, int type, String name) {
		for (Row r : rows()) {
			if (r.type == type && sameCity(r.city, city) && r.name.equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** The station of the given type nearest to the point, within maxDistance metres. */
	public static Row nearestOfType(double lat, double lng, int type, double maxDistance) {
		Row best = null;
		double bestDistance = maxDistance;
		for (Row r : rows()) {
			double d = distance(lat, lng, r.lat, r.lng);
			if (r.type == type && d <= bestDistance) {
				best = r;
				bestDistance = d;
			}
		}
		return best;
	}

	/** A line of the given type in the city that stops at both stations, or null. */
	public static Row lineThrough(String city, int lineType, String from, String to) {
		for (Row r : rows()) {
			if (r.type == lineType && sameCity(r.city, city)) {
				List<String> stops = Arrays.asList(r.stops());
				if (stops.contains(from) && stops.contains(to)) {
					return r;
				}
			}
		}
		return null;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		double dLat = r2 - r1, dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6378137.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
