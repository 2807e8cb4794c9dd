/*
 * Holds shared drawing constants for overlays: two border line-type codes and a single polyline
 * corner style, round.
 */
package com.talrirex.minenavi.map;

/**
 * 覆盖物绘制参数
 */
public class MineMapParam {
    /**
     * 边框线型：实线
     */
    public static final int DOTTEDLINE_TYPE_DEFAULT = 0;
    /**
     * 边框线型：方块虚线
     */
    public static final int DOTTEDLINE_TYPE_SQUARE = 1;

    /**
     * 折线拐角类型
     */
    public enum LineJoinType {
        LineJoinRound
    }
}
