/*
 * Gives one static call per toolbox action. Each call records that action's string through the
 * ToolboxStatManager singleton, so callers never build maps or deal with event IDs. The methods
 * keep no state and do no throttling or deduplication. Each call produces exactly one
 * recordToolboxEvent call.
 */
package com.vallavia.swearth.toolbox.stat;

public class ToolboxStatHelper {

    /**
     * 点击入口
     */
    public static void onPopup() {
        // The singleton is created on first use, so any helper can be the first call. Each of
        // these methods passes a different constant to the same recorder.
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_POPUP);
    }

    /**
     * 测量工具点击
     */
    public static void onMeasure() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_MEASURE);
    }

    /**
     * 涂鸦工具点击
     */
    public static void onDoodle() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_DOODLE);
    }

    /**
     *轨迹工具点击
     */
    public static void onTrace() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_TRACE);
    }

    /**
     * 测量工具测距
     */
    public static void onMeasureDistance() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_MEASURE_DISTANCE);
    }

    /**
     * 测量工具测面
     */
    public static void onMeasureArea() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_MEASURE_AREA);
    }

    /**
     * 尺规工具点击添加锚点
     */
    public static void onMeasureDistanceAdd() {
        // One event is recorded per call. A distance measurement with several anchors therefore
        // yields one event for each anchor the caller reports.
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_MEASURE_DISTANCE_ADD);
    }

    /**
     * 多边形工具点击添加锚点
     */
    public static void onMeasureAreaAdd() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_MEASURE_AREA_ADD);
    }

    /**
     * 尺规工具点击保存
     */
    public static void onMeasureDistanceSave() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_MEASURE_DISTANCE_SAVE);
    }

    /**
     * 多边形工具点击保存
     */
    public static void onMeasureAreaSave() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_MEASURE_AREA_SAVE);
    }

    /**
     * 涂鸦工具点击保存
     */
    public static void onDoodleSave() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_DOODLE_SAVE);
    }

    /**
     * 轨迹工具点击开始
     */
    public static void onTraceStart() {
        // Start and end are separate events. Nothing here pairs them or checks their order.
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_TRACE_START);
    }

    /**
     * 轨迹工具点击结束
     */
    public static void onTraceEnd() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_TRACE_END);
    }

    /**
     * 轨迹工具点击保存
     */
    public static void onTraceSave() {
        ToolboxStatManager.getInstance().recordToolboxEvent(ToolboxStatConstants.ACTION_VALUE_TRACE_SAVE);
    }


}
