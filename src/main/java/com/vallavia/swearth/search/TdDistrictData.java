/*
 * Holds one district record and turns its boundary text into a JSON array of polygons.
 * generatePolygonArray strips the MULTIPOLYGON wrapper, splits the text into rings, and has
 * parseSingleDistData turn each ring into a JSONArray of [longitude, latitude] pairs converted
 * through GpsUtil.gcj_To_Gps84. The result and the multi flag are stored, and getPolygonArray and
 * isMulti return whatever the last call left. Before that call, or whenever the boundary is empty
 * or lacks the MULTIPOLYGON prefix, the array is null.
 */
package com.vallavia.swearth.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.vallavia.swearth.utils.GpsUtil;
import com.talrirex.minenavi.mapdal.LatLng;

public class TdDistrictData {
    private String mBoundary;
    private double mCenterLat;
    private double mCenterLon;
    private String mGb;
    private boolean mMulti;
    private String mName;
    private String mPGb;
    private JSONArray mPolygonArray;

    public TdDistrictData(String gb, String name, String boundary, double lat, double lon) {
        this.mGb = gb;
        this.mName = name;
        this.mBoundary = boundary;
        this.mCenterLon = lon;
        this.mCenterLat = lat;
    }

    public String getGb() {
        return this.mGb;
    }

    public String getPGb() {
        return this.mPGb;
    }

    public void setPGb(String pGb) {
        this.mPGb = pGb;
    }

    public String getName() {
        return this.mName;
    }

    public String getBoundary() {
        return this.mBoundary;
    }

    public double getCenterLat() {
        return this.mCenterLat;
    }

    public double getCenterLon() {
        return this.mCenterLon;
    }

    public JSONArray getPolygonArray() {
        return this.mPolygonArray;
    }

    public boolean isMulti() {
        return this.mMulti;
    }

    /**
     * Each parsing call replaces mPolygonArray with a new array, so repeated calls rebuild it
     * rather than add to it.
     */
    public JSONArray generatePolygonArray() {
        if (TextUtils.isEmpty(this.mBoundary)) {
            return this.mPolygonArray;
        }
        if (!this.mBoundary.startsWith("MULTIPOLYGON")) {
            return this.mPolygonArray;
        }
        int len = this.mBoundary.length();
        // Drops the 12-character MULTIPOLYGON prefix and the final character.
        String bound = this.mBoundary.substring(12, len - 1);
        // Any ring separator counts, so inner rings of one polygon are also split out as entries
        // of their own.
        this.mMulti = bound.contains("),");
        this.mPolygonArray = new JSONArray();
        if (this.mMulti) {
            // Example: MULTIPOLYGON(((1 2,3 4)),((5 6,7 8))) leaves (((1 2,3 4)),((5 6,7 8)),
            // which splits into (((1 2,3 4) and (5 6,7 8)); the trimming below turns these into 1
            // 2,3 4 and 5 6,7 8.
            for (String b : bound.split("\\),\\(")) {
                if (b.startsWith("((")) {
                    b = b.substring(2);
                }
                if (b.startsWith("(")) {
                    b = b.substring(1);
                }
                if (b.endsWith("))")) {
                    b = b.substring(0, b.length() - 2);
                }
                if (b.endsWith(")")) {
                    b = b.substring(0, b.length() - 1);
                }
                JSONArray polygon = parseSingleDistData(b);
                // Rings that yield no points are left out, so the array can end up empty but not
                // null once this branch runs.
                if (polygon != null && polygon.size() > 0) {
                    this.mPolygonArray.add(polygon);
                }
            }
        } else {
            JSONArray polygon2 = parseSingleDistData(bound.substring(3, bound.length() - 2));
            if (polygon2 != null && polygon2.size() > 0) {
                this.mPolygonArray.add(polygon2);
            }
        }
        return this.mPolygonArray;
    }

    /**
     * Splits a ring on commas and each point on one space, passing the second number first and the
     * first number second to GpsUtil.gcj_To_Gps84, then storing the converted longitude before
     * latitude. For example 1 2,3 4 gives two points, one converted from (2, 1) and one from (4,
     * 3).
     */
    private JSONArray parseSingleDistData(String bound) {
        if (TextUtils.isEmpty(bound)) {
            return null;
        }
        String[] pp = bound.split(",");
        if (pp == null) {
            return null;
        }
        int len = pp.length;
        if (len == 0) {
            return null;
        }
        JSONArray pointArray = new JSONArray();
        for (int i = 0; i < len; i++) {
            if (!TextUtils.isEmpty(pp[i])) {
                // A point that does not split into exactly two tokens, such as one with a leading
                // space or a third value, is skipped; a token that is not a number makes
                // Double.parseDouble throw NumberFormatException, which generatePolygonArray
                // passes on to its caller.
                String[] p = pp[i].split(" ");
                if (p.length == 2) {
                    JSONArray point = new JSONArray();
                    LatLng gcjPoint = GpsUtil.gcj_To_Gps84(Double.parseDouble(p[1]), Double.parseDouble(p[0]));
                    point.add(Double.valueOf(gcjPoint.longitude));
                    point.add(Double.valueOf(gcjPoint.latitude));
                    pointArray.add(point);
                }
            }
        }
        return pointArray;
    }
}
