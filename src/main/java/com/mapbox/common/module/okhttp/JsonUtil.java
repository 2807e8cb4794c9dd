/*
 * Lenient getters for org.json values: each swallows any exception and returns a default instead,
 * null for objects and arrays, 0 for numbers and "" for strings. Callers must therefore check
 * objects for null and cannot tell a stored 0 or "" from a missing key.
 */
package com.mapbox.common.module.okhttp;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        JSONObject ob = null;
        try {
            ob = obj.getJSONObject(key);
        } catch (Exception ignored) {

        }
        return ob;
    }

    public static JSONObject getJSONObject(String json) {
        JSONObject ob = null;
        try {
            ob = new JSONObject(json);
        } catch (Exception ignored) {

        }
        return ob;
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        JSONArray ob = null;
        try {
            ob = obj.getJSONArray(key);
        } catch (Exception ignored) {

        }
        return ob;
    }

    public static int getInt(JSONObject obj, String key) {
        int ob = 0;
        try {
            ob = obj.getInt(key);
        } catch (Exception ignored) {

        }
        return ob;
    }
    public static double getDouble(JSONObject obj, String key) {
        double ob = 0;
        try {
            ob = obj.getDouble(key);
        } catch (Exception ignored) {

        }
        return ob;
    }

    public static String getString(JSONObject obj, String key) {
        String ob = "";
        try {
            ob = obj.getString(key);
        } catch (Exception ignored) {

        }
        // A JSON null, which getString returns as the text "null", is also reported as "".
        if (TextUtils.isEmpty(ob) || ob.equals("null")) {
            ob = "";
        }
        return ob;
    }

}
