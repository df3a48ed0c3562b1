/*
 * Joins the first candidate word of each dictation segment into one string.
 */
package com.dortaren.cloud.common.voice.recognize;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果
 */
public class JsonParser {

	/**
	 * 把听写结果 {"ws":[{"cw":[{"w":"词"}]}]} 中每段的第一个候选词拼成一句话
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONObject joResult = new JSONObject(json);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			// Any parse failure is logged and the words appended so far are returned, for example
			// an empty string for invalid JSON.
			e.printStackTrace();
		}
		return ret.toString();
	}
}
