// Stands in for the Ping++ payment SDK (com.pingplusplus.android; not served by any registry): a
// plain stand-in that never takes money.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * createPayment answers the activity, through its onActivityResult(REQUEST_CODE_PAYMENT,
 * RESULT_OK, data), with pay_result "fail": no payment channel exists here, so nothing is ever
 * paid.
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x3DE;

    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent().putExtra("pay_result", "fail")
                .putExtra("error_msg", "no payment channel available")
                .putExtra("extra_msg", "");
        // No payment screen opens; the result follows on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
