/*
 * Collects the string keys, request paths and fixed values that the order module uses to build
 * request bodies and read JSON responses for product info, fare queries, order creation and
 * district search. Hosts and paths are kept apart, and most members are plain literals with no
 * logic.
 */
package com.vallavia.swearth.business.order.constant;

public class NetworkConstant {
    public static final String ORDER_HOST = "https://fontend.vendor.example";
    public static final String ORDER_DIST_BASE_HOST = "https://maps.vendor.example/service/lbs/";

    /**
     * Request paths, each beginning with a slash. The three under /sw/api/v1/product share one
     * prefix, so a change to that prefix touches all three.
     */
    public static final String PRODUCT_INFO = "/sw/api/v1/product/info";
    public static final String CREATE_ORDER = "/sw/api/v1/product/create/order";
    public static final String FARE_QUERY = "/sw/api/v1/product/fare";
    public static final String SEARCH_DISTRICT = "/service/lbs/search/v1/district";
    public static final String AK = "ak";

    /**
     * Field names written into request bodies. The boundaries entries wrap their content under
     * item_list, as built by OrderBoundaryItemData.
     */
    public static final String KEY_PRODUCT_ID = "productid";
    public static final String KEY_EFFECTIVE_TIME = "effectiveTime";
    public static final String KEY_BOUNDARIES = "boundaries";
    public static final String KEY_BOUNDARIES_ITEM_LIST = "item_list";
    public static final String KEY_SPEC_PARAM = "specParam";
    public static final String KEY_MOSAIC = "isMosaic";
    public static final String KEY_SALE_CODE = "saleCode";
    public static final String KEY_TYPE = "type";

    /**
     * Envelope keys read from responses: result, status, command, message and data, plus a
     * separate errcode and errmsg pair.
     */
    public static final String KEY_RESPONSE_RESULT = "result";
    public static final String KEY_RESPONSE_STATUS = "status";
    public static final String KEY_RESPONSE_COMMAND = "command";
    public static final String KEY_RESPONSE_MESSAGE = "message";
    public static final String KEY_RESPONSE_DATA = "data";
    public static final String KEY_RESPONSE_ERR_CODE = "errcode";
    public static final String KEY_RESPONSE_ERR_MSG = "errmsg";

    /**
     * Keys inside the product payload. Several share a literal. KEY_RESPONSE_PRODUCT_STATUS equals
     * KEY_RESPONSE_STATUS, and the product-name and attribute-name keys are both "name", so a
     * renamed JSON field must be changed in every constant that carries it.
     */
    public static final String KEY_RESPONSE_PRODUCT_LIST = "productList";
    public static final String KEY_RESPONSE_ID = "id";
    public static final String KEY_RESPONSE_PARENT_ID = "parentId";
    public static final String KEY_RESPONSE_PRODUCT_CATE_ID = "productCategoryId";
    public static final String KEY_RESPONSE_PRODUCT_UNIT = "productUnit";
    public static final String KEY_RESPONSE_PRODUCT_NAME = "name";
    public static final String KEY_RESPONSE_PRODUCT_DESC = "description";
    public static final String KEY_RESPONSE_PRODUCT_STATUS = "status";
    public static final String KEY_RESPONSE_PRODUCT_ATTR_LIST = "attributeList";
    public static final String KEY_RESPONSE_PRODUCT_CHILD = "child";
    public static final String KEY_RESPONSE_CATE_ID = "categoryId";
    public static final String KEY_RESPONSE_CATE_NAME = "categoryName";
    public static final String KEY_RESPONSE_CATE_PROD_UNIT = "categoryProductUnit";
    public static final String KEY_RESPONSE_ATTR_KEY = "key";
    public static final String KEY_RESPONSE_ATTR_NAME = "name";
    public static final String KEY_RESPONSE_ATTR_VALUE = "value";
    public static final String KEY_RESPONSE_FARE = "fare";
    public static final String KEY_RESPONSE_ORIGIN_FARE = "originFare";
    public static final String KEY_RESPONSE_PRO_START_TIME = "promotionStartTime";
    public static final String KEY_RESPONSE_PRO_END_TIME = "promotionEndTime";
    public static final String KEY_RESPONSE_SPEC_ID = "specId";

    /**
     * RESPONSE_DISTRICT_MSG_SUCCESS and RESPONSE_STATUS_SUCCESS are two different success markers
     * with different text, so a check against one will not match the other.
     */
    public static final String KEY_RESPONSE_AREA = "area";
    public static final String RESPONSE_DISTRICT_MSG_SUCCESS = "Success";
    public static final String RESPONSE_DISTRICTS = "districts";
    public static final String RESPONSE_STATUS_SUCCESS = "$SUCCESS";
    public static final String RESPONSE_POLYGON = "polygon";
    public static final int RESPONSE_ERR_OK = 0;

    /**
     * Query parameter names and values for district search. extensions takes either
     * REQUEST_DISTRICT_EXT_BASE or REQUEST_DISTRICT_EXT_ALL, and DEFAULT_DISTRICT_SUB_VALUE
     * further down is kept as the string "1", not an int.
     */
    public static final String REQUEST_DISTRICT_KEYWORD = "keywords";
    public static final String REQUEST_DISTRICT_EXTENSION = "extensions";
    public static final String REQUEST_DISTRICT_EXT_BASE = "base";
    public static final String REQUEST_DISTRICT_EXT_ALL = "all";
    public static final String REQUEST_DISTRICT_SUB = "subdistrict";

    /**
     * Product type codes are 1 for area and 2 for flow. OrderData.generateAreaData stores
     * PRODUCT_TYPE_AREA both as the order type and in its spec parameters.
     */
    public static final int PRODUCT_TYPE_FLOW = 2;
    public static final int PRODUCT_TYPE_AREA = 1;
    public static final boolean PRODUCT_TYPE_MOSAIC_DEFAULT = false;
    public static final boolean PRODUCT_TYPE_MOSAIC = true;

    /**
     * VALUE_PRODUCT_ID_INVALID (-1) is what the product item classes return from getId without
     * base data, and it is the starting parent id of ProductItemData.
     */
    public static final int VALUE_PRODUCT_CATE_ID = 1;
    public static final int VALUE_PRODUCT_ID_INVALID = -1;

    /**
     * Values that generateAreaData writes into every area order: a valid time of one year, a qps
     * of 300, and one of the three area type labels chosen from the OrderConstants area codes.
     */
    public static final String SPEC_VALID_TIME_DEFAULT = "1年";
    public static final int SPEC_QPS_DEFAULT = 300;
    public static final String SPEC_AREA_TYPE_CITY = "市级行政区域";
    public static final String SPEC_AREA_TYPE_DISTRICT = "县级行政区域";
    public static final String SPEC_AREA_TYPE_CUSTOM = "自定义区域";

    public static final String DEFAULT_DISTRICT_SUB_VALUE = "1";

    /**
     * Key names inside the spec parameter object. areaType carries one of the SPEC_AREA_TYPE
     * labels above.
     */
    public static final String FARE_QUERY_SPEC_PARAM_VALID_TIME = "validTime";
    public static final String FARE_QUERY_SPEC_PARAM_AREA_TYPE = "areaType";
    public static final String FARE_QUERY_SPEC_PARAM_QPS = "qps";
    public static final String FARE_QUERY_SPEC_PARAM_FLOW = "flow";

    /**
     * Same lowercase literal as RESPONSE_POLYGON, unlike OrderConstants.VALUE_DIST_TYPE_POLYGON
     * ("Polygon"). The case matters wherever a type string is compared.
     */
    public static final String AREA_TYPE_POLYGON = "polygon";

    /**
     * These are absolute URLs, not paths to be joined to a host.
     */
    public static final String ORDER_FLOW_DELETE_URL = "https://api.vendor.example/vendor/sj_count/v6/api/pay_order";
    public static final String ORDER_AREA_DELETE_URL = "https://api.vendor.example/vendor/sj_user/v6/api/pay_user_access_control";
    public static final String ORDER_SIWEI_HOST = "https://vendor.example";
}
