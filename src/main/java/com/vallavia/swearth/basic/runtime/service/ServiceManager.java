package com.vallavia.swearth.basic.runtime.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务服务管理：接口 -> 实现的单例。
 * A service that was never registered is absent: getService answers null, and every caller
 * checks for that.
 */
public class ServiceManager {

    /**
     * Keyed by interface class, one instance each. Access goes only through the synchronized
     * methods.
     */
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized <T> void registerService(Class<T> clazz, T service) {
        sServices.put(clazz, service);
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        // A missing key yields null, which cast passes through unchanged.
        return clazz.cast(sServices.get(clazz));
    }
}
