/*
 * Starts crash reporting only once the user has agreed to the privacy policy, as stored in the
 * launch preferences; the read defaults to false, so nothing is set up while consent is absent.
 */
package com.vallavia.swearth.launch.task;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.utils.AppUtils;
import com.vallavia.swearth.launch.LaunchSpWrapper;
import com.vallavia.swearth.utils.Config;
import com.tencent.bugly.crashreport.CrashReport;

public class LaunchCrashTask {

    public static void init() {
        boolean agreePrivacy = LaunchSpWrapper.getInstance().getBoolean(Config.IS_Agree_Privacy,
                false);
        if (agreePrivacy) {
            String appId = "YOUR_BUGLY_APP_ID";
            // Debug and beta builds report under a separate app id, keeping their crashes apart
            // from release reports.
            if (AppConfig.isDebug() || AppUtils.isBeta()) {
                appId = "YOUR_BUGLY_BETA_APP_ID";
            }
            CrashReport.initCrashReport(AppRuntime.getAppContext(), appId, false);
        }
    }
}
