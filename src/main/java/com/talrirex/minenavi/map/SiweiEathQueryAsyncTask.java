/*
 * Runs one polygon query off the main thread and hands the parsed results to a listener.
 * doInBackground serializes the first query argument with parseParams. It sends that through
 * OkHttp3Utils to the image or service endpoint chosen by the image type, and parseResponse turns
 * the reply into SiweiEathItem objects in this task's list. onPostExecute passes that list and the
 * error code, 0 on success and 2 otherwise, to the listener, which must be set before execution.
 */
package com.talrirex.minenavi.map;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SiweiEathQueryAsyncTask extends AsyncTask<SiweiEathQuery, Void, Integer> {
    private OnSiweiEathQueryListener onSiweiEathQueryListener;
    /**
     * Filled in the background by parseResponse and read on the main thread in onPostExecute; each
     * task instance keeps its own list.
     */
    private List<SiweiEathItem> siweiEathItems = new ArrayList<>();

    @Override
    protected Integer doInBackground(SiweiEathQuery... siweiEathQuerys) {
        // Only the first argument is used; calling execute with no argument throws
        // ArrayIndexOutOfBoundsException here.
        SiweiEathQuery siweiEathQuery = siweiEathQuerys[0];

        String jsonParams = parseParams(siweiEathQuery);
        // Stays empty for image types other than 101 and 102, and parseResponse turns that into
        // error code 2.
        String result = "";
        if (siweiEathQuery.getImageType() == 101) {
            result = OkHttp3Utils.getOkHttpString(
                    "https://api.siweiearth.com/seis/v3/api/image_query?op=polygon_select&access_token=YOUR_ACCESS_TOKEN",
                    jsonParams);
        } else if (siweiEathQuery.getImageType() == 102) {
            result = OkHttp3Utils.getOkHttpString(
                    "https://api.siweiearth.com/seis/v3/api/service?op=polygon_select&access_token=YOUR_ACCESS_TOKEN",
                    jsonParams);
        }

        return parseResponse(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // A listener that was never set makes this throw NullPointerException on the main thread.
        onSiweiEathQueryListener.onSiweiEathQueryed(siweiEathItems, integer);
    }

    /**
     * Builds a JSON body with one filter object and a query object. The filter is image_filter for
     * type 101, carrying image_type, start_time and end_time, or service_filter for type 102,
     * carrying only image_type. The query object holds the projection and polygon array, and start
     * sits at the top level. Returns null for a null query or on a JSONException.
     */
    protected String parseParams(SiweiEathQuery siweiEathQuery) {
        String params = null;
        if (siweiEathQuery != null) {
            try {
                JSONObject jsonObject = new JSONObject();

                JSONObject filterObject = null;
                if (siweiEathQuery.getImageType() == 101) {
                    filterObject = new JSONObject();
                    filterObject.put("image_type", siweiEathQuery.getImageType());
                    filterObject.put("start_time", siweiEathQuery.getStartTime());
                    filterObject.put("end_time", siweiEathQuery.getEndTime());
                    jsonObject.put("image_filter", filterObject);
                } else if (siweiEathQuery.getImageType() == 102) {
                    filterObject = new JSONObject();
                    filterObject.put("image_type", siweiEathQuery.getImageType());
                    jsonObject.put("service_filter", filterObject);
                }

                JSONObject queryObject = new JSONObject();
                queryObject.put("projection", siweiEathQuery.getProjection());
                JSONArray polygonObjectArr = new JSONArray();
                List<LatLng> polygonList = siweiEathQuery.getPolygon();
                // One vertex with latitude 30 and longitude 120 becomes a polygon entry with x 120
                // and y 30.
                for (int i = 0; i < polygonList.size(); i++) {
                    LatLng latLng = polygonList.get(i);
                    JSONObject polygonObject = new JSONObject();
                    polygonObject.put("x", latLng.longitude);
                    polygonObject.put("y", latLng.latitude);
                    polygonObjectArr.put(polygonObject);
                }
                queryObject.put("polygon", polygonObjectArr);
                jsonObject.put("query", queryObject);
                //start放在最外层
                jsonObject.put("start", siweiEathQuery.getStart());
                params = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return params;
    }

    protected int parseResponse(String result) {
        // Stays 2 for an empty reply, a null parsed object or item list, an empty item list, or a
        // JSONException; only a non-empty item list sets 0.
        int errorCode = 2;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultObjForQPI = JsonUtil.getJSONObject(result);
                if (resultObjForQPI != null) {
                    JSONObject jsonObject = JsonUtil.getJSONObject(resultObjForQPI, "result");
                    JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "item_list");

                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            // If an entry throws JSONException midway, items added before it stay
                            // in the list while the code remains 2.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                int dataId = JsonUtil.getInt(object, "data_id");
                                int dataVersion = JsonUtil.getInt(object, "data_version");
                                int imageType = JsonUtil.getInt(object, "image_type");
                                SiweiEathItem siweiEathItem = new SiweiEathItem();
                                siweiEathItem.setDataId(dataId);
                                siweiEathItem.setDataVersion(dataVersion);
                                siweiEathItem.setImageType(imageType);

                                double minx = JsonUtil.getDouble(object, "rect_minx");
                                double miny = JsonUtil.getDouble(object, "rect_miny");
                                double maxx = JsonUtil.getDouble(object, "rect_maxx");
                                double maxy = JsonUtil.getDouble(object, "rect_maxy");
                                // The cast truncates toward zero, so 12.5 becomes 1250000 and
                                // -12.5 becomes -1250000.
                                int rect_minx = (int) (minx*100000);
                                int rect_miny = (int) (miny*100000);
                                int rect_maxx = (int) (maxx*100000);
                                int rect_maxy = (int) (maxy*100000);
                                siweiEathItem.setRect_minx(rect_minx);
                                siweiEathItem.setRect_miny(rect_miny);
                                siweiEathItem.setRect_maxx(rect_maxx);
                                siweiEathItem.setRect_maxy(rect_maxy);

                                siweiEathItems.add(siweiEathItem);
                            }
                            errorCode = 0;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return errorCode;
    }

    protected OnSiweiEathQueryListener getOnSiweiEathQueryListener() {
        return onSiweiEathQueryListener;
    }

    /**
     * Must be called before execute, since onPostExecute calls the listener without a null check.
     */
    protected void setOnSiweiEathQueryListener(OnSiweiEathQueryListener onSiweiEathQueryListener) {
        this.onSiweiEathQueryListener = onSiweiEathQueryListener;
    }
}
