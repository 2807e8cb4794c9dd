/*
 * Reads typed values from org.json objects without throwing. Each getter wraps one org.json call
 * and catches any exception (missing key, wrong type, a null object or unparsable text). It then
 * returns a default instead: null for objects and arrays, 0 for numbers, and an empty string for
 * text.
 */
package com.talrirex.minemap.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject getJSONObject(JSONObject object, String key) {

        JSONObject jsonObject = null;
        try {
            jsonObject = object.getJSONObject(key);
        } catch (Exception e) {

        }

        return jsonObject;
    }

    public static JSONObject getJSONObject(String object) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(object);
        } catch (Exception e) {

        }

        return jsonObject;
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {

        JSONArray jsonArray = null;
        try {
            jsonArray = object.getJSONArray(key);
        } catch (Exception e) {

        }

        return jsonArray;
    }

    public static int getInt(JSONObject object, String key) {

        int value = 0;
        try {
            // A value that cannot be read as an int, such as "abc", falls into the catch and
            // leaves 0, so 0 also means the key was missing.
            value = object.getInt(key);
        } catch (Exception e) {

        }

        return value;
    }

    public static double getDouble(JSONObject object, String key) {

        double value = 0;
        try {
            value = object.getDouble(key);
        } catch (Exception e) {

        }

        return value;
    }

    public static String getString(JSONObject object, String key) {

        String value = "";
        try {
            value = object.getString(key);
        } catch (Exception e) {

        }

        // Text that is literally "null" is also turned into an empty string, so callers get one
        // value for absent, null and blank entries.
        if (TextUtils.isEmpty(value) || value.equals("null")) {
            value = "";
        }

        return value;
    }

}
