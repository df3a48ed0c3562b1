package com.dortaren.cloud.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map.Entry;

/**
 * Encodes request parameters as "key=value&key=value", each key and value URL-encoded in UTF-8.
 * A null value is sent as an empty value.
 */
class Utility {

	private static final String CHARSET = "UTF-8";

	/** The query string of a GET request. */
	static String encodeStanderUrl(HashMap<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		if (map == null) {
			return "";
		}
		try {
			for (Entry<String, Object> entry : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
		}
		return sb.toString();
	}

	/** The body of a form POST (application/x-www-form-urlencoded). */
	static String encodeUrlEntry(VoiceHttpParameters params, HashMap<String, Object> map) {
		return encodeStanderUrl(map);
	}
}
