/*
 * Returns the engine version string straight from the native library.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 导航引擎信息
 */
public class MineNavi {
    /**
     * 引擎版本号
     */
    public static String getVersion() {
        return nativeGetVersion();
    }

    private static native String nativeGetVersion();
}
