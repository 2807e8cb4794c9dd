package com.talrirex.minemap.map;

/**
 * 指南针方向 一共包括三种样式
 */
public enum DirectionType {
    /**
     * 指南针方向-北
     */
    NORTH,

    /**
     * 指南针方向-航向
     */
    HEAD,

    /**
     * 指南针方向-自由
     */
    FREE
}
