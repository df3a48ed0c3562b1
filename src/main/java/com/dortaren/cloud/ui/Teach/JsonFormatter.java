/*
 * Serialises a JSONObject to compact JSON text by walking its keys in iterator order and recursing
 * into nested objects and arrays. Integer values are written bare. Every other value that is not
 * an object or array, including other numbers, booleans and JSONObject.NULL, is written as a
 * quoted string.
 */
package com.dortaren.cloud.ui.Teach;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFormatter
{
	/**
	 * Array elements follow other rules than object values. Objects recurse and strings are
	 * quoted; everything else uses its own toString, so numbers, booleans and nested arrays come
	 * out bare.
	 */
	private String formatArray(JSONArray arr) throws JSONException
	{
		StringBuilder sb = new StringBuilder();
		if (arr == null || arr.length() == 0)
		{
			return "[]";
		}
		
		sb.append('[');
		for (int i = 0; i < arr.length(); i++)
		{
			Object element = arr.opt(i);
			sb.append(
					element instanceof JSONObject ? toJson((JSONObject) element)
							: element instanceof String ? JSONObject.quote((String) element)
							: element.toString());
			
			if (i != arr.length() - 1)
			{
				sb.append(',');
			}
		}
		sb.append(']');
		
		return sb.toString();
	}
	
	public final String toJson(JSONObject json) throws JSONException
	{
		if(json != null)
		{
			StringBuilder sb = new StringBuilder();
			sb.append('{');
			
			@SuppressWarnings("rawtypes")
			Iterator keys = json.keys();
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				Object value = json.get(key);
				sb.append("\"").append(key).append("\":");

				if (value instanceof JSONArray)
				{
					sb.append(formatArray((JSONArray) value));
				}
				else if(value instanceof Integer)
				{
					sb.append(value);
				}
				else if (value instanceof JSONObject)
				{
					sb.append(toJson((JSONObject) value));
				}
				else
				{
					sb.append(JSONObject.quote(String.valueOf(value)));
				}

				sb.append(',');
			}
			
			// Every value is followed by a comma, so the trailing one is removed. An empty object
			// ends in '{', nothing is removed, and the result is {}.
			if(sb.charAt(sb.length()-1) == ',')
			{
				sb = sb.deleteCharAt(sb.length()-1);
			}
			sb.append('}');
			
			return sb.toString();
		}
		else
		{
			// A null object yields an empty string, not {} or null.
			return "";
		}
	}
}
