/*
 * Holds the strings for toolbox statistics. ToolboxStatManager sends every event under the one
 * TOOLBOX_EVENT_ID, in a map whose single KEY_ACTION entry holds one of the ACTION_VALUE strings
 * below. The recorded data therefore depends on these string values. Renaming a field has no
 * effect on it, but changing a value does.
 */
package com.vallavia.swearth.toolbox.stat;

/**
 * The class holds only compile-time constants. The ACTION_VALUE fields share one key, so the
 * events are told apart only by these values.
 */
public class ToolboxStatConstants {
    /**
     * 事件id
     */
    public static final String TOOLBOX_EVENT_ID = "15";
    /**
     * param key
     */
    public static final String KEY_ACTION = "action";
    /**
     * 入口汇总统计
     */
    public static final String ACTION_VALUE_POPUP = "popup";
    /**
     * 测量工具点击
     */
    public static final String ACTION_VALUE_MEASURE = "measure";
    /**
     * 涂鸦工具点击
     */
    public static final String ACTION_VALUE_DOODLE = "doodle";
    /**
     * 轨迹工具点击
     */
    public static final String ACTION_VALUE_TRACE = "trace";
    /**
     * 测量工具测距
     */
    public static final String ACTION_VALUE_MEASURE_DISTANCE = "measureDistance";
    /**
     * 测量工具测面
     */
    public static final String ACTION_VALUE_MEASURE_AREA = "measureArea";
    /**
     * 尺规工具点击添加锚点
     */
    public static final String ACTION_VALUE_MEASURE_DISTANCE_ADD = "measureDistanceAdd";
    /**
     * 多边形工具点击添加锚点
     */
    public static final String ACTION_VALUE_MEASURE_AREA_ADD = "measureAreaAdd";
    /**
     * 尺规工具点击保存
     */
    public static final String ACTION_VALUE_MEASURE_DISTANCE_SAVE = "measureDistanceSave";
    /**
     * 多边形工具点击保存
     */
    public static final String ACTION_VALUE_MEASURE_AREA_SAVE = "measureAreaSave";
    /**
     * 涂鸦工具点击保存
     */
    public static final String ACTION_VALUE_DOODLE_SAVE = "doodleSave";
    /**
     * 轨迹工具点击开始
     */
    public static final String ACTION_VALUE_TRACE_START = "traceStart";
    /**
     * 轨迹工具点击结束
     */
    public static final String ACTION_VALUE_TRACE_END = "traceEnd";
    /**
     * 轨迹工具点击保存
     */
    public static final String ACTION_VALUE_TRACE_SAVE = "traceSave";
}
