/*
 * Stores the Application in AppRuntime, then registers the pay, order and stat service singletons
 * with ServiceManager under their interface classes, so other code can look them up by interface
 * afterwards.
 */
package com.vallavia.swearth.basic.runtime;

import android.app.Application;

import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.biz.pay.PayManager;
import com.vallavia.swearth.biz.pay.PayServiceManager;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.OrderServiceManager;
import com.vallavia.swearth.service.stat.StatManager;
import com.vallavia.swearth.service.stat.StatServiceManager;

/**
 * 运行时初始化：记录 Application 并登记各业务服务。
 */
public class AppRuntimeInit {

    private AppRuntimeInit() {
    }

    public static void onAppAttachBaseContext(Application app) {
        // Set before the services are registered, so getAppContext is available to anything that
        // runs from here on.
        AppRuntime.setApplication(app);

        // PayManager comes before OrderManager: the order service takes the pay service when it
        // is built.
        ServiceManager.registerService(PayManager.class, PayServiceManager.getInstance());
        ServiceManager.registerService(OrderManager.class, OrderServiceManager.getInstance());
        ServiceManager.registerService(StatManager.class, StatServiceManager.getInstance());
    }
}
