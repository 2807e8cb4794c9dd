package com.vallavia.swearth.utils.eventBus;

/**
 * 事件码
 */
public class EventCode {
    public static final int EVENT_A = 1001;
    public static final int EVENT_B = 1002;
    public static final int EVENT_C = 1003;
    public static final int EVENT_D = 1004;
    public static final int EVENT_E = 1005;
    public static final int EVENT_F = 1006;
    public static final int EVENT_G = 1007;
    public static final int EVENT_H = 1008;
    public static final int EVENT_I = 1009;
    public static final int EVENT_J = 1010;
}
