/*
 * Three distinct integer request codes named for settings, subscribe list and order list.
 */
package com.vallavia.swearth.personcenter;

public class PersonCenterConstants {
    public static final int SETTING_ACTIVITY_REQUEST_CODE = 3001;
    public static final int SUBSCRIBE_LIST_REQUEST_CODE = 60001;
    public static final int ORDER_LIST_REQUEST_CODE = 60002;

}
