/*
 * Gives each list-page interaction its own static entry point. Every method fetches the
 * ZoneStatManager singleton and records one event whose action is the matching ZoneStatConstants
 * string. Callers need no setup or instance, since the manager is created lazily on first use.
 */
package com.vallavia.swearth.zone.stat;

public class ZoneStatHelper {

    /**
     * Records opening the list itself, as distinct from the per-item detail, share and rename
     * actions below.
     */
    public static void onList() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST);
    }

    /**
     * Item methods share one pattern, so a new item kind or action needs a constant plus a
     * one-line method here.
     */
    public static void onListMeasureDetail() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_MEASURE_DETAIL);
    }

    public static void onListDoodleDetail() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_DOODLE_DETAIL);
    }

    public static void onListTraceDetail() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_TRACE_DETAIL);
    }

    public static void onListMeasureShare() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_MEASURE_SHARE);
    }

    public static void onListDoodleShare() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_DOODLE_SHARE);
    }

    public static void onListTraceShare() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_TRACE_SHARE);
    }

    public static void onListMeasureRename() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_MEASURE_RENAME);
    }

    public static void onListDoodleRename() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_DOODLE_RENAME);
    }

    public static void onListTraceRename() {
        ZoneStatManager.getInstance().recordZoneEvent(ZoneStatConstants.ACTION_LIST_ITEM_TRACE_RENAME);
    }

}
