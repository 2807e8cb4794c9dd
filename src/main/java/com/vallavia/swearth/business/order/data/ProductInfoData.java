/*
 * Groups the top-level product items of one category. Their child and product lists form the rest
 * of the tree, and a list of flow values is kept alongside as strings.
 */
package com.vallavia.swearth.business.order.data;

import java.util.ArrayList;

public class ProductInfoData {
    private int mCategoryId;
    private ArrayList<ProductItemData> mProductList;

    /**
     * Null until set. The values stay strings, so any numeric use needs parsing first.
     */
    private ArrayList<String> mFlowValues;

    public ProductInfoData(int id) {
        mCategoryId = id;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public ArrayList<ProductItemData> getProductList() {
        return mProductList;
    }

    public void setProductList(ArrayList<ProductItemData> productList) {
        mProductList = productList;
    }

    public ArrayList<String> getFlowValues() {
        return mFlowValues;
    }

    public void setFlowValues(ArrayList<String> flowValues) {
        mFlowValues = flowValues;
    }
}
