/*
 * Wraps one circle annotation on the map. A CircleOptions instance is read once, in
 * prepareAnnotationCircle, which the manager calls to create the annotation. After that every
 * getter reads the live annotation, and every setter changes it and then calls update on the
 * manager so the map redraws. The class is also its own drag listener, keeping the annotation in
 * step while it is dragged.
 */
package com.talrirex.minemap.overlay;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.mapbox.geojson.Point;
import com.mapbox.maps.plugin.annotation.Annotation;
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation;
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationOptions;
import com.mapbox.maps.plugin.annotation.generated.OnCircleAnnotationDragListener;
import com.talrirex.minemap.geometry.LatLng;

/**
 * 圆覆盖物类
 */
public class Circle implements OnCircleAnnotationDragListener {
    /**
     * Read only when the annotation is created; changes made to it afterwards do not reach the
     * map.
     */
    private CircleOptions options;
    /**
     * Null until prepareAnnotationCircle runs, so any getter or setter called before the circle is
     * added throws NullPointerException.
     */
    protected CircleAnnotation circleAnnotation;
    private CircleAnnotationManager circleAnnotationManager = null;
    /**
     * Lets CircleManager.removeCircle ignore circles that were never added.
     */
    protected boolean prepared = false;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    /**
     * Builds the annotation from CircleOptions through the given manager and keeps that manager
     * for later updates. The options supply colors as ints, so a string color is already parsed at
     * this point.
     */
    protected void prepareAnnotationCircle(CircleAnnotationManager manager) {
        circleAnnotationManager = manager;
        CircleAnnotationOptions circleAnnotationOptions = new CircleAnnotationOptions()
                .withPoint(Point.fromLngLat(options.getCenter().longitude, options.getCenter().latitude))
                .withCircleRadius(options.getCircleRadius())
                .withCircleColor(options.getCircleColor())
                .withCircleStrokeColor(options.getCircleStrokeColor())
                .withCircleBlur(options.getCircleBlur())
                .withCircleOpacity(options.getCircleOpacity())
                .withCircleStrokeOpacity(options.getCircleStrokeOpacity())
                .withCircleStrokeWidth(options.getCircleStrokeWidth())
                .withCircleSortKey(options.getCircleSortKey())
                .withDraggable(options.isDraggable());
        // The returned annotation is the object that CircleManager.onAnnotationClick compares by
        // identity to find this circle.
        circleAnnotation = manager.create(circleAnnotationOptions);
        // The drag listener is registered only when dragging is on at creation time; setDraggable
        // later changes the flag but neither registers nor removes a listener.
        if (options.isDraggable()) {
            manager.addDragListener(this);
        }
        prepared = true;
    }

    /**
     * @return 获取圆覆盖物的中心点
     */
    public LatLng getCenter() {
        // Reads the annotation's current point, so after a drag this returns the new position, not
        // the center given in the options.
        return new LatLng(circleAnnotation.getPoint());
    }

    /**
     * 设置圆覆盖物的中心点
     *
     * @param center 中心点
     */
    public void setCenter(LatLng center) {
        circleAnnotation.setPoint(Point.fromLngLat(center.longitude, center.latitude));
        // Setting the point changes only the local object; update pushes the change to the map.
        // Every setter below uses the same pair of calls.
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获取圆覆盖物的半径，单位像素
     */
    public Double getCircleRadius() {
        return circleAnnotation.getCircleRadius();
    }

    /**
     * 设置圆覆盖物的半径，单位像素
     *
     * @param circleRadius 半径
     */
    public void setCircleRadius(@FloatRange(from = 0) Double circleRadius) {
        circleAnnotation.setCircleRadius(circleRadius);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获得圆表面的颜色
     */
    public int getCircleColor() {
        // Returns an int even when the color was set as a string.
        return circleAnnotation.getCircleColorInt();
    }

    /**
     * 设置圆表面的颜色
     *
     * @param circleColor 颜色
     */
    public void setCircleColor(String circleColor) {
        circleAnnotation.setCircleColorString(circleColor);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * 设置圆表面的颜色
     *
     * @param circleColor 颜色
     */
    public void setCircleColor(@ColorInt int circleColor) {
        circleAnnotation.setCircleColorInt(circleColor);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获取圆表面的描边颜色
     */
    public int getCircleStrokeColor() {
        return circleAnnotation.getCircleStrokeColorInt();
    }

    /**
     * 设置圆表面的描边颜色
     *
     * @param circleStrokeColor 颜色
     */
    public void setCircleStrokeColor(String circleStrokeColor) {
        circleAnnotation.setCircleStrokeColorString(circleStrokeColor);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * 设置圆表面的描边颜色
     *
     * @param circleStrokeColor 颜色
     */
    public void setCircleStrokeColor(@ColorInt int circleStrokeColor) {
        circleAnnotation.setCircleStrokeColorInt(circleStrokeColor);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获取排序
     */
    public Double getCircleSortKey() {
        return circleAnnotation.getCircleSortKey();
    }

    /**
     * 设置排序
     *
     * @param circleSortKey 排序值
     */
    public void setCircleSortKey(Double circleSortKey) {
        circleAnnotation.setCircleSortKey(circleSortKey);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获取圆的模糊值
     */
    public Double getCircleBlur() {
        return circleAnnotation.getCircleBlur();
    }

    /**
     * 设置圆的模糊值
     *
     * @param circleBlur 模糊值
     */
    public void setCircleBlur(@FloatRange(from = 0, to = 1.0) Double circleBlur) {
        circleAnnotation.setCircleBlur(circleBlur);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获取圆的透明度
     */
    public Double getCircleOpacity() {
        return circleAnnotation.getCircleOpacity();
    }

    /**
     * 设置圆的透明度
     *
     * @param circleOpacity 透明度
     */
    public void setCircleOpacity(@FloatRange(from = 0, to = 1.0) Double circleOpacity) {
        circleAnnotation.setCircleOpacity(circleOpacity);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获取圆的描边透明度
     */
    public Double getCircleStrokeOpacity() {
        return circleAnnotation.getCircleStrokeOpacity();
    }

    /**
     * 设置圆的描边透明度
     *
     * @param circleStrokeOpacity 描边透明度
     */
    public void setCircleStrokeOpacity(@FloatRange(from = 0, to = 1.0) Double circleStrokeOpacity) {
        circleAnnotation.setCircleStrokeOpacity(circleStrokeOpacity);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获取圆的描边宽度
     */
    public Double getCircleStrokeWidth() {
        return circleAnnotation.getCircleStrokeWidth();
    }

    /**
     * 设置圆的描边宽度
     *
     * @param circleStrokeWidth 描边宽度
     */
    public void setCircleStrokeWidth(@FloatRange(from = 0) Double circleStrokeWidth) {
        circleAnnotation.setCircleStrokeWidth(circleStrokeWidth);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * @return 获取是否可拖拽
     */
    public boolean isDraggable() {
        // Reads the annotation's flag, which setDraggable can change after creation.
        return circleAnnotation.isDraggable();
    }

    /**
     * 设置是否可拖拽
     *
     * @param draggable 可拖拽
     */
    public void setDraggable(boolean draggable) {
        circleAnnotation.setDraggable(draggable);
        circleAnnotationManager.update(circleAnnotation);
    }

    /**
     * Called on annotation drag.
     *
     * @param annotation the annotation dragged
     */
    @Override
    public void onAnnotationDrag(@NonNull Annotation<?> annotation) {
        // The manager calls every registered drag listener for any dragged circle, so each Circle
        // checks that the annotation is its own before updating.
        CircleAnnotation circleAnnotation1 = (CircleAnnotation) annotation;
        if (circleAnnotation1.equals(circleAnnotation)) {
            circleAnnotation.setPoint(circleAnnotation1.getPoint());
            circleAnnotationManager.update(circleAnnotation);
        }
    }

    /**
     * Called when an annotation drag finished.
     *
     * @param annotation the dragged annotation
     */
    @Override
    public void onAnnotationDragFinished(@NonNull Annotation<?> annotation) {

    }

    /**
     * Called when an annotation drag started.
     *
     * @param annotation the dragged annotation
     */
    @Override
    public void onAnnotationDragStarted(@NonNull Annotation<?> annotation) {

    }
}
