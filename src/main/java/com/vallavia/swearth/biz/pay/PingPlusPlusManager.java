/*
 * Thin wrapper over the Ping++ SDK that starts a payment from a charge string and exposes the
 * SDK's result request code.
 */
package com.vallavia.swearth.biz.pay;

import android.app.Activity;

import com.pingplusplus.android.Pingpp;

public class PingPlusPlusManager {
    public static final int KEY_PAYMENT = Pingpp.REQUEST_CODE_PAYMENT;

    public static void invokePingPPPayment(Activity activity, String chargeInfo) {
        Pingpp.createPayment(activity, chargeInfo);
    }
}
