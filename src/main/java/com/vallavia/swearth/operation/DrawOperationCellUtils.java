/*
 * Fetches operation points for a region and minimum level, turns each into a map marker whose
 * image is a rendered label layout, and keeps the markers so they can be removed later.
 * initMapListener must run first: it stores the context, map view and map that drawing and camera
 * moves use, then starts the fetch. A successful non-empty response replaces the point list,
 * redraws every marker and hands the list to the listener. The shared instance holds this state
 * between calls.
 */
package com.vallavia.swearth.operation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.BitmapUtils;
import com.vallavia.swearth.utils.ILog;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DrawOperationCellUtils {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile DrawOperationCellUtils sInstance;
    /**
     * Cleared and refilled in place on each successful non-empty fetch, then read by
     * drawOpMarkers.
     */
    private ArrayList<OperationPoiBean> mOpList = new ArrayList<>();   //拿到的点位信息列表

    /**
     * Markers currently added to the map, kept so clearMarkers can remove exactly these.
     */
    private List<Marker> mListMarkers = new ArrayList<>();
    private Context mContext;
    private MineMap mMineMap;
    public MapView mMapView;
    private IDrawOpCellListener mListener;
    public final static int OP_TAG_START = 200001;
    /**
     * Tag for the next marker; drawOpMarkers resets it to OP_TAG_START and adds one per point, so
     * three points get tags 200001, 200002 and 200003.
     */
    private int markTag = OP_TAG_START;

    /**
     * Lazily creates one shared instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static DrawOperationCellUtils getInstance() {
        if (sInstance == null) {
            synchronized (DrawOperationCellUtils.class) {
                if (sInstance == null) {
                    sInstance = new DrawOperationCellUtils();
                }
            }
        }
        return sInstance;
    }

    public DrawOperationCellUtils() {
    }

    public void setListener(IDrawOpCellListener listener) {
        this.mListener = listener;
    }

    /**
     * Must be called before drawOpMarkers or updateWorldCenter, since both use the context and map
     * stored here.
     */
    public void initMapListener(Context context, MapView mapView, MineMap mineMap, String region, int minLev) {
        this.mContext = context;
        this.mMapView = mapView;
        this.mMineMap = mineMap;
        getDataList(region, minLev);
    }

     public void getDataList(String region, int minLev) {
        getListForOp(region, minLev);
    }


    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, and laying it out at the
     * origin with that size gives the drawing cache real dimensions to capture.
     */
    public static Bitmap convertViewToBitmap(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    //poi 展示-查询
    private void getListForOp(String region, int minLev) {
        // Results are handled on the main thread, where the marker views are inflated and the map
        // is changed.
        HttpManager.getOperationData(region,minLev)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    JSONObject jsonObject = JSONObject.parseObject(res);
                    int code = jsonObject.getInteger("code");
                    // A non-zero code leaves the previous list and markers untouched; so does a
                    // missing or empty data array below.
                    if (code != 0) return;
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.size() != 0) {
                        if (mOpList == null) {
                            mOpList = new ArrayList<>();
                        } else {
                            mOpList.clear();
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1 == null || jsonObject1.size() == 0) continue;
                            String name = jsonObject1.getString("name");
                            JSONArray array = jsonObject1.getJSONArray("coordinates");
                            // Entries whose coordinates array is absent or not exactly two long
                            // are skipped. The bean's latitude slot receives element 1 and its
                            // longitude slot element 0, and drawOpMarkers reads them back in that
                            // order, so an entry [a, b] becomes LatLng(b, a).
                            if (array != null && array.size() == 2) {
                                double lat = array.getDouble(0);
                                double lng = array.getDouble(1);
                                OperationPoiBean operationPoiBean = new OperationPoiBean(name, lng, lat);
                                mOpList.add(operationPoiBean);
                            }
                        }
                        clearMarkers();
                        drawOpMarkers();
                        if (mListener != null) {
                            // The listener gets the live mOpList, which the next successful fetch
                            // clears and refills.
                            mListener.onListResult(mOpList);
                        }
                    }
                }, (OnError) (ErrorInfo info) -> ILog.e("失败: " + info));
    }
    /**
     * The tracked list is emptied even when no map is set; in that case the markers are only
     * forgotten, not removed from any map.
     */
    public void clearMarkers(){
        if (mListMarkers != null && mListMarkers.size() > 0) {
            for (int i = 0; i < mListMarkers.size(); i++) {
                Marker marker = mListMarkers.get(i);
                if (mMineMap != null) {
                    mMineMap.removeMarker(marker);
                }
            }
            mListMarkers.clear();
        }
    }

    /**
     * Clears old markers first, so repeated calls never stack duplicate markers.
     */
    public void drawOpMarkers() {
        clearMarkers();
        if (mOpList == null || mOpList.size() == 0) return;
        markTag = OP_TAG_START;
        for (OperationPoiBean operationPoiBean : mOpList) {
            double lat = operationPoiBean.getLat();
            double lng = operationPoiBean.getLon();
            String poiName = operationPoiBean.getPoiName();
            LatLng latLng = new LatLng(lat, lng);
            // Each marker image comes from a fresh inflation of the label layout showing the
            // point's name, rendered to a bitmap and then compressed.
            View view = View.inflate(mContext, R.layout.view_op_show, null);
            TextView textView = view.findViewById(R.id.tv_op_show_name);
            textView.setText(poiName);
            ImageView imageView = view.findViewById(R.id.iv_op_show_img);
            imageView.setBackgroundResource(R.mipmap.ic_op_point);
            Bitmap bitmap0 = convertViewToBitmap(view);
            Bitmap bitmap = BitmapUtils.compressBitmap(bitmap0);
            MarkerOptions markerOptions = new MarkerOptions()
                    .zLevel(1)
                    .tag(markTag)
                    .position(latLng)
                    .anchor(0.5f, 1.0f)
                    .bitmap(bitmap);
            markTag++;
            Marker marker = mMineMap.addMarker(markerOptions);
            mListMarkers.add(marker);
        }
    }

    /**
     * Called on the main thread after the markers for a new list have been drawn.
     */
    public interface IDrawOpCellListener {
        void onListResult(ArrayList<OperationPoiBean> pois);
    }

    /**
     * Converts the coordinate to a world point and animates the camera there at zoom level 14;
     * does nothing before initMapListener has supplied a map.
     */
    public void updateWorldCenter(double lat, double lon) {
        final Point point = Tools.latLngToPoint(new LatLng(lat, lon));
        if (mMineMap != null) {
            mMineMap.getMapAnimator().beginAnimation().setWorldCenter(point).setZoomLevel(14f).setDuration(0.8f).commitAnimation();
        }
    }
}
