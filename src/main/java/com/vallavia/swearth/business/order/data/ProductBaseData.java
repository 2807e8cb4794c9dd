/*
 * Holds the id, name and status shared by the product item classes. All three are set once in the
 * constructor and have no setters, so they cannot change afterwards.
 */
package com.vallavia.swearth.business.order.data;

public class ProductBaseData {
    private int mId;
    private String mName;
    private int mStatus;

    public ProductBaseData(int id, String name, int status) {
        mId = id;
        mName = name;
        mStatus = status;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getStatus() {
        return mStatus;
    }
}
