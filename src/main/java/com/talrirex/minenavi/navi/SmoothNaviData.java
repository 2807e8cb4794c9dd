/*
 * Holds the latest smoothed car state; set updates every field except carPos.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.MineNaviUtil;

/**
 * 平滑后的车辆位置与朝向，由底层经 NaviDataHolder 填入；carPos 由底层直接写入
 */
public class SmoothNaviData {
    public NdsPoint carPos;
    /**
     * 车头朝向（度）
     */
    public float carHeading;
    /**
     * 车头朝上时地图应转到的朝向（度）
     */
    public float mapHeading;
    public int linkIndex;
    public int pointIndex;
    public float offset;
    public float speed;
    public double lightBarOffset;

    protected void set(int linkIdx, int pointIdx, float offset, float speed, float headingAngle,
                       double lightBarOffset) {
        this.linkIndex = linkIdx;
        this.pointIndex = pointIdx;
        this.offset = offset;
        this.speed = speed;
        this.carHeading = headingAngle;
        // mapHeading is recomputed from the same heading through MineNaviUtil.car2Map on every set
        // call. Assigning carHeading directly leaves mapHeading stale.
        this.mapHeading = MineNaviUtil.car2Map(headingAngle);
        this.lightBarOffset = lightBarOffset;
    }
}
