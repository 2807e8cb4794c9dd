/*
 * Stores the six constructor values in public fields with no checks. allExits keeps a reference to
 * the caller's array, so later changes to that array show through.
 */
package com.talrirex.minenavi.navi;

/**
 * 转向图标模型，由底层创建：type 1、2 按出口方向绘制，其他类型只用 iconId
 */
public class TurnIconModel {
    public boolean valid;
    public int type;
    public int iconId;
    /**
     * 出口方向，以 22.5 度为一档
     */
    public int toDirection;
    /**
     * 0 右侧通行，1 左侧通行
     */
    public int trafficDirection;
    public byte[] allExits;

    public TurnIconModel(boolean valid, int type, int iconId, int toDirection, int trafficDirection, byte[] allExits) {
        this.valid = valid;
        this.type = type;
        this.iconId = iconId;
        this.toDirection = toDirection;
        this.trafficDirection = trafficDirection;
        this.allExits = allExits;
    }
}
