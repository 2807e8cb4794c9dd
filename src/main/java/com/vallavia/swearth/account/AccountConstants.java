/*
 * Shared constants naming the client-source key and the Android source value.
 */
package com.vallavia.swearth.account;

/**
 * 常量
 *
 */
public class AccountConstants {

    public static final int SRC_TYPE_ANDROID = 2;
    /**
     * 客户来源
     */
    public static final String KEY_SRC_TYPE = "src_type";// 客户来源 
}
