/*
 * Tells whether the installed build is a beta from its version name, which it reads from the
 * package manager through AppRuntime's context.
 */
package com.vallavia.swearth.basic.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vallavia.swearth.basic.runtime.AppRuntime;

public class AppUtils {

    private AppUtils() {
    }

    /**
     * 是否为测试版本：版本名中含 "beta"
     */
    public static boolean isBeta() {
        Context ctx = AppRuntime.getAppContext();
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            // The match ignores case, so "2.1.0-Beta" counts; a null name or a missing package
            // gives false.
            return name != null && name.toLowerCase().contains("beta");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
