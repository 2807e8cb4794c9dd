/*
 * Wraps one area boundary as JSON for an order request. It is either given a ready boundary
 * object, or it builds one from a list of points as {boundary: {coordinates: [points], type}}.
 * generateBoundaryItemData then wraps that object as {item_list: [boundary]}, the form that
 * OrderData.generateAreaData collects into its boundary array.
 */
package com.vallavia.swearth.business.order.data;

import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.business.order.constant.NetworkConstant;
import com.vallavia.swearth.business.order.constant.OrderConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBoundaryItemData {
    private static final String TAG = "OrderBoundaryItemData";
    private static final boolean DEBUG = AppConfig.isDebug();

    private JSONObject mBound;

    public OrderBoundaryItemData(JSONObject bound) {
        mBound = bound;
    }

    public OrderBoundaryItemData(JSONArray boundRaw, String type) {
        // For null or empty input nothing is built and mBound stays null. Otherwise the caller's
        // array is changed in place, so the points A, B, C become A, B, C, A.
        if (boundRaw != null && boundRaw.length() != 0) {
            // close the ring by repeating the first point
            boundRaw.put(boundRaw.optJSONArray(0));

            // The ring goes one array level deeper, giving [[A, B, C, A]], the polygon layout of
            // GeoJSON where coordinates hold a list of rings.
            JSONArray boundArray = new JSONArray();
            boundArray.put(boundRaw);

            JSONObject boundary = new JSONObject();
            try {
                boundary.put(OrderConstants.KEY_DIST_COORDINATE, boundArray);
                boundary.put(OrderConstants.KEY_DIST_TYPE, type);
                // mBound is assigned only after the inner boundary object is complete, so a
                // failure before this point leaves it null.
                mBound = new JSONObject();
                mBound.put(OrderConstants.KEY_DIST_BOUNDARY, boundary);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new wrapper on each call, so repeated calls return separate objects that all hold
     * the one mBound object.
     */
    public JSONObject generateBoundaryItemData() {
        JSONObject boundAreaObj = new JSONObject();
        JSONArray boundObjArray = new JSONArray();
        boundObjArray.put(mBound);

        try {
            boundAreaObj.put(NetworkConstant.KEY_BOUNDARIES_ITEM_LIST, boundObjArray);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        if (DEBUG) {
            Log.d(TAG, "boundary item data: " + boundAreaObj);
        }

        return boundAreaObj;
    }
}
