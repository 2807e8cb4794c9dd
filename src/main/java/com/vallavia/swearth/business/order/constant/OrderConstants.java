/*
 * Holds the order module's payment channel ids and display names, activity request and result
 * codes, area type codes, and the GeoJSON-style keys used to build boundary objects.
 */
package com.vallavia.swearth.business.order.constant;

public class OrderConstants {
    public static final String PAY_CHANNEL_WX = "wx";
    public static final String PAY_CHANNEL_WX_NAME = "微信";
    public static final String PAY_CHANNEL_ALI = "alipay";
    public static final String PAY_CHANNEL_ALI_NAME = "支付宝";

    public static final double ORDER_AREA_MIN = 10;

    /**
     * The request codes 8001, 8002 and 8003 are all distinct. The pay result codes are aliases,
     * equal to ORDER_SUCCESS_CODE (101) and ORDER_FAIL_CODE (102).
     */
    public static final int SOURCE_ORDER_FLOW = 1;
    public static final int ORDER_FLOW_REQUEST_CODE = 8001;
    public static final int SOURCE_ORDER_AREA = 2;
    public static final int ORDER_PAY_REQUEST_CODE = 8002;
    public static final int ORDER_AREA_REQUEST_CODE = 8003;
    public static final int ORDER_SUCCESS_CODE = 101;
    public static final int ORDER_FAIL_CODE = 102;
    public static final int ORDER_PAY_RESULT_SUCCESS_CODE = ORDER_SUCCESS_CODE;
    public static final int ORDER_PAY_RESULT_FAIL_CODE = ORDER_FAIL_CODE;

    /**
     * Area type codes read by OrderData.generateAreaData: 2 maps to the city label, 3 to the
     * district label, and 0 or any other value to the custom label.
     */
    public static final int AREA_TYPE_CUSTOM = 0;
    public static final int AREA_TYPE_CITY = 2;
    public static final int AREA_TYPE_DISTRICT = 3;

    public static final String INTENT_KEY_PAY_RESULT = "payResult";
    public static final String INTENT_KEY_ORDER_NO = "orderNo";
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_FARE = "fare";

    public static final long CLICK_THRESHOLD = 1000;

    /**
     * Keys of the object that OrderBoundaryItemData builds. boundary holds an object with
     * coordinates and a type, such as Polygon or MultiPolygon.
     */
    public static final String KEY_DIST_TYPE = "type";
    public static final String VALUE_DIST_TYPE_POLYGON = "Polygon";
    public static final String VALUE_DIST_TYPE_MUL_POLYGON = "MultiPolygon";
    public static final String KEY_DIST_COORDINATE = "coordinates";
    public static final String KEY_DIST_BOUNDARY = "boundary";

    public static final String KEY_AK = "ak";
}
