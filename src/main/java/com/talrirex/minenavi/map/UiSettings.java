/*
 * Holds gesture switches for a MapView. Tilt and rotation are passed on to the view's gesture
 * controller, and each flag is also cached for its getter. Getters report the last value set
 * through this object, starting at true, rather than reading the controller. setAllGesturesEnabled
 * applies one value through every individual setter and also calls enableDoubleOperation on the
 * view.
 */
package com.talrirex.minenavi.map;

/**
 * @Description: 地图交互设置
 */
public class UiSettings {

    //UI容器类
    private MapView mMapView;

    //是否允许倾斜（3D视图）
    private boolean mTiltGesturesEnabled = true;

    //是否允许自由旋转
    private boolean mRotateGesturesEnabled = true;

    //是否允许双击操作
    private boolean mDoubleTapGesturesEnabled = true;

    //是否允许所有操作
    private boolean mAllGesturesEnabled = true;

    //由MapView传入
    public UiSettings(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * 设置是否允许倾斜手势
     *
     * @param isEnabled 是否允许
     */
    public void setTiltGesturesEnabled(boolean isEnabled) {
        mMapView.getMapGestureController().enableElevation(isEnabled);
        // The flag is written after the controller call, so if that call throws, the cached value
        // keeps its old state.
        mTiltGesturesEnabled = isEnabled;
    }

    /**
     * 是否允许倾斜手势
     */
    public boolean isTiltGesturesEnabled() {
        return mTiltGesturesEnabled;
    }

    /**
     * 设置是否允许旋转手势
     *
     * @param isEnabled 是否允许
     */
    public void setRotateGesturesEnabled(boolean isEnabled) {
        mMapView.getMapGestureController().enableRotation(isEnabled);
        mRotateGesturesEnabled = isEnabled;
    }

    /**
     * 是否允许旋转手势
     */
    public boolean isRotateGesturesEnabled() {
        return mRotateGesturesEnabled;
    }

    /**
     * 设置是否允许双击手势
     *
     * @param isEnabled 是否允许
     */
    public void setDoubleTapGesturesEnabled(boolean isEnabled) {
        // Only the cached flag changes here. Nothing is forwarded to the map view or the gesture
        // controller.
        mDoubleTapGesturesEnabled = isEnabled;
    }

    /**
     * 是否允许双击手势
     */
    public boolean isDoubleTapGesturesEnabled() {
        return mDoubleTapGesturesEnabled;
    }

    /**
     * 设置是否允许所有手势
     *
     * @param isEnabled 是否允许
     */
    public void setAllGesturesEnabled(boolean isEnabled) {
        setRotateGesturesEnabled(isEnabled);
        setTiltGesturesEnabled(isEnabled);
        setDoubleTapGesturesEnabled(isEnabled);
        // The view's double operation switch is set only here, as part of the all-gestures toggle.
        mMapView.enableDoubleOperation(isEnabled);
        mAllGesturesEnabled = isEnabled;
    }

    /**
     * 是否允许所有手势
     */
    public boolean isAllGesturesEnabled() {
        return mAllGesturesEnabled;
    }
}
