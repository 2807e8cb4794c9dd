/*
 * Constants for the Ping++ payment SDK: channel names, request body keys, the activity request
 * code, and the keys and values of its payment result.
 */
package com.vallavia.swearth.biz.pay.constant;

import com.vallavia.swearth.biz.pay.PingPlusPlusManager;

public class PingPPConstants {
    /**
     * 支付渠道
     */
    public static final class Channel {
        public static final String ALIPAY = "alipay";
        public static final String WECHAT = "wx";
    }
    /**
     * 支付请求
     */
    public static final class PayRequest {
        /**
         * Same value as PingPlusPlusManager.KEY_PAYMENT, so either name matches the result of a
         * payment it starts.
         */
        public static final int CODE_PAYMENT = PingPlusPlusManager.KEY_PAYMENT;// 同为调起支付界面

        public static final String BODY_KEY_CHANNEL = "channel";
        public static final String BODY_KEY_AMOUNT = "amount";
        public static final String BODY_KEY_MODE = "livemode";
    }

    /**
     * 支付响应
     */
    public static final class PayResponse {
        public static final String BODY_KEY_RESULT = "pay_result";
        public static final String BODY_KEY_ERR_MSG = "error_msg";
        public static final String BODY_KEY_EXT_MSG = "extra_msg";

        /**
         * Possible values stored under the pay_result key.
         */
        public static final String VALUE_RESULT_SUCCESS = "success";
        public static final String VALUE_RESULT_FAIL = "fail";
        public static final String VALUE_RESULT_CANCEL = "cancel";
        public static final String VALUE_RESULT_INVALID = "invalid";
    }

}
