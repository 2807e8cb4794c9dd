/*
 * Administrative-region POI built in one of two ways. From a JSON string, native code receives the
 * text and returns a handle stored in mHandle. From plain values, the name, admin code, center and
 * level fields are filled directly.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

/**
 * 行政区域POI数据类
 */
public class RegionPoiItem extends BasePoiItem {
    public String completeName = null;
    public String adminCode = null;
	/**
	 * 经纬度。在行政区域POI中，不一定有值。
	 */
    public Point center = null;
    public int level = 0;
    
    private RegionPoiItem(long handle) {
        super(handle);
    }

    public RegionPoiItem(String jsonStr) {
        // Native code receives this object as well as the text, and its return value becomes the
        // handle.
        mHandle = nativeAllocWithJson(this, jsonStr);
    }

    public RegionPoiItem(String completeName_, String adminCode_, Point center_, int level_) {
        // center_ must not be null, since its x and y are read. The stored center is a new Point,
        // not the caller's object.
        type = 5;
        set(completeName_, adminCode_, center_.x, center_.y, level_);
    }

    private void set(String completeName_, String adminCode_, int x_, int y_, int level_) {
        completeName = completeName_;
        adminCode = adminCode_;
        center = new Point(x_, y_);
        level = level_;
    }

    @Override
    public String toString() {
        return "RegionPoiItem [completeName=" + completeName
                + ", adminCode=" + adminCode + ", center=" + center
                + ", level=" + level + "]";
    }

	private static native long nativeAllocWithJson(RegionPoiItem self, String jsonStr);
}
