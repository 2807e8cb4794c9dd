/*
 * Records tapped map points as the vertices of an area measurement. It draws a line after the
 * second tap, then a filled polygon with an area label at the centroid from the third tap on.
 * initMapListener must run first, since it supplies the context and map objects that every drawing
 * method uses. A tap is accepted only if SelfOfPolygons.checkPointContactUtil approves the list
 * with the new point appended. Accepted points go into mListLatLng, which feeds the area, the
 * polygon, the line and the centroid. clearMapView removes the drawn overlays and markers from the
 * map and empties the point list.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.swearth.R;
import com.vallavia.swearth.toolbox.stat.ToolboxStatHelper;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Polygon;
import com.talrirex.minenavi.map.PolygonOptions;
import com.talrirex.minenavi.map.Polyline;
import com.talrirex.minenavi.map.PolylineOptions;
import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

import static com.talrirex.minenavi.util.Tools.pointToLatLng;

public class MeasureAreaUtils {

    /**
     * Created lazily by getInstance, so one measurement state is shared by every caller until
     * clearMapView resets it.
     */
    private static MeasureAreaUtils instance;

    public MapView mMapView;
    private MineMap mMineMap;
    private Context mContext;
    private Polygon polygon;
    private Polyline polyline;
    private Marker centerMarker;
    /**
     * Vertices in tap order, read by the area calculation, the polygon, the polyline and the
     * centroid.
     */
    private List<LatLng> mListLatLng = new ArrayList<>();
    /**
     * Each vertex marker takes the current value as its tag before it is incremented, so the first
     * marker gets 10001 and the second 10002.
     */
    private int markTag = 10001;
    /**
     * Vertex markers in the order they were added, kept so clearMapView can remove them from the
     * map.
     */
    private List<Marker> mListMarkers = new ArrayList<>();

    /**
     * Synchronized so that two threads calling this for the first time cannot each build their own
     * instance.
     */
    public static synchronized MeasureAreaUtils getInstance() {
        if (instance == null) {
            instance = new MeasureAreaUtils();
        }
        return instance;
    }

    /**
     * Only converts a screen position to a world point through mMineMap and logs it, so
     * initMapListener must have run first.
     */
    public void setPointF(PointF pointF) {
        Point p = mMineMap.screen2World(pointF);
        Log.e("MotionEvent", p.x + "," + p.y);
    }

    public void initMapListener(Context context, MapView mapView, MineMap mineMap) {
        mContext = context;
        mMapView = mapView;
        mMineMap = mineMap;
        mMapView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Log.e("wwwww", event.toString());
                return false;
            }
        });
        mMapView.addOnMapClickListener(new MapView.OnMapClickListener() {
            @Override
            public void onMapClick(Point point) {
                // The check runs on a copy plus the candidate, so a rejected tap leaves
                // mListLatLng untouched.
                List<LatLng> list = new ArrayList<>();
                list.addAll(mListLatLng);
                list.add(pointToLatLng(point));
                if (SelfOfPolygons.checkPointContactUtil(list)) {
                    // The point is appended before addMarkers runs, so the area it computes
                    // already includes this vertex.
                    mListLatLng.add(pointToLatLng(point));
                    addMarkers(pointToLatLng(point));
                    ToolboxStatHelper.onMeasureAreaAdd();
                    // Three or more points give a polygon, exactly two give a line, and the first
                    // point gets only its marker.
                    if (mListLatLng.size() > 2) {
                        addPolygon();
                    } else if (mListLatLng.size() > 1) {
                        addCapLineLayer();
                    }
                } else {
                    // The rejected point is not stored or drawn; only a message is shown.
                    Toast.makeText(mContext, "点的位置不合法", 17).show();
                }
            }
        });

    }

    /**
     * Set only while still negative, so it keeps the side of the first non-zero result from
     * LeftOfLine.
     */
    private int position=-1;

    /**
     * 点(point_x, point_y)与point1-point2直线的左右位置关系
     *
     * @param point1_x 直线起点x
     * @param point1_y 直线起点y
     * @param point2_x 直线终点x
     * @param point2_y 直线终点y
     * @param point_x  与直线比较的点x
     * @param point_y  与直线比较的点y
     * @return 1==左侧; 0==在直线上; 2==右侧
     */
    public int LeftOfLine(double point1_x, double point1_y, double point2_x, double point2_y, double point_x, double point_y) {

        // 某点在线的位置判断原理就是看这个点在直线的哪边。
        // 画一条线，把此线当做X轴（或
        // Y轴），看在X轴的哪边即可（或Y轴的左右）
        double c = (point1_x - point2_x) / (point1_y - point2_y)
                * (point_y - point2_y) + point2_x;

        // c is the x of the line at the point's y. For a line from (0,0) to (2,2) and the point
        // (3,1): c = (−2/−2)·(1−2)+2 = 1, and 1 < 3 gives 2 (right). If both line ends share a y,
        // the division gives Infinity or NaN.
        if (c > point_x) {
            System.out.println("左");
            if(position<0) position=1;
            return 1;
        }
        // 直线X=C,点(x1,y1)坐标小于C在左侧，大于C在右侧
        else if (c == point_x) {
            System.out.println("在直线上");
        } else if (c < point_x) {
            System.out.println("右");
            if(position<0) position=2;
            return 2;
        }
        // Reached when c equals point_x, or when c is NaN, because NaN fails all three
        // comparisons.
        return 0;
    }

    private void addMarkers(LatLng latLng) {

        //转换面积单位
        Double s = MeasureUtils.calculatePolygonArea(mListLatLng)/ 1000000;

        String area;
        if (s < 0.01) {
            area = String.format("%.0f", s * 1000000) + "平方米";
        } else {
            area = String.format("%.2f", s) + "平方公里";
        }

        View view = View.inflate(mContext, R.layout.view_marker, null);
        TextView tv_area = (TextView) view.findViewById(R.id.tv_address);
        tv_area.setText(area);
        // The area text is set but hidden, so vertex markers show the layout without the area.
        tv_area.setVisibility(View.GONE);
        MarkerOptions options = new MarkerOptions()
                .zLevel(7)
                .tag(markTag)
                .position(latLng)
                .bitmap(convertViewToBitmap(view));

        markTag++;
        Marker marker = mMineMap.addMarker(options);
        mListMarkers.add(marker);
    }

    /**
     * UNSPECIFIED specs let the view take its natural size, and the layout at the origin fixes its
     * bounds before the drawing cache is captured and returned.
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

    private void addPolygon() {
        // Only one polygon stays on the map; the previous one is removed before the new one is
        // built.
        if (polygon != null)
            mMineMap.removeOverlay(polygon);
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int i = 0; i <= 400; i++) {
            polygonOptions.addAll(mListLatLng);
        }
        polygonOptions.strokeWidth(10)
                .strokeColor(Color.parseColor("#FE0000"))
                .fillColor(Color.parseColor("#33FE0000"));

        polygon = mMineMap.addPolygon(polygonOptions);
        // The centre label is rebuilt after every polygon redraw, so its area matches the current
        // vertices.
        addCenterMarker();
    }

    private void addCenterMarker() {
        // Replaces the previous label, so only one area label exists at a time.
        if (centerMarker != null)
            mMineMap.removeMarker(centerMarker);

        //转换面积单位
        Double s = MeasureUtils.calculatePolygonArea(mListLatLng)/ 1000000;
        String area;
        if (s < 0.01) {
            area = String.format("%.0f", s * 1000000) + "平方米";
        } else {
            area = String.format("%.2f", s) + "平方公里";
        }

        View view = View.inflate(mContext, R.layout.view_marker, null);
        TextView tv_area = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Unlike the vertex markers, this one shows the area text and hides the name text.
        tv_name.setVisibility(View.GONE);
        tv_area.setText(area);

        MarkerOptions options = new MarkerOptions()
                .zLevel(7)
                .position(MeasureUtils.getCenterOfGravityPoint(mListLatLng))
                .bitmap(convertViewToBitmap(view));

        centerMarker = mMineMap.addMarker(options);
    }

    public void clearMapView() {
        if (polygon != null)
            mMineMap.removeOverlay(polygon);
        if (polyline != null)
            mMineMap.removeOverlay(polyline);
        if (centerMarker != null)
            mMineMap.removeMarker(centerMarker);

        // The next accepted tap starts a new measurement from an empty list.
        mListLatLng.clear();
        for (int i = 0; i < mListMarkers.size(); i++) {
            mMineMap.removeMarker(mListMarkers.get(i));
        }
    }

    private void addCapLineLayer() {
        // Only one line stays on the map; it is redrawn through every stored point each time.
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

}
