/*
 * Static helpers around the default EventBus instance for posting EventMessage objects and for
 * registering or unregistering subscribers.
 */
package com.vallavia.swearth.utils.eventBus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    private EventBusUtils() {
    }
    /**
     * post消息
     */
    public static void post(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    /**
     * 注册
     */
    public static void register(Object object) {
        EventBus eventBus = EventBus.getDefault();
        // EventBus throws if an object is registered twice, so the check lets callers call
        // register repeatedly; unregister is guarded the same way.
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    /**
     * 解除注册
     */
    public static void unregister(Object object) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(object)) {
            eventBus.unregister(object);
        }
    }
}
