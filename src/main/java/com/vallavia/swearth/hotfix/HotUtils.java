/*
 * Reads the running app's versionCode from PackageManager by its own package name, turning the
 * checked NameNotFoundException into 0 so callers need no try block.
 */
package com.vallavia.swearth.hotfix;

import android.content.Context;
import android.content.pm.PackageManager;

public class HotUtils {

    private HotUtils() {
    }

    /**
     * 当前应用的版本号（versionCode），取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
