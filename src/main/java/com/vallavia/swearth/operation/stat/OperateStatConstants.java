/*
 * Event code, action key and action value that operation statistics send for the low-altitude
 * event.
 */
package com.vallavia.swearth.operation.stat;

public class OperateStatConstants {
    //运营 事件码
    public static final String OPERATE_EVENT_ID = "20";
    //统计键
    public static final String KEY_ACTION = "action";

    //统计值
    //低空态势
    public static final String ACTION_VALUE_LOW_ALTITUDE = "lowAltitude";

}
