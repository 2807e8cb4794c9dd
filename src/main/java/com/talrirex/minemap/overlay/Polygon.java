/*
 * Wraps one map polygon as a fill annotation plus one polyline outline per ring, built from a
 * PolygonOptions when prepareAnnotationPolygon is called with a fill manager and a line manager.
 * Rings are converted from LatLng to Point in longitude-latitude order and closed; the fill gets
 * the closed rings while each outline gets its own point list. prepared turns true only once both
 * kinds of annotation exist. The getters read back from the live annotations, and most setters
 * change an annotation and then call its manager's update so the map redraws. destroy deletes what
 * preparation created and drops the references.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import androidx.annotation.Keep;

import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 面对象
 *
 */
@Keep
public class Polygon {

    /**
     * Fill annotation holding all rings, outer ring first and then the holes; null until
     * preparation succeeds and again after destroy.
     */
    protected PolygonAnnotation polygonAnnotation;

    /**
     * Outline annotations in ring order: index 0 is the outer ring, then one per hole that had at
     * least three points.
     */
    protected List<PolylineAnnotation> polylineAnnotations;
    /**
     * Set true only at the end of a full preparation; PolygonManager.removePolygon skips a polygon
     * while it is still false.
     */
    protected boolean prepared = false;
    private PolygonOptions options;
    /**
     * Managers stored during preparation; every setter and destroy goes through them, so none of
     * those can be used before prepareAnnotationPolygon.
     */
    private PolygonAnnotationManager polygonAnnotationManager = null;
    private PolylineAnnotationManager polylineAnnotationManager = null;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    /**
     * Builds the outer outline, then each hole outline, then the fill from all collected rings; it
     * must run once before any getter or setter.
     */
    protected void prepareAnnotationPolygon(PolygonAnnotationManager polygonAnnotationManager, PolylineAnnotationManager polylineAnnotationManager) {
        this.polygonAnnotationManager = polygonAnnotationManager;
        this.polylineAnnotationManager = polylineAnnotationManager;
        polylineAnnotations = new ArrayList<>();
        List<LatLng> points = options.getPoints();
        List<List<LatLng>> holePoints = options.getHolePoints();

        List<List<Point>> pointsList = new ArrayList<>();
        List<Point> polygonPointLIst = new ArrayList<>();
        for (LatLng point : points) {
            Point p = Point.fromLngLat(point.longitude, point.latitude);
            polygonPointLIst.add(p);
        }
        // Returns before any annotation is created, so polylineAnnotations stays empty,
        // polygonAnnotation stays null and prepared stays false.
        if (polygonPointLIst.size() < 3) return;

        // A three-point ring gets its first point appended, so it has four points.
        if (polygonPointLIst.size() == 3) {
            Point first = polygonPointLIst.get(0);
            polygonPointLIst.add(first);
        }

        // The fill ring is a copy of the closed ring, so the second point appended below for the
        // outline does not end up in the fill geometry.


        if (!points.get(0).equals(points.get(points.size() - 1))) {
            // An open ring such as A,B,C,D becomes A,B,C,D,A for the fill.
            polygonPointLIst.add(polygonPointLIst.get(0));
            pointsList.add(new ArrayList<>(polygonPointLIst));
            if (options.getFillStrokeDasharray() == null || options.getFillStrokeDasharray().size() != 2) {
                // Without a two-value dash array the outline continues to B, giving A,B,C,D,A,B,
                // so the closing vertex A lies inside the line and is drawn with the round join
                // instead of as two line ends.
                polygonPointLIst.add(polygonPointLIst.get(1));
            }
        } else {
            // Already-closed input, for example A,B,C,A, goes to the fill as given; the outline
            // may still gain the second point.
            pointsList.add(new ArrayList<>(polygonPointLIst));
            if (options.getFillStrokeDasharray() == null || options.getFillStrokeDasharray().size() != 2) {
                polygonPointLIst.add(polygonPointLIst.get(1));
            }
        }

        PolylineAnnotationOptions polylineAnnotationOptions = new PolylineAnnotationOptions()
                .withPoints(polygonPointLIst)
                .withLineColor(options.getFillStrokeColor())
                .withLineWidth(options.getFillStrokeWidth())
                .withLineJoin(LineJoin.ROUND);
        // The outer outline is created before any hole outline, which is why it sits at index 0.
        PolylineAnnotation polylineAnnotation = polylineAnnotationManager.create(polylineAnnotationOptions);
        polylineAnnotations.add(polylineAnnotation);
        //holePoints 也是闭合的
        for (List<LatLng> hole : holePoints) {

            // Each hole is converted the same way as the outer ring, in longitude-latitude order.
            List<Point> holePointList = new ArrayList<>();
            for (LatLng holePoint : hole) {
                Point p = Point.fromLngLat(holePoint.longitude, holePoint.latitude);
                holePointList.add(p);
            }
            // A hole with fewer than three points gets neither a fill ring nor an outline, and the
            // remaining holes keep their order.
            if (holePointList.size() < 3) continue;
            if (holePointList.size() == 3) {
                Point first = holePointList.get(0);
                holePointList.add(first);
            }

            // Closing the hole and adding the extra outline point follow the same rules as the
            // outer ring.
            if (!hole.get(0).equals(hole.get(hole.size() - 1))) {
                holePointList.add(holePointList.get(0));
                pointsList.add(new ArrayList<>(holePointList));
                if (options.getFillStrokeDasharray() == null || options.getFillStrokeDasharray().size() != 2) {
                    holePointList.add(holePointList.get(1));
                }
            } else {
                pointsList.add(new ArrayList<>(holePointList));
                if (options.getFillStrokeDasharray() == null || options.getFillStrokeDasharray().size() != 2) {
                    holePointList.add(holePointList.get(1));
                }
            }

            PolylineAnnotationOptions holePolylineAnnotationOptions = new PolylineAnnotationOptions()
                    .withPoints(holePointList)
                    .withLineColor(options.getFillStrokeColor())
                    .withLineWidth(options.getFillStrokeWidth())
                    .withLineJoin(LineJoin.ROUND);

            polylineAnnotations.add(polylineAnnotationManager.create(holePolylineAnnotationOptions));
        }

        // The dash array is a property of the whole line manager, not of one outline, so it
        // applies to every polyline that manager draws; it is set only when it holds exactly two
        // values.
        if (options.getFillStrokeDasharray() != null && options.getFillStrokeDasharray().size() == 2) {
            polylineAnnotationManager.setLineDasharray(options.getFillStrokeDasharray());
        }

        // The fill's own outline is transparent because the ring outlines are drawn by the
        // polylines created above.
        PolygonAnnotationOptions polygonAnnotationOptions = new PolygonAnnotationOptions()
                .withPoints(pointsList)
                .withFillColor(options.getFillColor())
                .withFillOpacity(options.getFillOpacity())
                .withFillOutlineColor(Color.TRANSPARENT)
                .withFillSortKey(options.getFillSortKey());
        polygonAnnotation = polygonAnnotationManager.create(polygonAnnotationOptions);

        this.prepared = true;
    }

    /**
     * 获取点坐标数组
     *
     * @return 坐标数组
     */
    public List<List<LatLng>> getPoints() {
        // Converts each stored ring back to LatLng; for example an outer ring given as A,B,C,D
        // comes back as A,B,C,D,A.
        List<List<LatLng>> points = new ArrayList<>();
        // Returns the rings as stored in the fill annotation, including any first point
        // appended when the polygon was built.
        for (List<Point> pointList : polygonAnnotation.getPoints()) {
            List<LatLng> ll = new ArrayList<>();
            for (Point p : pointList) {
                ll.add(new LatLng(p));
            }
            points.add(ll);
        }
        return points;
    }

    /**
     * 设置点坐标数组
     *
     * @param points 坐标数组
     */
    public void setPoints(List<List<LatLng>> points) {
        // Rebuilds every ring with the closing rules used in preparation, then replaces the fill's
        // rings and updates outlines in place; no outline is created or deleted here.
        List<List<Point>> polygonPoints = new ArrayList<>();
        for (List<LatLng> listLatLng : points) {
            List<Point> pointList = new ArrayList<>();
            for (LatLng ll : listLatLng) {
                pointList.add(Point.fromLngLat(ll.longitude, ll.latitude));
            }
            // Skipping a short ring shifts every later ring one outline slot earlier.
            if (pointList.size() < 3) continue;
            if (pointList.size() == 3) {
                Point first = pointList.get(0);
                pointList.add(first);
            }
            if (!listLatLng.get(0).equals(listLatLng.get(listLatLng.size() - 1))) {
                pointList.add(pointList.get(0));
                polygonPoints.add(new ArrayList<>(pointList));
                // Here the outline always gets the second point, whatever the dash array.
                pointList.add(pointList.get(1));
            } else {
                // A closed ring's list is shared by the fill and its outline, and no extra point
                // is added.
                polygonPoints.add(pointList);
            }
            // Each ring updates the outline at its own position; rings beyond the existing
            // outlines get no outline.
            int index = polygonPoints.size() - 1;
            if (index < polylineAnnotations.size()) {
                PolylineAnnotation polylineAnnotation = polylineAnnotations.get(index);
                polylineAnnotation.setPoints(pointList);
                polylineAnnotationManager.update(polylineAnnotation);
            }
        }

        polygonAnnotation.setPoints(polygonPoints);
        polygonAnnotationManager.update(polygonAnnotation);
    }

    /**
     * 绘制优先级值。值越高，面越靠上。
     *
     * @return 优先级值
     */
    @Keep
    public Double getFillSortKey() {
        // Sort key, fill color and opacity are read from and written to the fill annotation only;
        // the stroke methods work on the outlines.
        return polygonAnnotation.getFillSortKey();
    }

    @Keep
    public void setFillSortKey(Double fillSortKey) {
        this.polygonAnnotation.setFillSortKey(fillSortKey);
        // update pushes the changed property to the map; without it the change stays on the
        // annotation object.
        polygonAnnotationManager.update(polygonAnnotation);
    }

    /**
     * 面的颜色值。(RGBA色彩空间，例如：#ff0000表示红色。)
     *
     * @return 颜色值
     */
    @Keep
    public int getFillColor() {
        return this.polygonAnnotation.getFillColorInt();
    }

    /**
     * 面的颜色值。(RGBA色彩空间，例如：#ff0000表示红色。)
     *
     * @param fillColor 颜色字符串
     */
    @Keep
    public void setFillColor(String fillColor) {
        // The string form is parsed by the annotation; the int form below sets the same fill
        // color.
        this.polygonAnnotation.setFillColorString(fillColor);
        polygonAnnotationManager.update(polygonAnnotation);
    }

    @Keep
    public void setFillColor(int fillColor) {
        this.polygonAnnotation.setFillColorInt(fillColor);
        polygonAnnotationManager.update(polygonAnnotation);
    }

    /**
     * 面整体透明度。(范围： `[0, 1]` )
     *
     * @return 透明度
     */
    @Keep
    public Double getFillOpacity() {
        return this.polygonAnnotation.getFillOpacity();
    }

    /**
     * 面整体透明度。(范围： `[0, 1]` )
     *
     * @param fillOpacity 透明度
     */
    @Keep
    public void setFillOpacity(Double fillOpacity) {
        this.polygonAnnotation.setFillOpacity(fillOpacity);
        polygonAnnotationManager.update(polygonAnnotation);
    }

    /**
     * 填充多边形轮廓的颜色（RGBA色彩空间，例如：#ff0000表示红色）。
     *
     * @return 填充多边形轮廓的颜色
     */
    @Keep
    public int getFillStrokeColor() {
        // Reads the color of the outer ring's polyline outline, which setFillStrokeColor changes.
        return this.polylineAnnotations.get(0).getLineColorInt();
    }

    /**
     * 填充多边形轮廓的颜色（RGBA色彩空间，例如：#ff0000表示红色）。
     *
     * @param fillStrokeColor 填充多边形轮廓的颜色
     */
    @Keep
    public void setFillStrokeColor(String fillStrokeColor) {
        // The stroke color goes to every outline, outer ring and holes alike, with one update call
        // per outline.
        for (PolylineAnnotation polylineAnnotation : polylineAnnotations) {
            polylineAnnotation.setLineColorString(fillStrokeColor);
            polylineAnnotationManager.update(polylineAnnotation);
        }
    }

    @Keep
    public void setFillStrokeColor(int fillStrokeColor) {
        for (PolylineAnnotation polylineAnnotation : polylineAnnotations) {
            polylineAnnotation.setLineColorInt(fillStrokeColor);
            polylineAnnotationManager.update(polylineAnnotation);
        }
    }

    /**
     * 设置矢量面轮廓线为虚线样式
     *
     * @param fillStrokeDasharray 虚线占位数组
     */
    @Keep
    public void setFillStrokeDasharray(List<Double> fillStrokeDasharray) {
        // Applies to the whole line manager, so every outline it draws changes; unlike
        // preparation, the list is passed on whatever its size and no update is called.
        polylineAnnotationManager.setLineDasharray(fillStrokeDasharray);
    }

    /**
     * Deletes the outlines, then the fill, and drops both references, after which the getters and
     * setters cannot be used.
     */
    protected void destroy() {
        polylineAnnotationManager.delete(polylineAnnotations);
        polylineAnnotations.clear();
        polylineAnnotations = null;
        polygonAnnotationManager.delete(polygonAnnotation);
        polygonAnnotation = null;
        // Resets the manager-wide dash array, which also affects any other polyline in that
        // manager.
        polylineAnnotationManager.setLineDasharray(null);
    }

}
