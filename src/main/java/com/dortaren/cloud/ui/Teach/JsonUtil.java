/*
 * Turns org.json objects and arrays into JSON-style text by hand. getJsonToString walks an
 * object's keys and hands array values to jsonArrayToString, which calls back into getJsonToString
 * for object elements, so nesting of any depth is followed. In objects, Integer values are written
 * bare and every other value, nested objects included, is quoted as its toString text; array
 * elements other than objects are written unquoted.
 */
package com.dortaren.cloud.ui.Teach;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 将json对象解析为java可以打印的样式
	 * 
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public  String getJsonToString(JSONObject obj) throws JSONException {
		String result = "";
		if (obj == null)
			return result;

		StringBuilder builder = new StringBuilder();
		builder.append('{');
		Iterator<?> keys = obj.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object val = obj.get(key);  
			builder.append("\"").append(key).append("\":");
			if (val instanceof JSONArray)// 数组
			{
				JSONArray arr = (JSONArray) val;
				String str = jsonArrayToString(arr);
				builder.append(str);
			} else if (val instanceof Integer) {
				builder.append(val);
			} else {
				builder.append("\"").append(val).append("\"");
			}
			builder.append(',');
		}
		// The comma left after the last pair is dropped here. An empty object leaves only '{', so
		// it yields {}. Example: a=1 and b=x give {"a":1,"b":"x"}.
		int last = builder.length();
		if (builder.charAt(last - 1) == ',') {
			builder = builder.deleteCharAt(last - 1);
		}
		builder.append('}');

		return builder.toString();
	}

	/**
	 * 将json数组内容解析为java可以打印的样式
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public String jsonArrayToString(JSONArray jsonArray) throws JSONException {
		StringBuilder builder = new StringBuilder();
		if (jsonArray == null || jsonArray.length() == 0) {
			return "[]";
		}
		builder.append('[');
		for (int i = 0; i < jsonArray.length(); i++) { // 迭代数组的值
			Object obj = jsonArray.opt(i);
			String val = "";
			if (obj instanceof JSONObject) {
				val = getJsonToString((JSONObject) obj);
			} else {
				val = obj.toString();
			}
			builder.append(val);
			// Commas go only between elements, so the array ["x",2] comes out as [x,2].
			if (i != jsonArray.length() - 1) {
				builder.append(',');
			}
		}
		builder.append(']');
		return builder.toString();
	}

}
