package com.talrirex.minenavi.mapdal;

/**
 * 坐标系类型
 */
public enum CoordType {
    /** GPS 原始坐标 */
    WGS84,
    /** 国测局加密坐标 */
    GCJ02
}
