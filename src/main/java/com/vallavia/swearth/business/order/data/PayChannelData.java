/*
 * Describes one payment option in a selection list: its position, channel id, display name and
 * icon resource, all fixed at construction. A selected flag is the only value that can change
 * afterwards.
 */
package com.vallavia.swearth.business.order.data;

public class PayChannelData {
    private int mPosition;
    private String mChannelName;
    private String mShowName;
    private int mIconRes;
    /**
     * Starts false. Setting it on one channel does not clear any other channel, so keeping a
     * single selection is left to the caller.
     */
    private boolean mSelected;

    public PayChannelData(int position, String channelName, String showName, int iconRes) {
        mPosition = position;
        mChannelName = channelName;
        mShowName = showName;
        mIconRes = iconRes;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getShowName() {
        return mShowName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
