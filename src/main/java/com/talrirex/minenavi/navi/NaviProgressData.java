/*
 * Holds a snapshot of navigation progress, and set overwrites every field on each update.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Rect;

/**
 * 导航进度，由底层经 NaviDataHolder 填入
 */
public class NaviProgressData {
    /**
     * 已行驶距离（米）
     */
    public int curDistance;
    /**
     * 剩余时间（秒）
     */
    public int remainingTime;
    /**
     * 线路总长（米）：已行驶距离加剩余距离
     */
    public int routeLength;
    public int remainingDistance;
    public long elapsedTime;
    public int nextTurnDistance;
    public int tiBarTotalLength;
    public Rect gotoFinalViewRect;

    protected void set(int currRouteDisLeft, int currRouteTimeLeft, int totalPassedLen, long elapseTime,
                       int nextTurnDistance, int tibarTotalLen, Rect gotoFinalViewRect) {
        this.remainingDistance = currRouteDisLeft;
        this.remainingTime = currRouteTimeLeft;
        this.curDistance = totalPassedLen;
        // routeLength is derived rather than passed in. For example, 1200 m passed and 3800 m left
        // give 5000 m. The int sum overflows only beyond about 2.1 million km.
        this.routeLength = totalPassedLen + currRouteDisLeft;
        this.elapsedTime = elapseTime;
        this.nextTurnDistance = nextTurnDistance;
        this.tiBarTotalLength = tibarTotalLen;
        this.gotoFinalViewRect = gotoFinalViewRect;
    }
}
