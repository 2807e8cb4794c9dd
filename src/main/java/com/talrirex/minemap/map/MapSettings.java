package com.talrirex.minemap.map;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.plugin.animation.CameraAnimationsPluginImpl;
import com.mapbox.maps.plugin.animation.CameraAnimationsUtils;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import com.mapbox.maps.plugin.gestures.GesturesUtils;
import com.talrirex.minemap.geometry.LatLng;

/**
 * 地图设置
 */
public class MapSettings {
    private MapView mapView;
    private GesturesPlugin gesturesPlugin;
    private CameraAnimationsPluginImpl cameraAnimationsPlugin;

    /**
     * 构造方法
     *
     * @param mapView 关联的MapView
     */
    public MapSettings(@NonNull MapView mapView) {
        this.mapView = mapView;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Both plugins are looked up once at construction, so every setter here acts on the plugin
        // instances that belong to this MapView.
        gesturesPlugin = GesturesUtils.getGestures(mapView);
        // The cast assumes the camera plugin is the concrete implementation; any other
        // implementation fails here with a ClassCastException.
        cameraAnimationsPlugin = (CameraAnimationsPluginImpl) CameraAnimationsUtils.getCamera(mapView);
    }

    /**
     * 设置地图手势旋转是否可用
     *
     * @param enable 手势旋转是否可用
     */
    public void setGesturesRotateEnabled(boolean enable) {
        gesturesPlugin.setRotateEnabled(enable);
    }

    /**
     * 判断地图手势旋转是否可用
     *
     * @return 手势旋转是否可用
     */
    public boolean isGesturesRotateEnabled() {
        return gesturesPlugin.getRotateEnabled();
    }

    /**
     * 设置地图俯仰手势是否可用
     *
     * @param enable 俯仰手势是否可用
     */
    public void setGesturesPitchEnabled(boolean enable) {
        gesturesPlugin.setPitchEnabled(enable);
    }

    /**
     * 判断地图俯仰手势是否可用
     *
     * @return 俯仰手势是否可用
     */
    public boolean isGesturesPitchEnabled() {
        return gesturesPlugin.getPitchEnabled();
    }

    /**
     * 设置地图双击放大级别是否可用
     *
     * @param enable 双击放大级别是否可用
     */
    public void setGesturesDoubleTapToZoomInEnabled(boolean enable) {
        gesturesPlugin.setDoubleTapToZoomInEnabled(enable);
    }

    /**
     * 判断地图双击放大是否可用
     *
     * @return 双击放大是否可用
     */
    public boolean isGesturesDoubleTapToZoomInEnabled() {
        return gesturesPlugin.getDoubleTapToZoomInEnabled();
    }

    /**
     * 设置地图双指单击是否可用
     *
     * @param enable 双击是否可用
     */
    public void setGesturesDoubleTouchToZoomOutEnabled(boolean enable) {
        gesturesPlugin.setDoubleTouchToZoomOutEnabled(enable);
    }

    /**
     * 判断地图双指单击是否可用
     *
     * @return 双指单击是否可用
     */
    public boolean isGesturesDoubleTouchToZoomOutEnabled() {
        return gesturesPlugin.getDoubleTouchToZoomOutEnabled();
    }

    /**
     * 设置地图快速放大级别是否可用
     *
     * @param enable 快速放大是否可用
     */
    public void setGesturesQuickZoomEnabled(boolean enable) {
        gesturesPlugin.setQuickZoomEnabled(enable);
    }

    /**
     * 判断地图快速放大级别是否可用
     *
     * @return 快速放大级别是否可用
     */
    public boolean isGesturesQuickZoomEnabled() {
        return gesturesPlugin.getQuickZoomEnabled();
    }

    /**
     * 设置地图手势滑动是否可用
     *
     * @param enable 用户手势滑动是否可用
     */
    public void setGesturesScrollEnabled(boolean enable) {
        gesturesPlugin.setScrollEnabled(enable);
    }

    /**
     * 判断地图手势滑动是否可用
     *
     * @return 用户手势滑动是否可用
     */
    public boolean isGesturesScrollEnabled() {
        return gesturesPlugin.getScrollEnabled();
    }

    /**
     * 设置双指拖动的滑动是否可用
     *
     * @param enable 双指拖动手势滑动是否可用
     */
    public void setGesturesPinchScrollEnabled(boolean enable) {
        gesturesPlugin.setPinchScrollEnabled(enable);
    }

    /**
     * 判断双指拖动的滑动是否可用
     *
     * @return 双指拖动手势滑动是否可用
     */
    public boolean isGesturesPinchScrollEnabled() {
        return gesturesPlugin.getPinchScrollEnabled();
    }

    /**
     * 设置所有的地图手势是否可用
     *
     * @param enabled true，设置所有手势可用
     */
    public void setAllGesturesEnabled(boolean enabled) {
        // Each gesture is set one by one; gestures not listed here keep their current setting.
        setGesturesRotateEnabled(enabled);
        setGesturesPitchEnabled(enabled);
        setGesturesDoubleTapToZoomInEnabled(enabled);
        setGesturesDoubleTouchToZoomOutEnabled(enabled);
        setGesturesQuickZoomEnabled(enabled);
        setGesturesScrollEnabled(enabled);
        setGesturesPinchScrollEnabled(enabled);
    }

    /**
     * 取消所有的动画
     */
    public void cancelAllAnimators() {
        // Only the animators registered with the camera plugin are removed; the camera itself is
        // not moved back.
        cameraAnimationsPlugin.unregisterAllAnimators();
    }

    /**
     * 设置地图中心点
     *
     * @param center 中心点坐标
     * @param xPer x坐标（0.0~1.0）
     * @param yPer y坐标（0.0~1.0）
     */
    public void setCenter(@NonNull LatLng center, double xPer, double yPer) {
        // With no map attached, the call does nothing and neither the center nor the offset is
        // applied.
        if (mapView.getMap() != null) {

            // The current bearing, pitch and zoom are captured first so that both camera updates
            // keep them unchanged.
            CameraState state = mapView.getMap().getImpl().getCameraState();
            // The first step centres the map on the target so that the pixel lookup below is
            // measured from that position.
            mapView.getMap().getImpl().setCamera(new CameraOptions.Builder()
                    .center(Point.fromLngLat(center.longitude, center.latitude)).bearing(state.getBearing())
                    .pitch(state.getPitch()).zoom(state.getZoom()).build());

            int width = mapView.getWidth();
            int height = mapView.getHeight();

            // Before layout the size is zero; the map then stays centred on the target without the
            // offset.
            if (width == 0 || height == 0) {
                return;
            }

            // The new centre mirrors the requested point about the current centre. For width 1080
            // and xPer 0.25 this gives 1080 - 270 = 810, so the target ends up 270 px left of
            // centre; xPer 0.5 keeps it centred and 1.0 puts it at the right edge.
            double x = width - xPer * width;
            double y = height - yPer * height;

            // The map coordinate found at that pixel becomes the new centre, which moves the
            // target toward the requested screen fraction.
            Point point = mapView.getMap().getImpl().coordinateForPixel(new ScreenCoordinate(x, y));

            mapView.getMap().getImpl().setCamera(new CameraOptions.Builder().center(point).bearing(state.getBearing())
                    .pitch(state.getPitch()).zoom(state.getZoom()).build());
        }
    }
}
