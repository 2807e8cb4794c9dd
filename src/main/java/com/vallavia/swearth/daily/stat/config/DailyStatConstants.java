/*
 * Event ID, map keys and string values for daily-image statistics. DailyStatManager puts
 * KEY_SOURCE and KEY_VALUE into each event map and sends the map under DAILY_EVENT_ID.
 */
package com.vallavia.swearth.daily.stat.config;

public class DailyStatConstants {


    //主事件
    public static final String DAILY_EVENT_ID = "2";

    /**
     * Action strings for the value argument of recordDailyImageEvent, which stores that argument
     * under KEY_VALUE.
     */
    public static final String VALUE_SHOW = "show";
    public static final String VALUE_CLICK = "click";
    public static final String VALUE_BUY = "buy";
    public static final String VALUE_LIST = "list";
    public static final String VALUE_SORT = "sort";
    public static final String VALUE_PICK = "pick";
    public static final String VALUE_SUB = "subscribe";
    public static final String VALUE_SIFT = "sift";

    /**
     * Source strings for the source argument of recordDailyImageEvent, which stores that argument
     * under KEY_SOURCE exactly as given.
     */
    public static final String SOURCE_VALUE_MAIN = "main";
    public static final String SOURCE_VALUE_SEARCH_POPUP = "searchPopup";
    public static final String SOURCE_VALUE_RESULT_POPUP = "resultPopup";
    public static final String SOURCE_VALUE_MINE_SUB_LIST = "mineSubList";
    public static final String SOURCE_VALUE_MSG_SUB_LIST = "msgSubList";
    public static final String SOURCE_VALUE_MINE_ORDER_LIST = "mineOrderList";

    //统计事件具体来源
    public static final String KEY_SOURCE = "source";
    //统计事件具体值
    public static final String KEY_VALUE = "value";

}
