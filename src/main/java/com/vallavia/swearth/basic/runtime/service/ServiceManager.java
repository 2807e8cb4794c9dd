package com.vallavia.swearth.basic.runtime.service;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 业务服务管理：接口名 -> 实现类名，实现类通过静态 getInstance() 取得单例。
 * A service whose class is not in the build is absent: getService answers null, and every
 * caller checks for that.
 */
public class ServiceManager {

    private static final String TAG = "ServiceManager";

    private static final Map<String, String> sRegistry = new LinkedHashMap<>();
    private static final Map<String, Object> sServices = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized void registerService(String serviceName, String implName) {
        sRegistry.put(serviceName, implName);
    }

    /**
     * Creates the service on first use; an implementation may ask for another service while it
     * is built (the lock is re-entrant).
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = sServices.get(clazz.getName());
        if (service == null) {
            String implName = sRegistry.get(clazz.getName());
            if (implName == null) {
                return null;
            }
            try {
                service = Class.forName(implName).getMethod("getInstance").invoke(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w(TAG, "service not available: " + implName, e);
                return null;
            }
            sServices.put(clazz.getName(), service);
        }
        return clazz.isInstance(service) ? (T) service : null;
    }
}
