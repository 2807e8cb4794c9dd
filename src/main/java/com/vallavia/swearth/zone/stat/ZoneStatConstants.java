/*
 * Holds the string identifiers for recording list-page events: one event id shared by every event,
 * the map key that carries the action, and one action value per list interaction.
 */
package com.vallavia.swearth.zone.stat;

public class ZoneStatConstants {

    /**
     * ZoneStatManager sends every action under this id, so actions differ only by their KEY_ACTION
     * value.
     */
    public final static String ZONE_EVENT_ID = "17";
    public final static String KEY_ACTION = "action";
    //--- 列表页 ---//
    public final static String ACTION_LIST = "list";
    public final static String ACTION_LIST_ITEM_MEASURE_DETAIL = "listMeasureDetail";
    public final static String ACTION_LIST_ITEM_DOODLE_DETAIL = "listDoodleDetail";
    public final static String ACTION_LIST_ITEM_TRACE_DETAIL = "listTraceDetail";
    public final static String ACTION_LIST_ITEM_MEASURE_SHARE = "listMeasureShare";
    public final static String ACTION_LIST_ITEM_DOODLE_SHARE = "listDoodleShare";
    public final static String ACTION_LIST_ITEM_TRACE_SHARE = "listTraceShare";
    public final static String ACTION_LIST_ITEM_MEASURE_RENAME = "listMeasureRename";
    public final static String ACTION_LIST_ITEM_DOODLE_RENAME = "listDoodleRename";
    public final static String ACTION_LIST_ITEM_TRACE_RENAME = "listTraceRename";

}
