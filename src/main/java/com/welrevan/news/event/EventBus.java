/*
 * Process-wide wrapper around a single Otto Bus. getInstance creates it on first use, and
 * register, post and unRegister delegate to it, so a subscriber receives only events posted while
 * it is registered.
 */
package com.welrevan.news.event;

import com.squareup.otto.Bus;

public class EventBus {
    private Bus bus;
    private static EventBus sInstance;

    public static EventBus getInstance() {
        if (sInstance == null) {
            sInstance = new EventBus();
        }
        return sInstance;
    }

    private EventBus() {
        bus = new Bus();
    }

    public void register(Object object) {
        bus.register(object);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void unRegister(Object object) {
        bus.unregister(object);
    }
}
