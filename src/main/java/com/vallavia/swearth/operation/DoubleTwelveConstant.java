/*
 * Intent extra key and the value that marks a screen as opened from the double-twelve entry.
 */
package com.vallavia.swearth.operation;

public class DoubleTwelveConstant {
    //双12 intent 携带参数
    public static final String KEY_INTENT_FROM = "from";
    public static final String INTENT_FROM_DOUBLE_TWELVE = "doubleTwelve";
}
