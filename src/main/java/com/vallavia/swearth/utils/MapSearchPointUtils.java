/*
 * Builds a search polygon on the map either from taps or from a dragged rectangle, and labels it
 * with its area. initMapListener must run first to store the context, view and map. Once two
 * vertices exist, a new tap is added at the end when it lies on the same side of the first-to-last
 * line as pointPosition; otherwise it goes after the vertex index returned by
 * MeasureUtils.pintoToPolygonMinDist. setStartPointF followed by setEndPointF replaces the
 * vertices with the four corners of a rectangle. Every redraw passes through addPolygon and
 * addCenterMarker, which wipes the drawing when the area, divided by 1,000,000, exceeds 3000.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.vallavia.swearth.R;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.MineMapParam;
import com.talrirex.minenavi.map.Polygon;
import com.talrirex.minenavi.map.PolygonOptions;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MapSearchPointUtils {
    private static MapSearchPointUtils instance;
    private Context mContext;
    private MineMap mMineMap;
    private MapView mMapView;
    private Polygon polygon;
    private Marker centerMarker;
    private int markTag = 10001;
    /**
     * World points from screen2World. setStartPointF must set startPoint before setEndPointF can
     * use it.
     */
    private Point startPoint;
    private Point endPoint;

    private List<LatLng> mListLatLng = new ArrayList<>();
    private List<Marker> mListMarkers = new ArrayList<>();

    public static synchronized MapSearchPointUtils getInstance() {
        if (instance == null) {
            instance = new MapSearchPointUtils();
        }
        return instance;
    }

    public List<LatLng> getmListLatLng() {
        return mListLatLng;
    }

    /**
     * 初始化地图状态监听
     */
    public void initMapListener(Context mContext, MapView mMapView, MineMap mMineMap) {
        this.mContext = mContext;
        this.mMapView = mMapView;
        this.mMineMap = mMineMap;

        mMapView.addOnMapClickListener(new MapView.OnMapClickListener() {
            @Override
            public void onMapClick(Point point) {//可以创建多边形从而实现地图分析功能
                // With fewer than two vertices the tap is simply appended.
                if (mListLatLng.size() > 1) {
                    // The first and last vertices are converted to points so they can be compared
                    // with the tap's own coordinates.
                    double x = Tools.latLngToPoint(mListLatLng.get(0)).x;
                    double y = Tools.latLngToPoint(mListLatLng.get(0)).y;
                    double endX = Tools.latLngToPoint(mListLatLng.get(mListLatLng.size() - 1)).x;
                    double endY = Tools.latLngToPoint(mListLatLng.get(mListLatLng.size() - 1)).y;
                    double clickX = point.x;
                    double clickY = point.y;
                    int clickPosition = LeftOfLine(x, y, endX, endY, clickX, clickY);
                    // A tap on the same side as pointPosition is appended after the last vertex.
                    if (clickPosition == pointPosition) {
                        mListLatLng.add(Tools.pointToLatLng(point));
                    } else {
                        List<Point> listPoint = new ArrayList<>();
                        for (int i = 0; i < mListLatLng.size(); i++) {
                            Point mPoint = Tools.latLngToPoint(mListLatLng.get(i));
                            listPoint.add(mPoint);
                        }
                        // The new point is inserted right after the returned index. For example,
                        // an index of 1 places it at position 2, between vertex 1 and the vertex
                        // that used to be at 2.
                        int minNum = MeasureUtils.pintoToPolygonMinDist(point, listPoint);
                        mListLatLng.add(minNum + 1, Tools.pointToLatLng(point));
                    }
                } else {
                    mListLatLng.add(Tools.pointToLatLng(point));
                }
                // Every tap gets a vertex marker before the polygon is redrawn.
                addMarkers(Tools.pointToLatLng(point));
                // Unlike the area tool, two vertices already produce a polygon here.
                if (mListLatLng.size() > 1) {//添加多边形
                    addPolygon();
                }
            }
        });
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
        // Gives the line's x at the touch point's y. For example, start (0,0), end (4,8) and touch
        // (5,4) give (-4/-8)·(4-8)+4 = 2. Since 2 < 5, the method returns 2 (right).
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
        // Computes the area over the current vertices for a label that is then hidden.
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
        markTag++;
        Marker marker = mMineMap.addMarker(markerOptions);
        mListMarkers.add(marker);
    }

    /**
     * Measure and layout must come before buildDrawingCache so the cached bitmap has the view's
     * natural size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Limits the over-size message to one per drag. setStartPointF clears it and addCenterMarker
     * sets it after the first message, so repeated setEndPointF calls in the same drag report only
     * once.
     */
    private boolean showMsg = false;

    public void setStartPointF(PointF startPoint) {
        this.startPoint = mMineMap.screen2World(startPoint);
        showMsg = false;
    }

    /**
     * Each call rebuilds the rectangle from the fixed start point, so calling it repeatedly while
     * dragging resizes the shape and redraws it.
     */
    public void setEndPointF(PointF endPoint) {
        this.endPoint = mMineMap.screen2World(endPoint);

        mListLatLng.clear();
        mListLatLng.addAll(createRect(Tools.pointToLatLng(startPoint), Tools.pointToLatLng(this.endPoint)));
        addPolygon();
    }

    public List<LatLng> getLinePoints() {
        return mListLatLng;
    }

    /**
     * Orders the corners around the rectangle so no edges cross. For example, (30,120) and
     * (31,121) give (30,120), (30,121), (31,121) and (31,120).
     */
    public List<LatLng> createRect(LatLng pointsFirst, LatLng pointsSecond) {
        List<LatLng> list = new ArrayList<>();
        list.add(new LatLng(pointsFirst.latitude, pointsFirst.longitude));
        list.add(new LatLng(pointsFirst.latitude, pointsSecond.longitude));
        list.add(new LatLng(pointsSecond.latitude, pointsSecond.longitude));
        list.add(new LatLng(pointsSecond.latitude, pointsFirst.longitude));
        return list;
    }

    private void addPolygon() {
        if (polygon != null) {
            mMineMap.removeOverlay(polygon);
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int i = 0; i <= 400; i++) {//重复添加同一组顶点
            polygonOptions
                    .addAll(mListLatLng);
        }
        // The fill's alpha is 00, so only the dotted red outline is visible.
        polygonOptions
                .strokeWidth(5)
                .strokeColor(Color.parseColor("#FE0000"))
                .fillColor(Color.parseColor("#00FFFFFF"))
                .lineJoinType(MineMapParam.LineJoinType.LineJoinRound) // 设置多边形连接点的样式为圆角
                .dottedLine(true) // 设置多边形是否启用虚线
                .dottedLineType(1);
        polygon = mMineMap.addPolygon(polygonOptions);
        addCenterMarker();
    }

    private void addCenterMarker() {
        if (centerMarker != null) {
            mMineMap.removeMarker(centerMarker);
        }
        double message = MeasureUtils.calculatePolygonArea(mListLatLng);
        Double area = Double.valueOf(message) / 1000000;
        String pmessage = String.format("%.2f", area);
        // Above 3000, clearMapView removes the polygon just drawn along with all vertices and
        // markers. The listener is called directly, so setOnMapSearchPointListener needs to run
        // before an over-size area can be drawn.
        if (area > 3000) {
            clearMapView();
            if (!showMsg) {
                onMapSearchPointListener.onShowMessage("所选区域范围不能大于3000平方公里");
            }
            showMsg = true;
            return;
        }
        View view = View.inflate(mContext, R.layout.view_marker, null);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setVisibility(View.GONE);
        tvAddress.setText(pmessage + "平方公里");
        MarkerOptions markerOptions = new MarkerOptions().zLevel(7)
                .position(MeasureUtils.getCenterOfGravityPoint(mListLatLng))
                .bitmap(convertViewToBitmap(view));
        centerMarker = mMineMap.addMarker(markerOptions);
    }

    /**
     * Removes the polygon, centre marker and every vertex marker, empties the vertex list, and
     * passes null to addOnMapClickListener.
     */
    public void clearMapView() {
        if (polygon != null) {
            mMineMap.removeOverlay(polygon);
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

    private MapSearchPointListener onMapSearchPointListener;

    public void setOnMapSearchPointListener(MapSearchPointListener onMapSearchPointListener) {
        this.onMapSearchPointListener = onMapSearchPointListener;
    }

    public interface MapSearchPointListener {
        void onShowMessage(String message);
    }


}
