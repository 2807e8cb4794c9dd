/*
 * Displays a fixed list of nine coordinates on a MineMap view in one of two modes chosen by the
 * "type" extra: a route drawn as a polyline with start and end markers, or a marker layer with one
 * numbered marker per point. The point list is filled before the map-ready callback is registered,
 * and every drawing call runs inside that callback because mMineMap stays null until the map has
 * rendered. Both modes then fit the camera to the drawn points inside a screen rectangle inset by
 * a padding based on 20dp.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivityMineMapBinding;
import com.vallavia.swearth.utils.DensityUtil;
import com.vallavia.swearth.utils.MapUtils;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MarkerItem;
import com.talrirex.minenavi.map.MarkerLayer;
import com.talrirex.minenavi.map.MarkerLayerOptions;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Polyline;
import com.talrirex.minenavi.map.PolylineOptions;
import com.talrirex.minenavi.map.Vector2DF;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through start(); the type extra selects the drawing mode and the header back button
 * finishes the screen.
 */
public class MineMapActivity extends BaseActivty implements View.OnClickListener {


    protected ActivityMineMapBinding mBinding;
    private Context mContext;
    //1 ------轨迹/2----------标注
    private int currentType = 1;
    /**
     * Null until onMapReady fires; every method that draws on the map depends on it being set.
     */
    private MineMap mMineMap;
    private Polyline polyline;
    /**
     * Start and end markers are created on first use and only moved on later calls, so at most one
     * of each exists.
     */
    private Marker mBusStartLayer;
    private Marker mBusEndLayer;
    /**
     * Holds the annotation layer built in mode 2; it stays null in route mode.
     */
    private MarkerLayer markerLayer;
    /**
     * Shared source for the polyline, the start and end markers, the annotation layer and both
     * camera fits.
     */
    private List<LatLng> pointList = new ArrayList<>();


    public static void start(Context context, int type) {
        Intent starter = new Intent(context, MineMapActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        // A missing extra falls back to 1, the route mode.
        currentType = getIntent().getIntExtra("type", 1);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mine_map);
        mContext = this;
        mBinding.header.llStatus.setMinimumHeight(35);
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#00000000"));
        mBinding.header.title.setTextColor(Color.parseColor("#FFFFFF"));
        mBinding.header.ivBack.setImageResource(R.drawable.ic_back_white);
        mBinding.header.rlBack.setOnClickListener(this);
        // Must run before initView, because both camera fits read the screen width and height from
        // ScreenUtil.
        ScreenUtil.getInstance().init(this, getWindow());
        initView();
    }

    private void initView() {
        // Filling the list before the callback is registered guarantees the points exist when
        // onMapReady reads them.
        pointData();
        mBinding.mMapView.addMapRenderCallback(new MapView.OnMapReadyListener() {
            @Override
            public void onMapReady(MineMap mineMap) {
                mMineMap = mineMap;
                // Zoom limits 3 to 17 match the zoomlevelRange given to the annotation layer, so
                // its markers show at every zoom the map allows.
                mMineMap.setMinZoomLevel(3);
                mMineMap.setMaxZoomLevel(17);
                if (currentType == 1) {
                    mBinding.llDataBoard.setVisibility(View.VISIBLE);
                    addCapLineLayer();
                    // A start and an end marker only make sense for at least two points; the fixed
                    // list holds nine, so pointList.get(0) and get(8) are used.
                    if (pointList.size() > 1) {
                        addStartAndEndMarker(pointList.get(0),
                                pointList.get(pointList.size() - 1));
                    }
                } else if (currentType == 2) {
                    addAnnotationMarker();
                }

            }
        });
    }

    /**
     * Requires mMineMap to be set, so it may only be called after onMapReady. Both markers use
     * zLevel 7, the same as the polyline.
     */
    public void addStartAndEndMarker(LatLng start, LatLng end) {

        if (mBusStartLayer == null) {
            mBusStartLayer = mMineMap.addMarker(new MarkerOptions()
                    .zLevel(7)
                    .iconId(1401)
                    .position(start));
        } else {
            mBusStartLayer.setPosition(start);
        }
        if (mBusEndLayer == null) {
            mBusEndLayer = mMineMap.addMarker(new MarkerOptions()
                    .zLevel(7)
                    .iconId(1402)
                    .position(end));
        } else {
            mBusEndLayer.setPosition(end);
        }

    }


    /**
     * Removing the previous polyline first keeps repeated calls from stacking lines. The new
     * polyline must be assigned before fitWorldArea, which reads its bounds.
     */
    private void addCapLineLayer() {
        if (polyline != null) {
            mMineMap.removeOverlay(polyline);
        }
        PolylineOptions polylineOptions = new PolylineOptions().addAll(pointList)
                .width(15.0F)
                .color(Color.parseColor("#0668FF"))
                .outlineColor(Color.parseColor("#0668FF"))
                .setDottedLine(false)
                .setDottedLineType(1)
                .zLevel(7);


        polylineOptions.lineCapType(PolylineOptions.LineCapType.LineCapButt);
        polylineOptions.setDottedLineType(1);
        polyline = mMineMap.addPolyline(polylineOptions);
        fitWorldArea();
    }

    /**
     * The inset rectangle is padding wide on the left and right and twice the padding at the top
     * and bottom. If dip2px returns 60 on a 1080x2340 screen, the rect is (60, 120, 1020, 2220).
     */
    private void fitWorldArea() {
        int padding = DensityUtil.dip2px(this, 20);
        Rect padRect = new Rect(padding, padding * 2, ScreenUtil.getInstance().getScreenWidth() - padding, ScreenUtil.getInstance().getScreenHeight() - padding * 2);
        mMineMap.fitWorldAreaToRect(MapUtils.getTotalBoundingBox(polyline), padRect);
    }


    private void pointData() {
        pointList.add(new LatLng(41.8173428, 123.4520844));
        pointList.add(new LatLng(41.8166202, 123.4518803));
        pointList.add(new LatLng(41.8120944, 123.4523396));
        pointList.add(new LatLng(41.8104209, 123.4522375));
        pointList.add(new LatLng(41.8104209, 123.4496861));
        pointList.add(new LatLng(41.8106111, 123.4485634));
        pointList.add(new LatLng(41.8103448, 123.4434606));
        pointList.add(new LatLng(41.8112577, 123.4307545));
        pointList.add(new LatLng(41.8151370, 123.4297849));
    }

    /**
     * Each item is labelled with its index as text, "0" to "8", and all items share the icon key
     * "marker", which the options register from a bundled image file.
     */
    private void addAnnotationMarker() {
        List<MarkerItem> items = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng latLngItem = pointList.get(i);
            MarkerItem item = new MarkerItem(latLngItem, i + "")
                    .icon("marker");
            items.add(item);
        }

        MarkerLayerOptions options = new MarkerLayerOptions()
                .zoomlevelRange(new Vector2DF(3, 17))
                .iconWithFile("marker", "res/icons/1418.png")
                .enableIconRotatingWithMap(false)
                .enableCollision(true)
                .preferredDirection(4);
        options.addAll(items);

        markerLayer = mMineMap.addMarkerLayer(options);
        markerLayer.addListener(new MarkerLayer.Listener() {
            @Override
            public void onMarkerClicked(MarkerItem markerItem) {
                markerItem.getText();
            }
        });
        // Uses the same inset rectangle as fitWorldArea, but bounds the camera by the raw points
        // because no polyline exists in this mode.
        int padding = DensityUtil.dip2px(this, 20);
        Rect padRect = new Rect(padding, padding * 2, ScreenUtil.getInstance().getScreenWidth() - padding, ScreenUtil.getInstance().getScreenHeight() - padding * 2);
        mMineMap.fitWorldAreaToRect(MapUtils.getPointsTotalBoundingBox(pointList), padRect);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is torn down after the activity's own onDestroy so its resources are
        // released with the screen.
        if (mBinding.mMapView != null) {
            mBinding.mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void clearMap() {

    }
}
