/*
 * Shows toasts with a custom background and white text, with short and long variants for string
 * resources or plain text. Every public method funnels into one private show, which returns null
 * and shows nothing when the context is null.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.swearth.R;

public class ToastUtils {

    private ToastUtils() {
    }

    public static Toast show(Context mContext, int resId) {
        return show(mContext, mContext.getString(resId), 0);
    }

    public static Toast showLong(Context mContext, int resId) {
        return show(mContext, mContext.getString(resId), 1);
    }

    public static Toast show(Context mContext, String msg) {
        return show(mContext, msg, 0);
    }

    public static Toast showLong(Context mContext, String msg) {
        return show(mContext, msg, 1);
    }

    /**
     * A duration of 0 is Toast.LENGTH_SHORT and 1 is LENGTH_LONG. When getView returns null the
     * toast still shows, just without the custom background and text colour.
     */
    private static Toast show(Context mContext, String msg, int duration) {
        if (mContext == null) {
            return null;
        }
        Toast toast = Toast.makeText(mContext, msg, duration);
        View mWrapView = toast.getView();
        if(mWrapView != null){
            mWrapView.setBackgroundResource(R.drawable.square_shape_toast);
            TextView message = (TextView) mWrapView.findViewById(android.R.id.message);
            // 0xFFFFFFFF is opaque white: alpha and all three colour channels are at FF.
            message.setTextColor(0xFFFFFFFF);
        }
        toast.show();
        return toast;
    }


}
