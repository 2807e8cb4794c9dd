/*
 * Describes one top-level product: a fixed id, name and status held in a ProductBaseData, plus a
 * parent id, unit, description, a list of child nodes and a list of product list entries. It
 * matches ProductChildItemData member for member, except that its parent id starts at
 * VALUE_PRODUCT_ID_INVALID.
 */
package com.vallavia.swearth.business.order.data;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import java.util.ArrayList;

public class ProductItemData {
    private ProductBaseData mBaseData;
    /**
     * Starts at -1, so an item whose parent was never set reports the invalid id.
     * ProductChildItemData starts at 0 instead.
     */
    private int mParentId = NetworkConstant.VALUE_PRODUCT_ID_INVALID;
    private String mProductUnit;
    private String mDescription;
    /**
     * Null until set. The getters hand back the stored list, so edits made through them change
     * this item.
     */
    private ArrayList<ProductChildItemData> mChildList;
    private ArrayList<ProductListItemData> mProductList;

    public ProductItemData(int id, String name, int status) {
        mBaseData = new ProductBaseData(id, name, status);
    }

    public int getParentId() {
        return mParentId;
    }

    public void setParentId(int parentId) {
        mParentId = parentId;
    }

    public String getProductUnit() {
        return mProductUnit;
    }

    public void setProductUnit(String productUnit) {
        mProductUnit = productUnit;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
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

    /**
     * The base data is always created in the constructor. The fallbacks of -1, null and 0 below
     * would apply only if it were absent.
     */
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
}
