/*
 * Wraps one map line as a polyline annotation built from a PolylineOptions when
 * prepareAnnotationPolyline is called with a line manager. Preparation converts the points, copies
 * the style values onto the annotation options, creates the annotation, applies a dash array to
 * the manager and, if the line is draggable, registers itself as the manager's drag listener.
 * Getters read the live annotation, and each setter changes it and calls the manager's update so
 * the map redraws. Drag callbacks from the manager are filtered down to this object's own
 * annotation.
 */
package com.talrirex.minemap.overlay;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin;
import com.mapbox.maps.plugin.annotation.Annotation;
import com.mapbox.maps.plugin.annotation.generated.OnPolylineAnnotationDragListener;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 线对象
 *
 */
@Keep
public class Polyline implements OnPolylineAnnotationDragListener {
    /**
     * Stored during preparation; every setter and drag callback goes through it.
     */
    private PolylineAnnotationManager polylineAnnotationManager = null;
    private PolylineOptions options;

    /**
     * Null until preparation, so getters and setters need prepareAnnotationPolyline to have run
     * first.
     */
    protected PolylineAnnotation polylineAnnotation;
    /**
     * Turns true only at the end of preparation.
     */
    protected boolean prepared = false;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    protected void prepareAnnotationPolyline(PolylineAnnotationManager polylineAnnotationManager) {
        this.polylineAnnotationManager = polylineAnnotationManager;

        List<LatLng> points = options.getPoints();
        List<Point> pointList = new ArrayList<>();
        // LatLng holds latitude and longitude separately; Point is built longitude first.
        for (LatLng point : points) {
            Point p = Point.fromLngLat(point.longitude, point.latitude);
            pointList.add(p);
        }

        PolylineAnnotationOptions polylineAnnotationOptions =
                new PolylineAnnotationOptions()
                        .withPoints(pointList)
                        .withLineColor(options.getLineColor())
                        .withLineBlur(options.getLineBlur())
                        .withLineWidth(options.getLineWidth())
                        .withLineGapWidth(options.getLineGapWidth())
                        .withLineOffset(options.getLineOffset())
                        .withLineOpacity(options.getLineOpacity())
                        .withLineSortKey(options.getLineSortKey())
                        .withDraggable(options.isDraggable());

        // Switching on a null join string throws NullPointerException; a value other than the
        // three listed leaves the join unset on the options.
        switch (options.getLineJoin()) {
            case "bevel":
                polylineAnnotationOptions.withLineJoin(LineJoin.BEVEL);
                break;
            case "round":
                polylineAnnotationOptions.withLineJoin(LineJoin.ROUND);
                break;
            case "miter":
                polylineAnnotationOptions.withLineJoin(LineJoin.MITER);
                break;
        }

        this.polylineAnnotation = polylineAnnotationManager.create(polylineAnnotationOptions);

        // The dash array is a property of the whole manager, so it affects every polyline that
        // manager draws, and it is applied only when it holds exactly two values.
        if (options.getLineDasharray() != null && options.getLineDasharray().size() == 2) {
            polylineAnnotationManager.setLineDasharray(options.getLineDasharray());
        }

        // The drag listener is registered only here; calling setDraggable(true) later does not
        // register it.
        if (options.isDraggable()) {
            polylineAnnotationManager.addDragListener(this);
        }

        this.prepared = true;
    }

    /**
     * 获取点坐标数组
     *
     * @return 点坐标数组
     */
    @Keep
    public List<LatLng> getPoints() {
        // Builds a new list from the annotation's current points, so changing the returned list
        // does not move the line.
        List<LatLng> points = new ArrayList<>();
        List<Point> pointList = polylineAnnotation.getPoints();
        for (Point point : pointList) {
            points.add(new LatLng(point));
        }
        return points;
    }

    /**
     * 设置点坐标数组
     *
     * @param points 点坐标数组
     */
    @Keep
    public void setPoints(List<LatLng> points) {
        // Points are neither closed nor filtered; the given list replaces the old one as it
        // stands.
        List<Point> pointList = new ArrayList<>();
        for (LatLng point : points) {
            Point p = Point.fromLngLat(point.longitude, point.latitude);
            pointList.add(p);
        }
        polylineAnnotation.setPoints(pointList);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 线的颜色值。(RGBA色彩空间，例如：#ff0000表示红色。)
     *
     * @return 颜色值
     */
    @Keep
    public int getLineColor() {
        return this.polylineAnnotation.getLineColorInt();
    }

    /**
     * 线的颜色值。(RGBA色彩空间，例如：#ff0000表示红色。)
     *
     * @param color 颜色字符串
     */
    @Keep
    public void setLineColor(String color) {
        this.polylineAnnotation.setLineColorString(color);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    @Keep
    public void setLineColor(int color) {
        this.polylineAnnotation.setLineColorInt(color);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 拐角样式
     *
     * @return 样式
     */
    @Keep
    public String getLineJoin() {
        // Returns the join's style value string, for example round for LineJoin.ROUND.
        return this.polylineAnnotation.getLineJoin().getValue();
    }

    /**
     * 拐角样式
     *
     * @param join 样式
     */
    @Keep
    public void setLineJoin(String join) {
        // A null or unknown join leaves the current join unchanged, but update is still called.
        if (join != null) {
            switch (join) {
                case "bevel":
                    this.polylineAnnotation.setLineJoin(LineJoin.BEVEL);
                    break;
                case "round":
                    this.polylineAnnotation.setLineJoin(LineJoin.ROUND);
                    break;
                case "miter":
                    this.polylineAnnotation.setLineJoin(LineJoin.MITER);
                    break;
            }
        }
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 绘制优先级值。值越高，线越靠上。
     *
     * @return 优先级值
     */
    @Keep
    public Double getLineSortKey() {
        return this.polylineAnnotation.getLineSortKey();
    }

    /**
     * 绘制优先级值。值越高，线越靠上。
     *
     * @param lineSortKey 优先级值
     */
    @Keep
    public void setLineSortKey(Double lineSortKey) {
        // Like the other setters, changes the annotation and then calls update; without update the
        // map would not show the change.
        this.polylineAnnotation.setLineSortKey(lineSortKey);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 线的模糊(虚化)（单位：像素）
     *
     * @return 模糊(虚化)
     */
    @Keep
    public Double getLineBlur() {
        return this.polylineAnnotation.getLineBlur();
    }

    /**
     * 线的模糊(虚化)（单位：像素）
     *
     * @param lineBlur 模糊(虚化)
     */
    @Keep
    public void setLineBlur(Double lineBlur) {
        this.polylineAnnotation.setLineBlur(lineBlur);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 线的间隙宽度（单位：像素）（两个平行线之间的间隙）
     *
     * @return 间隙宽度（单位：像素）
     */
    @Keep
    public Double getLineGapWidth() {
        return this.polylineAnnotation.getLineGapWidth();
    }

    /**
     * 线的间隙宽度（单位：像素）（两个平行线之间的间隙）
     *
     * @param lineGapWidth 间隙宽度（单位：像素）
     */
    @Keep
    public void setLineGapWidth(Double lineGapWidth) {
        this.polylineAnnotation.setLineGapWidth(lineGapWidth);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 从原始几何图形向左或向右移动的线图像的垂直偏移（单位：像素）
     *
     * @return 垂直偏移
     */
    @Keep
    public Double getLineOffset() {
        return this.polylineAnnotation.getLineOffset();
    }

    /**
     * 从原始几何图形向左或向右移动的线图像的垂直偏移（单位：像素）
     *
     * @param lineOffset 垂直偏移
     */
    @Keep
    public void setLineOffset(Double lineOffset) {
        this.polylineAnnotation.setLineOffset(lineOffset);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 线的整体透明度。(范围： `[0, 1]` )
     *
     * @return 整体透明度
     */
    @Keep
    public Double getLineOpacity() {
        return this.polylineAnnotation.getLineOpacity();
    }

    /**
     * 线的整体透明度。(范围： `[0, 1]` )
     *
     * @param lineOpacity 整体透明度
     */
    @Keep
    public void setLineOpacity(Double lineOpacity) {
        this.polylineAnnotation.setLineOpacity(lineOpacity);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 线的宽度（单位：像素）。
     *
     * @return 宽度
     */
    @Keep
    public Double getLineWidth() {
        return this.polylineAnnotation.getLineWidth();
    }

    /**
     * 线的宽度（单位：像素）。
     *
     * @param lineWidth 宽度
     */
    @Keep
    public void setLineWidth(Double lineWidth) {
        this.polylineAnnotation.setLineWidth(lineWidth);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    /**
     * 线是否可以被拖动
     *
     * @return 线是否可以被拖动 true 可以 false 不能
     */
    @Keep
    public boolean isDraggable() {
        return this.polylineAnnotation.isDraggable();
    }

    @Keep
    public void setDraggable(boolean isDraggable) {
        // Changing this does not add or remove the drag listener registered during preparation.
        this.polylineAnnotation.setDraggable(isDraggable);
        polylineAnnotationManager.update(polylineAnnotation);
    }

    @Override
    public void onAnnotationDragFinished(@NonNull Annotation<?> annotation) {

    }

    @Override
    public void onAnnotationDrag(@NonNull Annotation<?> annotation) {
        // The manager notifies its drag listeners for any of its polylines, so the cast holds, but
        // the equality check is what limits the work to this object's own line.
        PolylineAnnotation polylineAnnotation = (PolylineAnnotation) annotation;
        if (polylineAnnotation.equals(this.polylineAnnotation)) {
            // Writes the dragged points back into the stored annotation and updates it, so the map
            // shows the moved line.
            List<Point> points = polylineAnnotation.getPoints();
            this.polylineAnnotation.setPoints(points);
            polylineAnnotationManager.update(this.polylineAnnotation);
        }

    }

    @Override
    public void onAnnotationDragStarted(@NonNull Annotation<?> annotation) {

    }
}
