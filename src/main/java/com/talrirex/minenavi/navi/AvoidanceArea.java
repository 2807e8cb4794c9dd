/*
 * Pairs a name with a Rect area; both are public and stored by reference.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Rect;

/**
 * 避让区域：名称与区域范围
 */
public class AvoidanceArea {
    public String name;
    public Rect area;

    public AvoidanceArea(String name, Rect area) {
        this.name = name;
        this.area = area;
    }
}
