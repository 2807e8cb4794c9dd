/*
 * Event code, action key and action value that person center statistics send for the enter event.
 */
package com.vallavia.swearth.personcenter.stat;

public class PersonCenterStatConstants {


    //个人中心 事件码
    public static final String PERSON_CENTER_EVENT_ID = "14";


    //统计键
    public static final String KEY_ACTION = "action";

    //统计值

    //进入
    public static final String ACTION_VALUE_ENTER = "enter";

}
