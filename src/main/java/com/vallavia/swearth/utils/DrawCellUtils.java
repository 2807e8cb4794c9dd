/*
 * Keeps one shared instance that holds the map objects and fetches published records from the
 * server, either for the visible map area or for the whole map. Up to ten public records are drawn
 * as bitmap markers. initMapListener must run first: it stores the context and map that later
 * calls use, then starts the first fetch. Each response removes the previous markers, resets the
 * tag counter, replaces the record list and passes all records to the listener. clearMarkers and
 * updateMarkersState act only on markers kept in mListMarkers.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.bean.PublishListBean;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.google.gson.Gson;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MarkerLayer;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.mapdal.LatLng;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DrawCellUtils {
    private static DrawCellUtils instance;
    public MapView mMapView;
    private MineMap mMineMap;
    private Context mContext;
    private UserInfo userInfo;
    /**
     * Records from the last response; this same list object is handed to the listener and is
     * cleared and refilled by the next response.
     */
    private List<PublishListBean.DataBean.RecordsBean> publishList = new ArrayList<>();
    private List<LatLng> mListLatLng = new ArrayList<>();
    private List<Marker> mListMarkers = new ArrayList<>();
    private IDrawCellListener listener;
    private MarkerLayer layer;
    /**
     * Marker tags count up from 10001 within one response and restart there on each response.
     */
    private int markTag = 10001;

    /**
     * Lazily created under the class lock, so concurrent first calls get one instance.
     */
    public static synchronized DrawCellUtils getInstance() {
        if (instance == null) {
            instance = new DrawCellUtils();
        }
        return instance;
    }

    /**
     * Converts a screen point to map world coordinates and only logs it; needs mMineMap from
     * initMapListener.
     */
    public void setPointF(PointF pointF) {
        Point point = mMineMap.screen2World(pointF);
        Log.e("MotionEvent", point.x + "," + point.y);
    }

    public void initMapListener(Context mContext, MapView mapView, MineMap mMineMap) {
        this.mContext = mContext;
        this.mMapView = mapView;
        this.mMineMap = mMineMap;

        // The drag listener only logs and returns false, so the view does not accept the drag.
        mapView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Log.e("wwwww", event.toString());
                return false;
            }
        });

        getDataList();
    }


    public void getDataList() {
        // Fetching needs a logged-in user; the stored userInfo supplies the getAk() value that
        // getPublishList sends.
        userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getLoginFlg() != 0) {
            getPublishList();
        }
    }

    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the inflated view take its natural size, and layout must run
        // before the drawing cache can be built.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    //添加扎标接口
    private void addMarkers(PublishListBean.DataBean.RecordsBean recordsBean) {

        View markerView = View.inflate(mContext, R.layout.view_publish_cell, null);
        ImageView iv = markerView.findViewById(R.id.iv);
        TextView tv_title = markerView.findViewById(R.id.tv_title);
        TextView tv_address = markerView.findViewById(R.id.tv_address);
        TextView tv_type = markerView.findViewById(R.id.tv_type);

        // Topics 1 to 4 each pick their own label and icon; any other value, 0 included, falls to
        // the fifth.
        tv_type.setText(recordsBean.getTopic() == 1 ? "故乡美景" : (recordsBean.getTopic() == 2 ? "随手一拍" : (recordsBean.getTopic() == 3 ? "信息记录" : (recordsBean.getTopic() == 4 ? "旅行户外" : "纪念时刻"))));
        iv.setImageResource(recordsBean.getTopic() == 1 ? R.mipmap.ic_publish_meijing : (recordsBean.getTopic() == 2 ? R.mipmap.ic_publish_suishou : (recordsBean.getTopic() == 3 ? R.mipmap.ic_publish_jilu : (recordsBean.getTopic() == 4 ? R.mipmap.ic_publish_huwai : R.mipmap.ic_publish_jinian))));

        tv_title.setText(recordsBean.getTitle());
        tv_address.setText(recordsBean.getLocation());
        LatLng latLng = new LatLng(recordsBean.getLatitude(), recordsBean.getLongitude());

        // The rendered view is compressed through BitmapUtils before it becomes the marker image.
        Bitmap bitmap = convertViewToBitmap(markerView);
        bitmap = BitmapUtils.compressBitmap(bitmap);
        MarkerOptions markInfo = new MarkerOptions()
                .zLevel(7)
                .tag(markTag)
                .position(latLng)
                .bitmap(bitmap);

        markTag = markTag + 1;

        Marker marker = mMineMap.addMarker(markInfo);
        // Only markers kept in this list are removed by clearMarkers; getPublishList passes only
        // records with getIsPublicity() == 1, so each marker it adds is tracked.
        if (recordsBean.getIsPublicity() == 1) {
            mListMarkers.add(marker);
        }

    }


    private void getPublishList() {
        JSONObject json = new JSONObject();
        int screenHeight = ScreenUtil.getInstance().getScreenHeight();
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();

        // The top-right and bottom-left screen corners give the maximum and minimum latitude and
        // longitude of the visible area.
        Point point = mMineMap.screen2World(new PointF(screenWidth, 0));//右上角
        Point point1 = mMineMap.screen2World(new PointF(0, screenHeight));//左下角
        LatLng latLng = com.talrirex.minenavi.util.Tools.pointToLatLng(point);
        LatLng latLng1 = com.talrirex.minenavi.util.Tools.pointToLatLng(point1);

        String range = "global";
        // Above zoom level 2.5 the request is limited to that box with range "area"; otherwise the
        // JSON stays empty and range is "global".
        if (mMineMap.getZoomLevel() > 2.5) {
            json.put("minLon", latLng1.longitude);
            json.put("maxLat", latLng.latitude);
            json.put("maxLon", latLng.longitude);
            json.put("minLat", latLng1.latitude);
            range = "area";
        }


        Observable<String> publish_list = HttpManager.getPublishCellList(json, userInfo.getAk(), range);
        // The response is handled on the Android main thread, where the dialog and map markers are
        // touched.
        publish_list.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Throwable {
                        BaseActivty.closeDialog();
                        PublishListBean bean = new Gson().fromJson(s, PublishListBean.class);
                        // Old markers are removed and tags reset before the new records are drawn,
                        // so markers do not accumulate across refreshes.
                        clearMarkers();
                        markTag = 10001;
                        publishList.clear();
                        publishList.addAll(bean.getData().getRecords());
                        int index = 0;
                        for (int i = 0; i < publishList.size(); i++) {
                            if (publishList.get(i).getIsPublicity() == 1) {
                                // A record whose marker throws is skipped but still counts toward
                                // the limit of ten.
                                try {
                                    addMarkers(publishList.get(i));
                                } catch (Exception e) {
                                }
                                index++;
                                if (index >= 10) {
                                    break;
                                }
                            }
                        }
                        // The listener receives every record, including non-public ones that got
                        // no marker.
                        if (listener != null) {
                            listener.onListResult(publishList);
                        }
                    }
                }, (OnError) info -> {
                    // On error only the dialog is closed; existing markers and records stay as
                    // they were.
                    BaseActivty.closeDialog();
                    String errorMsg = info.getErrorMsg();
                });
    }

    public void clearMarkers() {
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
     * isShow is passed straight to setHidden, so true hides the tracked markers and false shows
     * them.
     */
    public void updateMarkersState(boolean isShow){
        if (mListMarkers != null && mListMarkers.size() > 0) {
            for (int i = 0; i < mListMarkers.size(); i++) {
                Marker marker = mListMarkers.get(i);
                marker.setHidden(isShow);
            }
        }
    }

    /**
     * Called on the main thread with the full record list after each successful fetch.
     */
    public interface IDrawCellListener {
        void onListResult(List<PublishListBean.DataBean.RecordsBean> data);
    }

    public void setListener(IDrawCellListener listener) {
        this.listener = listener;
    }
}
