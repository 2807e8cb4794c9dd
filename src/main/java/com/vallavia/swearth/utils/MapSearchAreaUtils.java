/*
 * Lets the user draw a search area on the map by tapping its vertices, and starts a search on a
 * double tap. initMapListener stores the context, map view and map, and it must run before any
 * drawing because every other method uses those fields. A tap is checked, added to mListLatLng,
 * and drawn as a vertex marker. Two vertices give a polyline, and three or more replace it with a
 * polygon plus a centre marker showing the area. The singleton keeps the overlays and the vertex
 * list between calls until clearMapView removes them, and results reach the caller through
 * MapSearchAreaListener.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.swearth.R;
import com.vallavia.swearth.widget.MyMapView;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Polygon;
import com.talrirex.minenavi.map.PolygonOptions;
import com.talrirex.minenavi.map.Polyline;
import com.talrirex.minenavi.map.PolylineOptions;
import com.talrirex.minenavi.map.TrafficEventInfo;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MapSearchAreaUtils {
    /**
     * Created lazily by getInstance, so all callers share one set of overlays and vertices.
     */
    private static MapSearchAreaUtils instance;
    private Context mContext;
    private MineMap mMineMap;
    private MyMapView mMapView;
    private Polygon polygon;
    private Polyline polyline;
    /**
     * Tag for the next vertex marker. It goes up by one per marker and is never reset, and it
     * starts inside MarkConfig's map_location range.
     */
    private int markTag = 10001;

    /**
     * Vertices in tap order, shared by the overlays and the area labels. getmListLatLng hands out
     * this same list, not a copy made here.
     */
    private List<LatLng> mListLatLng = new ArrayList<>();
    private List<Marker> mListMarkers = new ArrayList<>();

    /**
     * Synchronized so two threads calling this for the first time still end up with one instance.
     */
    public static synchronized MapSearchAreaUtils getInstance() {
        if (instance == null) {
            instance = new MapSearchAreaUtils();
        }
        return instance;
    }

    public List<LatLng> getmListLatLng() {
        return mListLatLng;
    }

    /**
     * 初始化地图状态监听
     */
    public void initMapListener(Context mContext, MyMapView mMapView, MineMap mMineMap) {
        this.mContext = mContext;
        this.mMapView = mMapView;
        this.mMineMap = mMineMap;
        // Double-tap gestures start off here and are switched back on only in onDoubleClick below.
        mMapView.getUiSettings().setDoubleTapGesturesEnabled(false);//禁止双击操作

        mMapView.addListener(new MyMapView.Listener() {
            @Override
            public void onScrollFinished() {

            }

            @Override
            public void onMarkerClicked(Marker arg0, int arg1) {

            }

            @Override
            public void onCameraChanged(int arg0) {

            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onTrafficEventIconClicked(int i, TrafficEventInfo trafficEventInfo) {

            }

            @Override
            public void onDoubleClick() {//双击地图后恢复双击操作并触发搜索
                ILog.e("onDoubleClick");
                MapSearchAreaUtils.this.mMapView.getUiSettings().setDoubleTapGesturesEnabled(true);//允许双击操作
                if (onMapSearchAreaListener != null) {
                    onMapSearchAreaListener.onSearchAction();
                }
            }
        });
        mMapView.addOnMapClickListener(new MapView.OnMapClickListener() {
            @Override
            public void onMapClick(Point point) {//可以创建多边形从而实现地图分析功能
                // Builds a trial list of the current vertices plus the tapped point, so the check
                // sees the candidate shape without altering mListLatLng.
                List<LatLng> listDate = new ArrayList<>();
                listDate.addAll(mListLatLng);
                listDate.add(Tools.pointToLatLng(point));
                boolean intersect = SelfOfPolygons.checkPointContactUtil(listDate);
                // The point is kept only when the check returns true. Otherwise a toast is shown
                // and the vertices and overlays stay as they were.
                if (intersect) {
                    mListLatLng.add(Tools.pointToLatLng(point));
                    // The area includes the new point and is divided by 1,000,000 before the
                    // comparison, matching the 3000 square-kilometre message. For example, a raw
                    // value of 3,200,000,000 gives 3200 and the tap is refused.
                    double area = MeasureUtils.calculatePolygonArea(mListLatLng) / 1000000;

                    if (area > 3000) {
                        // Rolls back the point just added, so the list still matches what is
                        // drawn.
                        mListLatLng.remove(mListLatLng.size() - 1);
                        if (onMapSearchAreaListener != null) {
                            onMapSearchAreaListener.onShowMessage("所选区域范围不能大于3000平方公里");
                        }
                        return;
                    }
                    // The marker is added only after the area check passes, so a refused tap
                    // leaves no marker behind.
                    addMarkers(Tools.pointToLatLng(point));
                    // With three or more vertices the polyline is removed and the polygon takes
                    // over. Exactly two vertices draw a line, and a single vertex shows only its
                    // marker.
                    if (mListLatLng.size() > 2) {//添加多边形
                        if (polyline != null) {
                            MapSearchAreaUtils.this.mMineMap.removeOverlay(polyline);
                        }
                        addPolygon();
                    } else if (mListLatLng.size() > 1) {//添加带头的线
                        addCapLineLayer();
                    }
                } else {
                    Toast.makeText(MapSearchAreaUtils.this.mContext, "点的位置不合法", 17).show();
                }
            }
        });
    }


    /**
     * 添加线
     */
    private void addCapLineLayer() {
        // Removes the previous line first, so at most one polyline from this class is on the map.
        if (polyline != null) {
            mMineMap.removeOverlay(polyline);
        }
        PolylineOptions mPolylineOptions;
        mPolylineOptions = new PolylineOptions().
                addAll(mListLatLng).
                width(5).
                color(Color.parseColor("#FE0000")).
                outlineColor(Color.parseColor("#FE0000")).
                setDottedLine(false).
                setDottedLineType(1).
                zLevel(7);
        // Sets butt caps after the builder chain. The dotted style stays off because
        // setDottedLine(false) was already applied.
        mPolylineOptions.lineCapType(PolylineOptions.LineCapType.LineCapButt);
        mPolylineOptions.setDottedLineType(1);
        polyline = mMineMap.addPolyline(mPolylineOptions);
    }

    /**
     * Starts at 0, and LeftOfLine writes it only while it is negative.
     */
    private int pointPosition = 0;

    /**
     * @param startX 线的起点x坐标
     * @param startY 线的起点y坐标
     * @param endX   线的终点x坐标
     * @param endY   线的终点y坐标
     * @param Mx     触摸点的x坐标
     * @param My     触摸点的y坐标
     * @return 0 表示在线上，1 表示在线左，2 表示在线右
     */
    public int LeftOfLine(double startX, double startY,
                          double endX, double endY,
                          double Mx, double My) {
        // Finds the x of the line through start and end at the touch point's y, then compares it
        // with the touch x. For example, start (0,0), end (10,10) and touch (2,8) give
        // (-10/-10)·(8-10)+10 = 8. Since 8 > 2, the method returns 1.
        double LineMx = (startX - endX) / (startY - endY) * (My - endY) + endX;
        if (LineMx > Mx) {
            System.out.println("左");
            if (pointPosition < 0) {
                pointPosition = 1;
            }
            return 1;
        } else if (LineMx == Mx) {
            System.out.println("在直线上");
        } else if (LineMx < Mx) {
            System.out.println("右");
            if (pointPosition < 0) {
                pointPosition = 2;
            }
            return 2;
        }
        return 0;
    }

    private void addMarkers(LatLng latLng) {
        // Computes the area over the current vertices, but this marker's area text is hidden, so
        // it never shows on the map.
        double message = MeasureUtils.calculatePolygonArea(mListLatLng) / 1000000;
        String area = String.format("%.2f", message) + "平方公里";

        View view = View.inflate(mContext, R.layout.view_marker, null);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvAddress.setText(area);
        tvAddress.setVisibility(View.GONE);
        MarkerOptions markerOptions = new MarkerOptions().zLevel(7)
                .tag(markTag)//根据获取的tag进行点击响应
                .position(latLng)
                .bitmap(convertViewToBitmap(view));
        // Incremented after use, so each vertex marker gets a distinct tag.
        markTag++;
        Marker marker = mMineMap.addMarker(markerOptions);
        mListMarkers.add(marker);
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, and lays it out at the origin.
     * Both steps must come before buildDrawingCache, which captures the view at that laid-out
     * size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void addPolygon() {
        // Removes the previous polygon so each redraw leaves only one.
        if (polygon != null) {
            mMineMap.removeOverlay(polygon);
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int i = 0; i <= 400; i++) {//重复添加同一组顶点
            polygonOptions
                    .addAll(mListLatLng);
        }
        // The fill colour has alpha 00, so only the red outline is visible.
        polygonOptions
                .strokeWidth(5)
                .strokeColor(Color.parseColor("#FE0000"))
                .fillColor(Color.parseColor("#00FE0000"));
        polygon = mMineMap.addPolygon(polygonOptions);
        addCenterMarker();
    }

    private Marker centerMarker;

    /**
     * Replaces the previous centre marker with one at MeasureUtils.getCenterOfGravityPoint. Its
     * label shows the area divided by 1,000,000 to two decimals, so 12.3456 becomes "12.35".
     */
    private void addCenterMarker() {
        if (centerMarker != null) {
            mMineMap.removeMarker(centerMarker);
        }
        double message = MeasureUtils.calculatePolygonArea(mListLatLng) / 1000000;
        String area = String.format("%.2f", message);

        View view = View.inflate(mContext, R.layout.view_marker, null);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setVisibility(View.GONE);
        tvAddress.setText(area + "平方公里");
        MarkerOptions markerOptions = new MarkerOptions().zLevel(7)
                .position(MeasureUtils.getCenterOfGravityPoint(mListLatLng))
                .bitmap(convertViewToBitmap(view));
        centerMarker = mMineMap.addMarker(markerOptions);
    }

    /**
     * Removes the polygon, polyline, centre marker and every vertex marker, empties the vertex
     * list, and passes null to addOnMapClickListener.
     */
    public void clearMapView() {
        if (polygon != null) {
            mMineMap.removeOverlay(polygon);
        }
        if (polyline != null) {
            mMineMap.removeOverlay(polyline);
        }
        if (centerMarker != null) {
            mMineMap.removeMarker(centerMarker);
        }
        mListLatLng.clear();
        for (int i = 0; i < mListMarkers.size(); i++) {
            mMineMap.removeMarker(mListMarkers.get(i));
        }
        mMapView.addOnMapClickListener(null);
    }

    /**
     * Optional. Each call to it in this class is guarded by a null check.
     */
    private MapSearchAreaListener onMapSearchAreaListener;

    public void setOnMapSearchAreaListener(MapSearchAreaListener onMapSearchAreaListener) {
        this.onMapSearchAreaListener = onMapSearchAreaListener;
    }

    /**
     * onShowMessage receives the size-limit text when a tap is refused, and onSearchAction fires
     * on a double tap.
     */
    public interface MapSearchAreaListener {
        void onShowMessage(String message);

        void onSearchAction();
    }


}
