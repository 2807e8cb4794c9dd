package com.vallavia.swearth.basic.runtime;

import android.app.Application;

import com.vallavia.swearth.basic.runtime.service.ServiceManager;

/**
 * 运行时初始化：记录 Application 并登记各业务服务。
 */
public class AppRuntimeInit {

    private AppRuntimeInit() {
    }

    public static void onAppAttachBaseContext(Application app) {
        AppRuntime.setApplication(app);

        // Services are built on first use (after AppConfig.init); PayManager comes before
        // OrderManager because the order service takes the pay service when it is built.
        ServiceManager.registerService("com.vallavia.swearth.biz.pay.PayManager",
                "com.vallavia.swearth.biz.pay.PayServiceManager");
        ServiceManager.registerService("com.vallavia.swearth.business.order.OrderManager",
                "com.vallavia.swearth.business.order.OrderServiceManager");
        ServiceManager.registerService("com.vallavia.swearth.service.stat.StatManager",
                "com.vallavia.swearth.service.stat.StatServiceManager");
    }
}
