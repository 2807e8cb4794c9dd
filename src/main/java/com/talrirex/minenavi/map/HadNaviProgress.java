/*
 * Holds the upper and lower speed limits of the current lane as two public ints, set by the
 * constructor and printed by toString.
 */
package com.talrirex.minenavi.map;

/**
 * HAD导航进度信息
 */
class HadNaviProgress {
    /*! 当前车道限速上限, 0 表示无限速信息或者无限速(多条车道掣肘) */
    public int laneMaxSpeedLimit;
    /*! 当前车道限速下限 */
    public int laneMinSpeedLimit;

    public HadNaviProgress(int laneMaxSpeedLimit, int laneMinSpeedLimit){
        this.laneMaxSpeedLimit = laneMaxSpeedLimit;
        this.laneMinSpeedLimit = laneMinSpeedLimit;
    }

    @Override
    public String toString() {
        return "HadNaviProgress{" + "laneMaxSpeedLimit=" + laneMaxSpeedLimit
                + ", laneMinSpeedLimit=" + laneMinSpeedLimit + '}';
    }


}
