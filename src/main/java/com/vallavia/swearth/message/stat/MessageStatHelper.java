/*
 * Gives one static entry point per action, each recording a message event through the
 * MessageStatManager singleton with the matching action string.
 */
package com.vallavia.swearth.message.stat;

public class MessageStatHelper {
    public static void onEnter() {
        // These literals repeat the ACTION_ values in MessageStatConstants, so a change to one
        // must be made to the other.
        MessageStatManager.getInstance().recordMessageEvent("enter");
    }

    public static void onListSubscribe() {
        MessageStatManager.getInstance().recordMessageEvent("listSubscribe");
    }

    public static void onListFeedback() {
        MessageStatManager.getInstance().recordMessageEvent("listFeedback");
    }

    public static void onSubscribeDetail() {
        MessageStatManager.getInstance().recordMessageEvent("subscribeDetail");
    }
}
