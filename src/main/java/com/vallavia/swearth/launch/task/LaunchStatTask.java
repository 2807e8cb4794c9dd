/*
 * Sets up the statistics service in two stages: pre-initialization whenever the service is
 * registered, then full initialization with automatic page collection only once privacy consent is
 * stored.
 */
package com.vallavia.swearth.launch.task;

import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.launch.LaunchSpWrapper;
import com.vallavia.swearth.service.stat.StatManager;
import com.vallavia.swearth.utils.Config;

/**
 * 系统分析初始化
 */
public class LaunchStatTask {

    public static void initStat() {
        StatManager service = ServiceManager.getService(StatManager.class);
        // With no registered service the task does nothing at all, not even the pre-init.
        if (service != null) {
            service.preInit();
            //已同意隐私协议时才正式初始化
            boolean agreePrivacy = LaunchSpWrapper.getInstance().getBoolean(Config.IS_Agree_Privacy
                    , false);
            if (agreePrivacy) {
                service.init();
                // Automatic page collection is turned on only after init has run.
                service.enablePageCollectionAuto(true);
            }
        }
    }
}
