/*
 * Wraps the default EventBus in a lazily created singleton, so every caller posts, registers and
 * unregisters on the same shared bus.
 */
package com.torsavex.beetle.mp.bsl.base;

import com.torsavex.galaxy.common.base.Singleton;

import org.greenrobot.eventbus.EventBus;

public class EventBusService {

    private static final Singleton<EventBusService> sInstance =
            new Singleton<EventBusService>() {
                @Override
                protected EventBusService create() {
                    return new EventBusService();
                }
            };

    private EventBus eventBus = EventBus.getDefault();

    private EventBusService() {

    }

    public static EventBusService getInstance() {
        return sInstance.get();
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    public void register(Object subscriber) {
        try {
            // Checking first turns a repeated register call for the same subscriber into a no-op;
            // any exception thrown by registration, such as for a subscriber with no subscribe
            // methods, is swallowed.
            if (!eventBus.isRegistered(subscriber)) {
                eventBus.register(subscriber);
            }
        } catch (Exception e) {

        }

    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

}
