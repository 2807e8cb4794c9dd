/*
 * Exposes the map's on-screen controls (logo, compass, scale bar, attribution, location button,
 * the top-down car icon and the navigation compass) through one object bound to a MapView. The
 * constructor calls init, which fetches one plugin handle per control from the MapView and keeps
 * it in a field. Nearly every public method then forwards its argument or result to one of those
 * handles without changing it. Two places translate instead of forwarding: location states are
 * mapped between this class's MapLocationState and the plugin's enum, and location state events
 * pass through the listingImpl adapter to the listener given to addLocationStateListing.
 */
package com.talrirex.minemap.map;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Point;
import com.mapbox.maps.plugin.attribution.AttributionPlugin;
import com.mapbox.maps.plugin.attribution.AttributionPluginImplKt;
import com.mapbox.maps.plugin.compass.CompassPlugin;
import com.mapbox.maps.plugin.compass.CompassViewPluginKt;
import com.mapbox.maps.plugin.icon.IconPlugin;
import com.mapbox.maps.plugin.location.LocationPlugin;
import com.mapbox.maps.plugin.logo.LogoPlugin;
import com.mapbox.maps.plugin.logo.LogoUtils;
import com.mapbox.maps.plugin.naviCompass.NaviCompassPlugin;
import com.mapbox.maps.plugin.scalebar.ScaleBarPlugin;
import com.mapbox.maps.plugin.scalebar.ScaleBarUtils;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.plugin.icon.IconUtils;
import com.talrirex.minemap.plugin.location.LocationUtils;
import com.talrirex.minemap.plugin.naviCompass.NaviCompassUtils;

/**
 * 用于操作地图上的ui控件，包括logo、指南针、比例尺、版权信息、定位
 */
public class UiSettings {
    /**
     * Only init uses it for the plugin lookups, and getHeight and getWidth read the view size from
     * it.
     */
    private MapView mapView;
    /**
     * These handles are assigned only in init and never reassigned in this class, so every method
     * here works on the plugin instances fetched at construction.
     */
    private LogoPlugin logo;
    private CompassPlugin compass;
    private ScaleBarPlugin scaleBar;
    private AttributionPlugin attribution;
    /**
     * Backs all the location methods, including the state listener registration and the
     * translation between the two MapLocationState enums.
     */
    private LocationPlugin location;
    private IconPlugin icon;
    /**
     * A separate plugin from compass, so the NaviCompass methods neither read nor change the plain
     * compass settings, and the compass methods do not touch it.
     */
    private NaviCompassPlugin naviCompass;
    /**
     * Holds only the listener from the latest addLocationStateListing call and is null until then;
     * a later call overwrites the earlier listener.
     */
    private OnBackLocationListing listing;
    /**
     * The plugin is handed this adapter, not the caller's listener, because the caller implements
     * this class's own OnBackLocationListing, which does not extend the plugin's interface; the
     * adapter relays each of the five callbacks to the method of the same name.
     */
    private com.mapbox.maps.plugin.location.OnBackLocationListing listingImpl = new com.mapbox.maps.plugin.location.OnBackLocationListing() {
        @Override
        public void onNorth() {
            // The listing field is read when the event fires, not when the adapter is built, so
            // events always reach whichever listener was stored last.
            listing.onNorth();
        }

        @Override
        public void onHead3D() {
            listing.onHead3D();
        }

        @Override
        public void onHead2D() {
            listing.onHead2D();
        }

        @Override
        public void onUnLock() {
            listing.onUnLock();
        }

        @Override
        public void onLock() {
            listing.onLock();
        }
    };

    /**
     * 构造方法
     *
     * @param mapView 关联地图
     */
    public UiSettings(@NonNull MapView mapView) {
        // mapView must be set before init runs, because each plugin lookup in init takes it as its
        // argument.
        this.mapView = mapView;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The logo, compass, scale bar and attribution handles come from the map library's own
        // helpers, while location, icon and naviCompass come from this project's plugin utility
        // classes.
        logo = LogoUtils.getLogo(mapView);
        compass = CompassViewPluginKt.getCompass(mapView);
        scaleBar = ScaleBarUtils.getScaleBar(mapView);
        attribution = AttributionPluginImplKt.getAttribution(mapView);
        location = LocationUtils.getLocation(mapView);
        icon = IconUtils.getIcon(mapView);
        naviCompass = NaviCompassUtils.getNaviCompass(mapView);
    }

    /**
     * 设置Logo是否可用
     *
     * @param enabled Logo是否可用
     */
    public void setLogoEnabled(boolean enabled) {
        // Like the other setters and getters here, it only delegates; what a disabled control does
        // on screen is decided inside the plugin.
        logo.setEnabled(enabled);
    }

    /**
     * 获取Logo是否可用
     *
     * @return Logo是否可用
     */
    public boolean isLogoEnabled() {
        return logo.getEnabled();
    }

    /**
     * 设置Logo左边距
     *
     * @param margin 左边距（单位：像素）
     */
    public void setLogoMarginLeft(int margin) {
        // Margins are in pixels, as the parameter docs state, and are passed on as given, with no
        // range check here.
        logo.setMarginLeft(margin);
    }

    /**
     * 设置Logo上边距
     *
     * @param margin 上边距（单位：像素）
     */
    public void setLogoMarginTop(int margin) {
        logo.setMarginTop(margin);
    }

    /**
     * 设置Logo右边距
     *
     * @param margin 右边距（单位：像素）
     */
    public void setLogoMarginRight(int margin) {
        logo.setMarginRight(margin);
    }

    /**
     * 设置Logo底边距
     *
     * @param margin 底边距（单位：像素）
     */
    public void setLogoMarginBottom(int margin) {
        logo.setMarginBottom(margin);
    }

    /**
     * 设置Logo位置
     *
     * @param position Logo位置
     */
    public void setLogoGravity(int position) {
        // The int position is handed to the plugin's setPosition unchanged, so its meaning is set
        // by the plugin; the same holds for the other Gravity setters in this class.
        logo.setPosition(position);
    }

    /**
     * 设置指南针是否可用
     *
     * @param enabled 指南针是否可用
     */
    public void setCompassEnabled(boolean enabled) {
        compass.setEnabled(enabled);
    }

    /**
     * 获取指南针是否可用
     *
     * @return 指南针是否可用
     */
    public boolean isCompassEnabled() {
        return compass.getEnabled();
    }

    /**
     * 设置指南针图片
     *
     * @param image 图片
     */
    public void setCompassImage(@NonNull Drawable image) {
        compass.setImage(image);
    }

    /**
     * 获取指南针图片
     *
     * @return 指南针图片
     */
    public Drawable getCompassImage() {
        return compass.getImage();
    }

    /**
     * 设置指南针左边距
     *
     * @param margin 左边距（单位：像素）
     */
    public void setCompassMarginLeft(int margin) {
        compass.setMarginLeft(margin);
    }

    /**
     * 设置指南针上边距
     *
     * @param margin 上边距（单位：像素）
     */
    public void setCompassMarginTop(int margin) {
        compass.setMarginTop(margin);
    }

    /**
     * 设置指南针右边距
     *
     * @param margin 右边距（单位：像素）
     */
    public void setCompassMarginRight(int margin) {
        compass.setMarginRight(margin);
    }

    /**
     * 设置指南针底边距
     *
     * @param margin 底边距（单位：像素）
     */
    public void setCompassMarginBottom(int margin) {
        compass.setMarginBottom(margin);
    }

    /**
     * 设置指南针位置
     *
     * @param position 指南针位置
     */
    public void setCompassGravity(int position) {
        compass.setPosition(position);
    }

    /**
     * 添加指南针单击事件监听器
     *
     * @param listener 指南针单击事件监听器
     */
    public void addCompassClickListener(OnCompassClickListener listener) {
        // OnCompassClickListener extends the plugin's compass click listener, so the caller's
        // object goes straight to the plugin with no adapter, unlike the location state listener.
        compass.addCompassClickListener(listener);
    }

    /**
     * 移除指南针单击事件监听器
     *
     * @param listener 指南针单击事件监听器
     */
    public void removeCompassClickListener(OnCompassClickListener listener) {
        // The listener is passed straight through, so removal is decided by the plugin against the
        // exact object given to addCompassClickListener.
        compass.removeCompassClickListener(listener);
    }

    /**
     * 设置比例尺是否可用
     *
     * @param enabled 比例尺是否可用
     */
    public void setScaleEnabled(boolean enabled) {
        scaleBar.setEnabled(enabled);
    }

    /**
     * 获取比例尺是否可用
     *
     * @return 比例尺是否可用
     */
    public boolean isScaleEnabled() {
        return scaleBar.getEnabled();
    }

    /**
     * 设置比例尺左边距
     *
     * @param margin 左边距（单位：像素）
     */
    public void setScaleMarginLeft(int margin) {
        scaleBar.setMarginLeft(margin);
    }

    /**
     * 设置比例尺上边距
     *
     * @param margin 上边距（单位：像素）
     */
    public void setScaleMarginTop(int margin) {
        scaleBar.setMarginTop(margin);
    }

    /**
     * 设置比例尺右边距
     *
     * @param margin 右边距（单位：像素）
     */
    public void setScaleMarginRight(int margin) {
        scaleBar.setMarginRight(margin);
    }

    /**
     * 设置比例尺底边距
     *
     * @param margin 底边距（单位：像素）
     */
    public void setScaleMarginBottom(int margin) {
        scaleBar.setMarginBottom(margin);
    }

    /**
     * 设置比例尺位置
     *
     * @param position 比例尺位置
     */
    public void setScaleGravity(int position) {
        scaleBar.setPosition(position);
    }

    /**
     * 设置比例尺与像素的比值
     *
     * @param ratio 比例尺与像素的比值
     */
    public void setScaleRatio(float ratio) {
        // The ratio is forwarded unchanged; no bounds are enforced in this class.
        scaleBar.setRatio(ratio);
    }

    /**
     * 设置地图版权是否可用
     *
     * @param enabled 地图版权是否可用
     */
    public void setAttributionEnabled(boolean enabled) {
        attribution.setEnabled(enabled);
    }

    /**
     * 获取地图版权是否可用
     *
     * @return 地图版权是否可用
     */
    public boolean isAttributionEnabled() {
        return attribution.getEnabled();
    }

    /**
     * 设置定位是否可用
     *
     * @param enabled 定位是否可用
     */
    public void setLocationEnabled(boolean enabled) {
        location.setEnabled(enabled);
    }

    /**
     * 获取定位是否可用
     *
     * @return 定位是否可用
     */
    public boolean isLocationEnabled() {
        return location.getEnabled();
    }

    /**
     * 设置定位状态图标
     *
     * @param image 定位状态图标
     */
    public void setLocationStateImage(@NonNull Drawable image) {
        location.setLocationStateImage(image);
    }

    /**
     * 获取定位状态图标
     *
     * @return 定位状态图标
     */
    public Drawable getLocationStateImage() {
        return location.getLocationStateImage();
    }

    /**
     * 设置定位背景图标
     *
     * @param image 定位背景图标
     */
    public void setLocationBackgroundImage(@NonNull Drawable image) {
        location.setLocationBackgroundImage(image);
    }

    /**
     * 获取定位背景图标
     *
     * @return 定位背景图标
     */
    public Drawable getLocationBackgroundImage() {
        return location.getLocationBackgroundImage();
    }

    /**
     * 设置定位左边距
     *
     * @param margin 左边距（单位：像素）
     */
    public void setLocationMarginLeft(int margin) {
        location.setMarginLeft(margin);
    }

    /**
     * 设置定位上边距
     *
     * @param margin 上边距（单位：像素）
     */
    public void setLocationMarginTop(int margin) {
        location.setMarginTop(margin);
    }

    /**
     * 设置定位右边距
     *
     * @param margin 右边距（单位：像素）
     */
    public void setLocationMarginRight(int margin) {
        location.setMarginRight(margin);
    }

    /**
     * 设置定位底边距
     *
     * @param margin 底边距（单位：像素）
     */
    public void setLocationMarginBottom(int margin) {
        location.setMarginBottom(margin);
    }

    /**
     * 设置定位位置
     *
     * @param position 定位位置
     */
    public void setLocationGravity(int position) {
        location.setPosition(position);
    }

    /**
     * 定位状态监听器
     */
    public interface OnBackLocationListing {
        /**
         * 跟随用户 2d
         */
        void onHead2D();

        /**
         * 跟随用户 3d
         */
        void onHead3D();

        /**
         * 锁定状态
         */
        void onLock();

        /**
         * 非锁定状态
         */
        void onUnLock();

        /**
         * 非跟随状态
         */
        void onNorth();
    }

    /**
     * 添加定位状态监听
     *
     * @param listing 定位状态监听器
     */
    public void addLocationStateListing(@NonNull OnBackLocationListing listing) {
        // listing is stored before the adapter is registered, so an event raised through this
        // registration never reaches a null listener.
        this.listing = listing;
        // The same listingImpl instance is registered on every call; only the stored listener
        // changes between calls.
        location.addLocationStateListing(listingImpl);
    }

    /**
     * 设置定位控件是否为夜间模式
     *
     * @param night 是否为夜间模式
     */
    public void setLocationNight(boolean night) {
        location.setNight(night);
    }

    /**
     * 锁定情况下是否可以重新规划地图
     *
     * @param lockNotReplanMap 地图是否可以重新规划
     */
    public void setLocationLockNotReplanMap(boolean lockNotReplanMap) {
        location.setLockNotReplanMap(lockNotReplanMap);
    }

    /**
     * 设置定位是否是锁定状态
     *
     * @param lock 定位是否是锁定状态
     */
    public void setLocationLock(boolean lock) {
        location.setLock(lock);
    }

    /**
     * 获取是否为定位锁定状态
     *
     * @return 是否为定位锁定状态
     */
    public boolean isLocationLock() {
        return location.getLock();
    }


    /**
     * 地图定位状态
     */
    public enum MapLocationState {
        /**
         * 非跟随
         */
        north,
        /**
         * 跟随用户3D
         */
        head3D,
        /**
         * 跟随用户 2D
         */
        head2D
    }

    /**
     * 设置地图定位状态
     *
     * @param state 地图定位状态
     */
    public void setLocationState(@NonNull MapLocationState state) {
        // Each public constant maps to the plugin constant with the same name, for example head2D
        // to head2D. The default branch covers constants added to the enum later and falls back to
        // north. A null state fails at the switch with a NullPointerException.
        switch (state) {
            case north:
                location.setState(com.mapbox.maps.plugin.location.MapLocationState.north);
                break;
            case head2D:
                location.setState(com.mapbox.maps.plugin.location.MapLocationState.head2D);
                break;
            case head3D:
                location.setState(com.mapbox.maps.plugin.location.MapLocationState.head3D);
                break;
            default:
                location.setState(com.mapbox.maps.plugin.location.MapLocationState.north);
                break;
        }
    }

    /**
     * 获取地图定位状态
     *
     * @return 地图定位状态
     */
    public MapLocationState getLocationState() {
        // The reverse of setLocationState. Any plugin state outside the three listed cases is
        // reported as north, so a caller cannot tell it apart from a real north state. A null
        // state from the plugin would throw at the switch.
        com.mapbox.maps.plugin.location.MapLocationState state = location.getState();
        switch (state) {
            case north:
                return MapLocationState.north;
            case head2D:
                return MapLocationState.head2D;
            case head3D:
                return MapLocationState.head3D;
            default:
                return MapLocationState.north;
        }
    }

    /**
     * 锁定图标是否属于上锁态
     */
    public void setLocationLockLast() {
        // Takes no argument; its effect on the lock icon is decided entirely inside the plugin.
        location.setLockLast();
    }

    /**
     * 设置是否为全屏展示
     *
     * @param fullMode 是否为全屏展示
     */
    public void setLocationFullMode(boolean fullMode) {
        location.setFullMode(fullMode);
    }

    /**
     * gps定位
     */
    public void setGpsLocation(LatLng latLng) {
        // Point.fromLngLat takes longitude first, so the LatLng fields are read in reverse order;
        // swapping them would place the GPS point at the wrong coordinates. A null latLng throws
        // before the plugin is called.
        location.setGpsLocation(Point.fromLngLat(latLng.longitude, latLng.latitude));
    }

    /**
     * 切换定位状态
     */
    public void changeLocationState() {
        // This class does not choose the next state; the plugin's changeState does. The result can
        // be read back with getLocationState.
        location.changeState();
    }

    /**
     * 定位监听
     */
    public interface OnLocationClickListener extends com.mapbox.maps.plugin.location.OnLocationClickListener {
        /**
         * location click
         */
        @Override
        void onLocationClick();
    }

    /**
     * 添加定位点击监听器
     */
    public void addLocationClickListener(OnLocationClickListener listener) {
        // OnLocationClickListener extends the plugin's listener type, so the object is registered
        // directly and must be the same instance when it is later removed.
        location.addLocationClickListener(listener);
    }

    /**
     * 移除定位点击监听器
     */
    public void removeLocationClickListener(OnLocationClickListener listener) {
        location.removeLocationClickListener(listener);
    }

    /**
     * 设置俯视小车是否可用
     *
     * @param enabled 俯视小车是否可用
     */
    public void setIconEnabled(boolean enabled) {
        icon.setEnabled(enabled);
    }

    /**
     * 获取俯视小车是否可用
     *
     * @return 俯视小车是否可用
     */
    public boolean isIconEnabled() {
        return icon.getEnabled();
    }

    /**
     * 设置俯视小车图片
     *
     * @param image 俯视小车图片
     */
    public void setIconImage(@NonNull Drawable image) {
        icon.setImage(image);
    }

    /**
     * 获取俯视小车图片
     *
     * @return 俯视小车图片
     */
    public Drawable getIconImage() {
        return icon.getImage();
    }

    /**
     * 设置俯视小车左边距
     *
     * @param margin 左边距（单位：像素）
     */
    public void setIconMarginLeft(int margin) {
        icon.setMarginLeft(margin);
    }

    /**
     * 设置俯视小车上边距
     *
     * @param margin 上边距（单位：像素）
     */
    public void setIconMarginTop(int margin) {
        icon.setMarginTop(margin);
    }

    /**
     * 设置俯视小车右边距
     *
     * @param margin 右边距（单位：像素）
     */
    public void setIconMarginRight(int margin) {
        icon.setMarginRight(margin);
    }

    /**
     * 设置俯视小车底边距
     *
     * @param margin 底边距（单位：像素）
     */
    public void setIconMarginBottom(int margin) {
        icon.setMarginBottom(margin);
    }

    /**
     * 设置俯视小车位置
     *
     * @param position 俯视小车位置
     */
    public void setIconGravity(int position) {
        icon.setPosition(position);
    }

    /**
     * 设置俯视小车位置
     *
     * @param point 俯视小车位置
     */
    public void setIconPosition(@NonNull PointF point) {
        // This sets an explicit screen point, while setIconGravity passes the plugin's int
        // position code; both go to the same icon plugin.
        icon.setScreenPosition(point);
    }

    /**
     * 获取中心点俯视小车位置
     *
     * @return 俯视小车位置
     */
    public PointF getIconPosition() {
        return icon.getScreenPosition();
    }

    /**
     * 设置俯视小车角度
     *
     * @param rotation 俯视小车角度
     */
    public void setIconRotation(@NonNull Float rotation) {
        // The boxed rotation is passed on as is, with no normalisation of the angle here.
        icon.setRotation(rotation);
    }

    /**
     * 设置俯视小车透明度
     *
     * @param opacity 俯视小车透明度
     */
    public void setIconOpacity(Float opacity) {
        // The opacity value is forwarded without clamping; any range limits belong to the plugin.
        icon.setOpacity(opacity);
    }

    /**
     * 设置指南针是否可用
     *
     * @param enabled 指南针是否可用
     */
    public void setNaviCompassEnabled(boolean enabled) {
        naviCompass.setEnabled(enabled);
    }

    /**
     * 获取指南针是否可用
     *
     * @return 指南针是否可用
     */
    public boolean isNaviCompassEnabled() {
        return naviCompass.getEnabled();
    }

    /**
     * 设置指南针圆背景图片
     *
     * @param image 指南针圆背景图片
     */
    public void setNaviCompassRingImage(@NonNull Drawable image) {
        // The ring and the four direction images are each set through their own plugin call, so
        // changing one image leaves the others as they were.
        naviCompass.setRingImage(image);
    }

    /**
     * 获取指南针圆背景图片
     *
     * @return 指南针圆背景图片
     */
    public Drawable getNaviCompassRingImage() {
        return naviCompass.getRingImage();
    }


    /**
     * 设置指南针北图片
     *
     * @param image 指南针北图片
     */
    public void setNaviCompassNorthImage(@NonNull Drawable image) {
        naviCompass.setNorthImage(image);
    }

    /**
     * 获取指南针北图片
     *
     * @return 指南针北图片
     */
    public Drawable getNaviCompassNorthImage() {
        return naviCompass.getNorthImage();
    }

    /**
     * 设置指南针南图片
     *
     * @param image 指南针南图片
     */
    public void setNaviCompassSouthImage(@NonNull Drawable image) {
        naviCompass.setSouthImage(image);
    }

    /**
     * 获取指南针南图片
     *
     * @return 指南针南图片
     */
    public Drawable getNaviCompassSouthImage() {
        return naviCompass.getSouthImage();
    }

    /**
     * 设置指南针西图片
     *
     * @param image 指南针西图片
     */
    public void setNaviCompassWestImage(@NonNull Drawable image) {
        naviCompass.setWestImage(image);
    }

    /**
     * 获取指南针西图片
     *
     * @return 指南针西图片
     */
    public Drawable getNaviCompassWestImage() {
        return naviCompass.getWestImage();
    }

    /**
     * 设置指南针东图片
     *
     * @param image 指南针东图片
     */
    public void setNaviCompassEastImage(@NonNull Drawable image) {
        naviCompass.setEastImage(image);
    }

    /**
     * 获取指南针东图片
     *
     * @return 指南针东图片
     */
    public Drawable getCompassEastImage() {
        // Although the name lacks "Navi", it reads from naviCompass and is the getter that matches
        // setNaviCompassEastImage.
        return naviCompass.getEastImage();
    }


    /**
     * 设置指南针左边距
     *
     * @param margin 左边距（单位：像素）
     */
    public void setNaviCompassMarginLeft(int margin) {
        naviCompass.setMarginLeft(margin);
    }

    /**
     * 设置指南针上边距
     *
     * @param margin 上边距（单位：像素）
     */
    public void setNaviCompassMarginTop(int margin) {
        naviCompass.setMarginTop(margin);
    }

    /**
     * 设置指南针右边距
     *
     * @param margin 右边距（单位：像素）
     */
    public void setNaviCompassMarginRight(int margin) {
        naviCompass.setMarginRight(margin);
    }

    /**
     * 设置指南针底边距
     *
     * @param margin 底边距（单位：像素）
     */
    public void setNaviCompassMarginBottom(int margin) {
        naviCompass.setMarginBottom(margin);
    }

    /**
     * 设置指南针位置
     *
     * @param position 指南针位置
     */
    public void setNaviCompassGravity(int position) {
        naviCompass.setPosition(position);
    }

    /**
     * 获取指南针位置
     *
     * @return 指南针位置
     */
    public int getNaviCompassGravity() {
        // Returns the same int code that setNaviCompassGravity passes in, as the plugin now holds
        // it.
        return naviCompass.getPosition();
    }

    /**
     * 设置指南针位置
     *
     * @param point 指南针位置
     */
    public void setNaviCompassPosition(@NonNull PointF point) {
        // An explicit screen point, an alternative to the int position used by
        // setNaviCompassGravity.
        naviCompass.setScreenPosition(point);
    }

    /**
     * 获取指南针位置
     *
     * @return 指南针位置
     */
    public PointF getNaviCompassPosition() {
        // Returns the screen point as the plugin reports it, which can be compared with getWidth
        // and getHeight when placing the control.
        return naviCompass.getScreenPosition();
    }

    /**
     * 获取地图视图高度
     *
     * @return 地图视图高度
     */
    public float getHeight() {
        // The view's int height is widened to float; before the view is laid out, Android reports
        // 0.
        return mapView.getHeight();
    }

    /**
     * 获取地图视图宽度
     *
     * @return 地图视图宽度
     */
    public float getWidth() {
        // The width is read from the MapView on every call rather than cached, so it follows any
        // change in layout.
        return mapView.getWidth();
    }

    /**
     * 指南针监听器
     */
    public interface OnCompassClickListener extends com.mapbox.maps.plugin.compass.OnCompassClickListener {
        /**
         * 指南针点击监听
         */
        @Override
        void onCompassClick();
    }
}
