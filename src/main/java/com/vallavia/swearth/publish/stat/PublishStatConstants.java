/*
 * String keys, action values and an event id that label publish statistics; PublishStatManager
 * puts the chosen action under KEY_ACTION and reports it with PUBLISH_EVENT_ID.
 */
package com.vallavia.swearth.publish.stat;

public class PublishStatConstants {
    public static final String ACTION_ITEM_DETAIL = "detail";
    public static final String ACTION_LIST = "list";
    public static final String ACTION_VALUE_ENTER = "enter";
    public static final String ACTION_VALUE_PIC_ADD = "picAdd";
    public static final String ACTION_VALUE_SAVE = "save";
    public static final String KEY_ACTION = "action";
    public static final String PUBLISH_EVENT_ID = "16";
}
