/*
 * One-call entry point that reports the low-altitude action through the operation statistics
 * singleton.
 */
package com.vallavia.swearth.operation.stat;

/**
 * 运营统计 辅助类
 */
public class OperateStatHelper {

    /**
     * 低空态势事件
     */
    public static void onLowAltitude() {
        OperateStatManager.getInstance().recordOperateEvent(OperateStatConstants.ACTION_VALUE_LOW_ALTITUDE);
    }
}
