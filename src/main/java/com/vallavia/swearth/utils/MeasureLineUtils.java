/*
 * Measures a path by tapping: each tapped map point is appended to a list and gets a marker. The
 * marker shows the cumulative distance along the path so far, and the first point is labelled
 * "起点". Once there are two or more points, a polyline is redrawn through all of them.
 * initMapListener must be called first, since it supplies the context and map objects that the
 * other methods use. clearMapView removes the line and the markers and empties the point list.
 * clearMapViewToBack does the same and then passes null to addOnMapClickListener.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.toolbox.stat.ToolboxStatHelper;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Polyline;
import com.talrirex.minenavi.map.PolylineOptions;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.MineNaviUtil;

import java.util.ArrayList;
import java.util.List;

import static com.talrirex.minenavi.util.Tools.latLngToPoint;
import static com.talrirex.minenavi.util.Tools.pointToLatLng;

public class MeasureLineUtils {

    /**
     * Created lazily by getInstance, so all callers share one path until it is cleared.
     */
    private static MeasureLineUtils instance;

    public MapView mMapView;
    private MineMap mMineMap;
    private Context mContext;
    private Polyline polyline;
    /**
     * Path points in tap order; the distance of each marker and the shape of the line are taken
     * from this list.
     */
    private List<LatLng> mListLatLng = new ArrayList<>();
    /**
     * Each marker takes the current value as its tag before the increment, starting at 10001.
     */
    private int markTag = 10001;
    private List<Marker> mListMarkers = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MeasureLineUtils getInstance() {
        if (instance == null) {
            instance = new MeasureLineUtils();
        }
        return instance;
    }

    public void initMapListener(Context context, MapView mapView, MineMap mineMap) {
        mContext = context;
        mMapView = mapView;
        mMineMap = mineMap;
        // The listener is kept in mListener as well as being registered on the map view.
        mListener = new MapView.OnMapClickListener() {
            @Override
            public void onMapClick(Point point) {
                // Appended before addMarkers so the distance shown includes the segment to this
                // point.
                mListLatLng.add(pointToLatLng(point));
                addMarkers(pointToLatLng(point));
                ToolboxStatHelper.onMeasureDistanceAdd();
                // A single point gets only its marker; the line needs at least two points.
                if (mListLatLng.size() > 1) {
                    addCapLineLayer();
                }
            }
        };
        mMapView.addOnMapClickListener(mListener);
    }

    private void addMarkers(LatLng latLng) {

        double dis = 0.0;
        // Sums the straight segments between consecutive points. Segments of 120 and 80 give 200,
        // so the label shows the total, not the last leg.
        for (int i = 1; i < mListLatLng.size(); i++) {
            dis = dis + MineNaviUtil.distance(latLngToPoint(mListLatLng.get(i - 1)), latLngToPoint(mListLatLng.get(i)));
        }

        // intValue truncates toward zero before formatting, so 199.7 becomes 199.
        String str = MineNaviUtil.distance2String(new Double(dis).intValue(), 1, false).distanceString;
        // Any zero total gets "起点", including a second tap on the same spot as the first.
        String s = dis == 0 ? "起点" : str;
        View view = View.inflate(mContext, R.layout.view_marker, null);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setText(s);

        MarkerOptions options = new MarkerOptions()
                .zLevel(7)
                .tag(markTag)
                .position(latLng)
                .bitmap(convertViewToBitmap(view));

        markTag++;
        Marker marker = mMineMap.addMarker(options);
        mListMarkers.add(marker);
    }

    private void addCapLineLayer() {
        // Only one line stays on the map; the old one is removed before redrawing through every
        // point.
        if (polyline != null)
            mMineMap.removeOverlay(polyline);

        PolylineOptions lineOptions = new PolylineOptions().addAll(mListLatLng)
                .width(10)
                .color(Color.parseColor("#FE0000"))
                .outlineColor(Color.parseColor("#FE0000"))
                .setDottedLine(false)
                .setDottedLineType(1)
                .zLevel(7);
        lineOptions.lineCapType(PolylineOptions.LineCapType.LineCapButt);
        lineOptions.setDottedLineType(1);
        polyline = mMineMap.addPolyline(lineOptions);
    }

    private MapView.OnMapClickListener mListener;

    /**
     * Measures the view at its natural size, lays it out at the origin and returns its drawing
     * cache as the marker image.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    public void clearMapView() {
        if (polyline != null)
            mMineMap.removeOverlay(polyline);

        // After clearing, the next tap starts a new path with a "起点" marker.
        mListLatLng.clear();
        for (int i = 0; i < mListMarkers.size(); i++) {
            mMineMap.removeMarker(mListMarkers.get(i));
        }
    }

    public void clearMapViewToBack() {
        if (polyline != null)
            mMineMap.removeOverlay(polyline);

        mListLatLng.clear();
        for (int i = 0; i < mListMarkers.size(); i++) {
            mMineMap.removeMarker(mListMarkers.get(i));
        }
        // Same clearing as clearMapView, followed by passing null to addOnMapClickListener.
        mMapView.addOnMapClickListener(null);
    }

}
