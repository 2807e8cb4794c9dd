/*
 * Answers whether the device has a connected active network by asking ConnectivityManager through
 * AppRuntime's context. Having no manager or no active network counts as offline.
 */
package com.vallavia.swearth.basic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vallavia.swearth.basic.runtime.AppRuntime;

public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppRuntime.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
