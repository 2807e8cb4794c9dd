/*
 * Keeps the product array of a product-info reply and, on request, turns it into item objects
 * written into a ProductInfoData. The constructor stores only the raw array; updateProductInfo
 * walks it, building each product's child tree with the recursive toChildList and its attributes
 * with toAttrList, and collects flow values from top-level attributes as it goes.
 */
package com.vallavia.swearth.business.order.network.response;

import static com.vallavia.swearth.business.order.constant.NetworkConstant.*;

import com.vallavia.swearth.business.order.data.ProductChildItemData;
import com.vallavia.swearth.business.order.data.ProductInfoData;
import com.vallavia.swearth.business.order.data.ProductItemData;
import com.vallavia.swearth.business.order.data.ProductListItemData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品信息响应：{errcode, errmsg, data{categoryId, productList[{id, name, status, parentId,
 * productUnit, description, child[...], attributeList[{key, name, value}]}]}}
 */
public class ProductInfoQueryResp {
    /**
     * Null when the reply was malformed or had no data object or product list; updateProductInfo
     * then does nothing.
     */
    private JSONArray mProductList;

    public ProductInfoQueryResp(String respJsonString) {
        try {
            JSONObject data = new JSONObject(respJsonString).optJSONObject(KEY_RESPONSE_DATA);
            if (data != null) {
                mProductList = data.optJSONArray(KEY_RESPONSE_PRODUCT_LIST);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the product list, and the flow values: every "flow" attribute value, in order (e.g.
     * 10000, 50000, 100000). Nothing changes when the response held no product list.
     */
    public void updateProductInfo(ProductInfoData productData) {
        if (productData == null || mProductList == null) return;
        ArrayList<ProductItemData> products = new ArrayList<>();
        ArrayList<String> flowValues = new ArrayList<>();
        for (int i = 0; i < mProductList.length(); i++) {
            JSONObject jo = mProductList.optJSONObject(i);
            // Entries that are not objects are skipped, so the item count can be below the array
            // length.
            if (jo == null) continue;
            ProductItemData item = new ProductItemData(jo.optInt(KEY_RESPONSE_ID), jo.optString(KEY_RESPONSE_PRODUCT_NAME),
                    jo.optInt(KEY_RESPONSE_PRODUCT_STATUS));
            // A missing parent id becomes VALUE_PRODUCT_ID_INVALID here, while toChildList leaves
            // it at 0.
            item.setParentId(jo.optInt(KEY_RESPONSE_PARENT_ID, VALUE_PRODUCT_ID_INVALID));
            item.setProductUnit(jo.optString(KEY_RESPONSE_PRODUCT_UNIT));
            item.setDescription(jo.optString(KEY_RESPONSE_PRODUCT_DESC));
            item.setChildList(toChildList(jo.optJSONArray(KEY_RESPONSE_PRODUCT_CHILD)));
            item.setProductList(toAttrList(jo.optJSONArray(KEY_RESPONSE_PRODUCT_ATTR_LIST)));
            // Only top-level attributes are scanned: a flow attribute on a child never reaches
            // flowValues, and repeated values are kept, e.g. two products with flow 10000 give
            // [10000, 10000].
            for (ProductListItemData attr : item.getProductList()) {
                if (FARE_QUERY_SPEC_PARAM_FLOW.equals(attr.getKey())) {
                    flowValues.add(attr.getValue());
                }
            }
            products.add(item);
        }
        // Both lists are replaced, not merged, so a second call drops what a first call set.
        productData.setProductList(products);
        productData.setFlowValues(flowValues);
    }

    /**
     * Converts one level of children and recurses into each child's own child array; a null or
     * empty array yields an empty list, which ends the recursion.
     */
    private ArrayList<ProductChildItemData> toChildList(JSONArray children) {
        ArrayList<ProductChildItemData> list = new ArrayList<>();
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject jo = children.optJSONObject(i);
            if (jo == null) continue;
            ProductChildItemData child = new ProductChildItemData(jo.optInt(KEY_RESPONSE_ID), jo.optString(KEY_RESPONSE_PRODUCT_NAME),
                    jo.optInt(KEY_RESPONSE_PRODUCT_STATUS));
            child.setParentId(jo.optInt(KEY_RESPONSE_PARENT_ID));
            child.setProductUnit(jo.optString(KEY_RESPONSE_PRODUCT_UNIT));
            child.setDescription(jo.optString(KEY_RESPONSE_PRODUCT_DESC));
            child.setChildList(toChildList(jo.optJSONArray(KEY_RESPONSE_PRODUCT_CHILD)));
            child.setProductList(toAttrList(jo.optJSONArray(KEY_RESPONSE_PRODUCT_ATTR_LIST)));
            list.add(child);
        }
        return list;
    }

    /**
     * Builds key, name and value triples; missing strings become empty and non-object entries are
     * dropped.
     */
    private ArrayList<ProductListItemData> toAttrList(JSONArray attrs) {
        ArrayList<ProductListItemData> list = new ArrayList<>();
        for (int i = 0; attrs != null && i < attrs.length(); i++) {
            JSONObject jo = attrs.optJSONObject(i);
            if (jo != null) {
                list.add(new ProductListItemData(jo.optString(KEY_RESPONSE_ATTR_KEY), jo.optString(KEY_RESPONSE_ATTR_NAME),
                        jo.optString(KEY_RESPONSE_ATTR_VALUE)));
            }
        }
        return list;
    }
}
