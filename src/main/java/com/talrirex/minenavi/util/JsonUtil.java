/*
 * Reads values from org.json objects, swallowing every exception such as a missing key, a wrong
 * type or a null object, and returning a fallback: null for objects and arrays, 0 or initValue for
 * numbers, and an empty string for text.
 */
package com.talrirex.minenavi.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	public static JSONArray getJSONArray(JSONObject obj, String key) {
		JSONArray jsonArray = null;
		try {
			jsonArray = obj.getJSONArray(key);
		} catch (Exception e) {
		}
		return jsonArray;
	}

	public static JSONObject getJSONObject(JSONObject obj, String key) {
		JSONObject jsonObject = null;
		try {
			jsonObject = obj.getJSONObject(key);
		} catch (Exception e) {
		}
		return jsonObject;
	}
	
	public static JSONObject getJSONObject(String info) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(info);
		} catch (Exception e) {
		}
		return jsonObject;
	}

	public static int getInt(JSONObject obj, String key) {
		int value = 0;
		try {
			// org.json coerces numeric strings and truncates doubles, so "12" gives 12 and 3.9
			// gives 3.
			value = obj.getInt(key);
		} catch (Exception e) {
		}
		return value;
	}

	public static int getInt(JSONObject obj, String key, int initValue) {
		int value = initValue;
		try {
			value = obj.getInt(key);
		} catch (Exception e) {
		}
		return value;
	}

	public static double getDouble(JSONObject obj, String key) {
		double value = 0;
		try {
			value = obj.getDouble(key);
		} catch (Exception e) {
		}
		return value;
	}

	public static String getString(JSONObject obj, String key) {
		String value = "";
		try {
			value = obj.getString(key);
		} catch (Exception e) {
		}

		// A JSON null is read by getString as the text null, so it and an empty value both become
		// an empty string.
		if (TextUtils.isEmpty(value) || value.equals("null")) {
			value = "";
		}
		return value;
	}
}
