/*
 * Shows indoor floor plans for the building under the map center and tells a listener which floors
 * can be chosen. At zoom 16 and above, update() starts a chain of background tasks. BuildingIdTask
 * looks up a building id from the center point; when the id changes, BuildingInfoTask downloads
 * that building's JSON. parseIndoorJson then rebuilds the Floor objects and a name label layer,
 * drawIndoorMap shows only the current floor, and onChangeFloor reports the floor list, or nulls,
 * based on what is rendered inside the options box. A Handler loop polls a timestamp URL and
 * reloads the building when the timestamp grows. The tasks and callbacks share the
 * current-building and floor fields.
 */
package com.talrirex.minemap.overlay;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mapbox.core.utils.TextUtils;
import com.mapbox.maps.extension.style.expressions.dsl.generated.ExpressionDslKt;
import com.mapbox.maps.extension.style.layers.LayerUtils;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MineMap;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndoorLayer {
    /**
     * Id of a hidden polyline layer added in the constructor; the building label layer and floors
     * are inserted below it, so it fixes where indoor content sits in the layer stack.
     */
    private static final String BELOW_LAYER_ID = "indoor_below_layer_id";
    /**
     * The what code that TimeHandler recognises for a timestamp poll.
     */
    private static final int BUILDINGFLAG = 93619999;
    private static final String BUILDING_NAME_ID = "building_name";
    /**
     * Floor objects keyed by floor name; cleared by clean() and refilled from the "floors" array
     * of each parsed building.
     */
    protected Map<String, Floor> buildingFloorMap = new HashMap<>();

    private MineMap mineMap;
    private IndoorLayerOptions options;

    /**
     * The id, label position and last seen timestamp of the loaded building; the timestamp is
     * reset to 0 whenever a different building id is found.
     */
    private String currentBuildingId = null;
    private LatLng currentBuildingPosition = null;
    private long currentBuildingTimestamp = 0;

    /**
     * Floor names in the order of the JSON "indexes" array, handed to the listener;
     * currentFloorName is the shown floor and beforeFloorName the one shown before it.
     */
    private List<String> floorList = new ArrayList<>();
    private String currentFloorName = null;
    private String beforeFloorName = null;


    private ParseDataCallback parseDataCallback = null;
    private OnChangeFloorListener onChangeFloorListener = null;
    /**
     * Set true when a BuildingInfoTask is started, and false after parsing ends or when an
     * enqueued request fails.
     */
    private boolean isLoading = false;
    private TimeHandler timeHandler;


    public IndoorLayer(MineMap mineMap, IndoorLayerOptions options) {
        this.mineMap = mineMap;
        this.options = options;
        // Sends the first poll message straight away, before the anchor layer is added; later
        // polls reschedule themselves.
        this.timeHandler = new TimeHandler(this);
        this.timeHandler.sendEmptyMessage(BUILDINGFLAG);
        addBelowLayer();
    }

    public OnChangeFloorListener getOnChangeFloorListener() {
        return onChangeFloorListener;
    }

    public void setOnChangeFloorListener(OnChangeFloorListener onChangeFloorListener) {
        this.onChangeFloorListener = onChangeFloorListener;
    }

    public ParseDataCallback getParseDataCallback() {
        return parseDataCallback;
    }

    public void setParseDataCallback(ParseDataCallback parseDataCallback) {
        this.parseDataCallback = parseDataCallback;
    }

    public List<String> getFloorList() {
        return floorList;
    }

    public String getCurrentFloorName() {
        return currentFloorName;
    }

    /**
     * Records the old floor first, so onChangeFloor can also query the previous floor's layers.
     */
    public void setCurrentFloorName(String currentFloorName) {
        this.beforeFloorName = this.currentFloorName;
        this.currentFloorName = currentFloorName;
        drawIndoorMap();
    }

    /**
     * Below zoom 16 it sends no request and the listener receives (null, null) to hide floor
     * selection.
     */
    public void update() {
        if (mineMap.getZoom() < 16) {
            if (onChangeFloorListener != null) {
                onChangeFloorListener.onChangeFloor(null, null);
            }
            return;
        }

        double centerLatitude = mineMap.getCenter().latitude;
        double centerLongitude = mineMap.getCenter().longitude;
        // Passes longitude then latitude, which BuildingIdTask fills into the {x} and {y}
        // placeholders.
        new BuildingIdTask().execute(new String[]{String.valueOf(centerLongitude), String.valueOf(centerLatitude)});
    }

    /**
     * Does nothing, and leaves all state in place, when the map has no implementation or style
     * yet. Otherwise it removes the label layer and source, cleans every Floor and resets the
     * building id.
     */
    public void clean() {
        if (mineMap.getImpl() != null && mineMap.getImpl().getStyle() != null) {
            if (LayerUtils.getLayer(mineMap.getImpl().getStyle(), BUILDING_NAME_ID) != null) {
                mineMap.getImpl().getStyle().removeStyleLayer(BUILDING_NAME_ID);
            }
            if (SourceUtils.getSource(mineMap.getImpl().getStyle(), BUILDING_NAME_ID) != null) {
                mineMap.getImpl().getStyle().removeStyleSource(BUILDING_NAME_ID);
            }
            for (String floorName : buildingFloorMap.keySet()) {
                buildingFloorMap.get(floorName).clean();
            }
            buildingFloorMap.clear();
            floorList.clear();
            currentBuildingId = null;
        }
    }

    /**
     * Makes exactly the floor whose name equals currentFloorName visible; if no key matches, every
     * floor is hidden.
     */
    private void drawIndoorMap() {
        for (Map.Entry<String, Floor> floorEntry : buildingFloorMap.entrySet()) {
            if (floorEntry.getKey().equals(currentFloorName)) {
                floorEntry.getValue().setVisibility(true);
            } else {
                floorEntry.getValue().setVisibility(false);
            }
        }
        onChangeFloor();
    }

    /**
     * Returns true only when the whole building JSON has been read; any JSONException returns
     * false after clean() has already removed the previous building.
     */
    private boolean parseIndoorJson(String json) {
        try {
            // Clearing first avoids adding a source and layer with ids that are already in the
            // style.
            clean();
            JSONObject jsonObject = new JSONObject(json);
            SourceUtils.addSource(this.mineMap.getImpl().getStyle(), new GeoJsonSource.Builder(IndoorLayer.BUILDING_NAME_ID).data(jsonObject.getJSONObject(IndoorLayer.BUILDING_NAME_ID).toString()).build());
            JSONArray nameCoord = jsonObject.getJSONObject(IndoorLayer.BUILDING_NAME_ID).getJSONObject("geometry").getJSONArray("coordinates");
            // The label point must be an [x, y] pair, stored as longitude then latitude; any other
            // length returns false, though the label source added above stays in the style.
            if (nameCoord.length() != 2) {
                return false;
            }
            double x = nameCoord.getDouble(0);
            double y = nameCoord.getDouble(1);
            currentBuildingPosition = new LatLng(y, x);

            String buildNum = jsonObject.getJSONObject(IndoorLayer.BUILDING_NAME_ID).getJSONObject("properties").getString("build_num");
            // Takes the server's "default_" floor when no building id is held or the id differs;
            // otherwise keeps the current floor unless it is empty.
            if (TextUtils.isEmpty(currentBuildingId) || !currentBuildingId.equals(buildNum)) {
                currentBuildingId = buildNum;
                currentFloorName = jsonObject.getString("default_");
            } else {
                if (TextUtils.isEmpty(currentFloorName)) {
                    currentFloorName = jsonObject.getString("default_");
                }
            }
            // "F1" is the fallback when neither the current state nor the JSON gives a floor.
            if (TextUtils.isEmpty(currentFloorName)) {
                currentFloorName = "F1";
            }

            // Previous and current floor are made equal, so a fresh building has no separate
            // previous floor to query.
            beforeFloorName = currentFloorName;
            JSONArray floorsArray = jsonObject.getJSONArray("floors");
            for (int j = 0; j < floorsArray.length(); ++j) {
                Floor floor = new Floor(mineMap, floorsArray.getJSONObject(j), IndoorLayer.BELOW_LAYER_ID);
                // Floors are keyed by name, so a repeated name replaces the earlier Floor in the
                // map.
                buildingFloorMap.put(floor.name, floor);
            }
            // Labels use the building_name source and show only features that have a build_type
            // property; the icon name is built from that property.
            SymbolLayer symbolLayer = new SymbolLayer(BUILDING_NAME_ID, BUILDING_NAME_ID);
            symbolLayer.minZoom(Floor.minZoom);
            symbolLayer.maxZoom(Floor.maxZoom);
            symbolLayer.textSize(12.0);
            symbolLayer.iconImage("inner-poi-type-{build_type}-18");
            symbolLayer.textField("{build_name}");
            symbolLayer.textIgnorePlacement(false);
            symbolLayer.textHaloColor(Color.parseColor("#ffffff"));
            symbolLayer.textHaloWidth(0.8);
            symbolLayer.textColor(Color.parseColor("#633195"));
            symbolLayer.filter(ExpressionDslKt.has("build_type"));
            // Placed below the anchor layer, the same reference point that each Floor receives.
            LayerUtils.addLayerBelow(mineMap.getImpl().getStyle(), symbolLayer, IndoorLayer.BELOW_LAYER_ID);

            // Appended after clean() emptied the list, so it holds only this building's floors.
            JSONArray floorIndexArray = jsonObject.getJSONArray("indexes");
            for (int i = 0; i < floorIndexArray.length(); ++i) {
                String index = floorIndexArray.getString(i);
                floorList.add(index);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decides whether floor selection should be offered. It queries rendered features of the
     * current floor's layers, and of the previous floor's when one is known, inside the options
     * box. The listener gets the floor list when any feature is found or the building label point
     * falls inside the box, and (null, null) otherwise.
     */
    private void onChangeFloor() {
        if (mineMap.getZoom() < 16) {
            if (onChangeFloorListener != null) {
                onChangeFloorListener.onChangeFloor(null, null);
            }
            return;
        }
        // The building label position converted to screen pixels, so it can be tested against the
        // box.
        PointF pointF = mineMap.toScreenLocation(currentBuildingPosition);
        RectF rectF = options.getBox();

        String spaceFaceId = "space_face_Layer_" + currentFloorName;
        String floorId = "floor_space_Layer_" + currentFloorName;
        String poiId = "ix_poi_Layer_" + currentFloorName;
        // Layer ids are built from the prefixes space_face_Layer_, floor_space_Layer_ and
        // ix_poi_Layer_ followed by the floor name, for example space_face_Layer_F1.
        if (!TextUtils.isEmpty(beforeFloorName)) {
            String beforeSpaceFaceId = "space_face_Layer_" + beforeFloorName;
            String beforeFloorId = "floor_space_Layer_" + beforeFloorName;
            String beforePoiId = "ix_poi_Layer_" + beforeFloorName;
            List<String> layerIds = new ArrayList<>();
            layerIds.add(spaceFaceId);
            layerIds.add(floorId);
            layerIds.add(poiId);
            layerIds.add(beforeSpaceFaceId);
            layerIds.add(beforeFloorId);
            layerIds.add(beforePoiId);

            mineMap.queryRenderedFeatures(rectF, layerIds, list -> {
                // The result arrives in the query callback, so the listener is told only after the
                // query finishes.
                if (!list.isEmpty() || rectF.contains(pointF.x, pointF.y)) {
                    if (onChangeFloorListener != null) {
                        onChangeFloorListener.onChangeFloor(floorList, currentFloorName);
                    }
                } else {
                    if (onChangeFloorListener != null) {
                        onChangeFloorListener.onChangeFloor(null, null);
                    }
                }
            });
        } else {
            List<String> filterLayerIds = new ArrayList<>();
            filterLayerIds.add(spaceFaceId);
            filterLayerIds.add(floorId);
            filterLayerIds.add(poiId);

            mineMap.queryRenderedFeatures(rectF, filterLayerIds, list -> {
                if (!list.isEmpty() || rectF.contains(pointF.x, pointF.y)) {
                    if (onChangeFloorListener != null) {
                        onChangeFloorListener.onChangeFloor(floorList, currentFloorName);
                    }
                } else {
                    if (onChangeFloorListener != null) {
                        onChangeFloorListener.onChangeFloor(null, null);
                    }
                }
            });
        }
    }

    /**
     * Draws only when parsing succeeded, then clears the loading flag in both cases.
     */
    private void onIndoorMapParsingFinished(String jsonString) {
        boolean res = parseIndoorJson(jsonString);
        if (res) {
            drawIndoorMap();
        }
        isLoading = false;
    }

    public String getBelowLayerId() {
        return BELOW_LAYER_ID;
    }

    /**
     * Adds a fully transparent, invisible two-point line that exists only so other layers can be
     * placed below its id.
     */
    private void addBelowLayer() {
        List<PolylineLayerOptions.PolylineItem> list = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(0.897400000, 2.356500000));
        points.add(new LatLng(0.887400000, 2.356500000));
        list.add(new PolylineLayerOptions.PolylineItem(points, "#ffff0000"));
        PolylineLayerOptions options = new PolylineLayerOptions(BELOW_LAYER_ID).lineWidth(1.0).lineOpacity(0.0);
        options.addAll(list);
        options.setVisible("none");
        mineMap.addLayer(options);
    }

    /**
     * Fetches building info with an asynchronous OkHttp call, replacing {buildingId} in the info
     * URL. The body passes through the parse callback, when one is set, before parsing.
     */
    private void requestIndoorMap(String entityId) {
        String url = options.getBuildingInfoUrl().replace("{buildingId}", entityId);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; onFailure or onResponse runs later when the request ends.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(ContentValues.TAG, e.toString());
                isLoading = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String jsonString = response.body().string();
                    if (parseDataCallback != null) {
                        jsonString = parseDataCallback.onParseBuildingInfo(jsonString);
                    }
                    onIndoorMapParsingFinished(jsonString);
                } catch (IOException e) {
                    Log.e(ContentValues.TAG, e.toString());
                    isLoading = false;
                }
            }
        });
    }

    public interface ParseDataCallback {
        String onParseBuildingId(String data);

        String onParseTimestamp(String data);

        String onParseBuildingInfo(String data);
    }

    public interface OnChangeFloorListener {
        void onChangeFloor(List<String> floorList, String currentFloorName);
    }

    /**
     * Drives the timestamp polling. Each BUILDINGFLAG message starts a TimestampTask for the
     * current building and schedules the next message.
     */
    class TimeHandler extends Handler {
        private WeakReference<IndoorLayer> indoorMapWeakReference;

        public TimeHandler(IndoorLayer indoorMap) {
            indoorMapWeakReference = new WeakReference<>(indoorMap);
        }

        @Override
        public void handleMessage(Message msg) {
            IndoorLayer indoorMap = indoorMapWeakReference.get();
            if (indoorMap != null) {
                switch (msg.what) {
                    case IndoorLayer.BUILDINGFLAG:
                        // Polling runs only while a timestamp URL is configured; with no building
                        // loaded yet, it just reschedules.
                        if (!TextUtils.isEmpty(options.getTimestampUrl())) {
                            if (!TextUtils.isEmpty(currentBuildingId)) {
                                new TimestampTask().execute(new String[]{currentBuildingId});
                            }
                            // Next poll after the refresh interval in milliseconds, 60000 by
                            // default.
                            timeHandler.sendEmptyMessageDelayed(IndoorLayer.BUILDINGFLAG, options.getRefreshRote());
                        } else {
                            // Without a timestamp URL, pending polls are removed and no new one is
                            // scheduled, so polling stops until another BUILDINGFLAG message is
                            // sent.
                            timeHandler.removeMessages(IndoorLayer.BUILDINGFLAG);
                        }
                        break;
                }
            }
        }
    }

    class TimestampTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns the timestamp text, or null when the request fails or the response is not
         * successful; a parse callback can rewrite the body first.
         */
        @Override
        protected String doInBackground(String... strings) {
            String entityId = strings[0];

            String url = options.getTimestampUrl().replace("{buildingId}", entityId);

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            String result = null;
            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    result = response.body().string();
                    if (parseDataCallback != null) {
                        result = parseDataCallback.onParseTimestamp(result);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            // The text must be a decimal long, or parseLong throws. A larger value, such as 5
            // against a stored 3, reloads the building and stores 5.
            if (Long.parseLong(s) > currentBuildingTimestamp) {
                new BuildingInfoTask().execute(new String[]{currentBuildingId});
                isLoading = true;

                currentBuildingTimestamp = Long.parseLong(s);
            } else {
                // An unchanged or older timestamp keeps the loaded building and only rechecks
                // floor visibility.
                onChangeFloor();
            }
        }
    }

    class BuildingIdTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String x = strings[0];
            String y = strings[1];
            // Longitude and latitude replace {x} and {y}; String.format then also fills %s-style
            // placeholders with the same values.
            String url = options.getBuildingIdUrl();
            url = url.replace("{x}", x);
            url = url.replace("{y}", y);
            OkHttpClient client = new OkHttpClient();
            String requestUrl;
            // A URL without format specifiers comes back unchanged, because format ignores extra
            // arguments.
            try {
                requestUrl = String.format(url, x, y);
            } catch (IllegalFormatException e) {
                requestUrl = url;
            }
            Request request = new Request.Builder().url(requestUrl).build();
            Call call = client.newCall(request);
            String result = null;
            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    result = response.body().string();
                    if (parseDataCallback != null) {
                        result = parseDataCallback.onParseBuildingId(result);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (TextUtils.isEmpty(s)) {
                if (onChangeFloorListener != null) {
                    onChangeFloorListener.onChangeFloor(null, null);
                }
                return;
            }

            // A new or different building id triggers a download. The same id only rechecks which
            // floors are on screen.
            if (TextUtils.isEmpty(currentBuildingId) || !currentBuildingId.equals(s)) {
                new BuildingInfoTask().execute(new String[]{s});
                isLoading = true;

                // Resets the stored timestamp, so the first timestamp polled for the new building
                // counts as newer.
                currentBuildingTimestamp = 0;
            } else {
                onChangeFloor();
            }
        }
    }


    class BuildingInfoTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String entityId = strings[0];
            String url = options.getBuildingInfoUrl();
            url = url.replace("{buildingId}", entityId);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            String jsonString = null;
            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    jsonString = response.body().string();
                    if (parseDataCallback != null) {
                        jsonString = parseDataCallback.onParseBuildingInfo(jsonString);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed or empty download hides floor selection and leaves the loading flag
            // unchanged.
            if (TextUtils.isEmpty(s)) {
                if (onChangeFloorListener != null) {
                    onChangeFloorListener.onChangeFloor(null, null);
                }
                return;
            }
            onIndoorMapParsingFinished(s);
        }
    }
}
