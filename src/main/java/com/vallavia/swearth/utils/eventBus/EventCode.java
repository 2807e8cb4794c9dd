/*
 * Integer codes for event kinds, numbered one apart from 1001 to 1010. Each value is distinct, so
 * a code can be compared with == or used in a switch.
 */
package com.vallavia.swearth.utils.eventBus;

/**
 * 事件码
 */
public class EventCode {
    public static final int LOGIN_SUCCESS = 1001;
    public static final int MEASURE_DISTANCE = 1002;
    public static final int MEASURE_AREA = 1003;
    public static final int MEASURE_CLEAR = 1004;
    public static final int MEASURE_EXIT = 1005;
    public static final int WECHAT_AUTH_CODE = 1006;
    public static final int LOCATION_CHANGED = 1007;
    public static final int EVENT_H = 1008;
    public static final int EVENT_I = 1009;
    public static final int FIRST_LOCATION = 1010;
}
