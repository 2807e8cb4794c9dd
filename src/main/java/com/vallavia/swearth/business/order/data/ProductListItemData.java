package com.vallavia.swearth.business.order.data;

/**
 * One entry of a product's attribute list (attributeList): key, shown name and value, e.g. flow /
 * 流量 / 10000.
 */
public class ProductListItemData {
    private String mKey;
    private String mName;
    private String mValue;

    /**
     * Fixed at construction; name has no getter, so only key and value can be read back.
     */
    public ProductListItemData(String key, String name, String value) {
        mKey = key;
        mName = name;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
