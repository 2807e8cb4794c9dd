/*
 * Static entry points that each report one publish-flow action by passing the matching
 * PublishStatConstants value to the PublishStatManager singleton, so callers need neither the
 * manager nor the constants.
 */
package com.vallavia.swearth.publish.stat;

public class PublishStatHelper {
    public static void onEnter() {
        PublishStatManager.getInstance().recordPublishEvent(PublishStatConstants.ACTION_VALUE_ENTER);
    }

    public static void onPicAdd() {
        PublishStatManager.getInstance().recordPublishEvent(PublishStatConstants.ACTION_VALUE_PIC_ADD);
    }

    public static void onSave() {
        PublishStatManager.getInstance().recordPublishEvent(PublishStatConstants.ACTION_VALUE_SAVE);
    }

    /**
     * onList and onDetail use the ACTION_LIST and ACTION_ITEM_DETAIL values rather than the
     * ACTION_VALUE_ ones, but take the same path as the others.
     */
    public static void onList() {
        PublishStatManager.getInstance().recordPublishEvent(PublishStatConstants.ACTION_LIST);
    }

    public static void onDetail() {
        PublishStatManager.getInstance().recordPublishEvent(PublishStatConstants.ACTION_ITEM_DETAIL);
    }
}
