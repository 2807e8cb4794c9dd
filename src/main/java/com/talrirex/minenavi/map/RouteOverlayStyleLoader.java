/*
 * Wraps a native style-loader handle; the private constructor leaves no public way to build one,
 * and the handle is adopted as given.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NcObject;

/**
 * 线路覆盖物样式加载器，由底层创建，Route.setStyleLoader 只读取其句柄
 */
public class RouteOverlayStyleLoader extends NcObject {

    private RouteOverlayStyleLoader(long handle) {
        mHandle = handle;
    }
}
