/*
 * Describes one node in the product tree that hangs under a ProductItemData. It keeps a fixed id,
 * name and status in a ProductBaseData, plus a parent id, description, unit and two nested lists:
 * one of further child nodes and one of product list entries. Because of these lists the tree can
 * nest to any depth.
 */
package com.vallavia.swearth.business.order.data;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import java.util.ArrayList;

public class ProductChildItemData {
    /**
     * Always created by the constructor. The getters still define fallbacks of
     * VALUE_PRODUCT_ID_INVALID (-1) for id, null for name and 0 for status.
     */
    private ProductBaseData mBaseData;
    /**
     * Unlike ProductItemData, the parent id starts at 0 rather than -1 when it is never set.
     */
    private int mParentId;
    private String mDescription;
    private String mProductUnit;
    /**
     * Both lists are null until set. Their getters return the stored list itself, not a copy.
     */
    private ArrayList<ProductChildItemData> mChildList;
    private ArrayList<ProductListItemData> mProductList;

    public ProductChildItemData(int id, String name, int status) {
        mBaseData = new ProductBaseData(id, name, status);
    }

    public int getId() {
        if (mBaseData != null) {
            return mBaseData.getId();
        }

        return NetworkConstant.VALUE_PRODUCT_ID_INVALID;
    }

    public String getName() {
        if (mBaseData != null) {
            return mBaseData.getName();
        }

        return null;
    }

    public int getStatus() {
        if (mBaseData != null) {
            return mBaseData.getStatus();
        }

        return 0;
    }

    public int getParentId() {
        return mParentId;
    }

    public void setParentId(int parentId) {
        mParentId = parentId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getProductUnit() {
        return mProductUnit;
    }

    public void setProductUnit(String productUnit) {
        mProductUnit = productUnit;
    }

    public ArrayList<ProductChildItemData> getChildList() {
        return mChildList;
    }

    public void setChildList(ArrayList<ProductChildItemData> childList) {
        mChildList = childList;
    }

    public ArrayList<ProductListItemData> getProductList() {
        return mProductList;
    }

    public void setProductList(ArrayList<ProductListItemData> productList) {
        mProductList = productList;
    }
}
