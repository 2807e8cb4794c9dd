package com.talrirex.minemap.map;

/**
 * 前向转向模式，含自由和固定两种
 */
public enum CarMode {
    /**
     * 在地图上显示为固定形式
     */
    FIXED,

    /**
     * 在地图上显示为可跟随用户在地图上的点击移动
     */
    FREE

}
