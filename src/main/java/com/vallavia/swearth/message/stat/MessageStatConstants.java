/*
 * Holds the strings used to report message statistics: one event id, the map key for the action,
 * and the action names sent under that key.
 */
package com.vallavia.swearth.message.stat;

public class MessageStatConstants {
    public static final String ACTION_ENTER = "enter";
    public static final String ACTION_LIST_FEEDBACK = "listFeedback";
    public static final String ACTION_LIST_SUBSCRIBE = "listSubscribe";
    public static final String ACTION_LIST_SUBSCRIBE_DETAIL = "subscribeDetail";
    public static final String KEY_ACTION = "action";
    public static final String MESSAGE_EVENT_ID = "18";
}
