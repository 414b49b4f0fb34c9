package com.torsavex.awesome.hybrid.bridge;

import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Named events between the bridge's APIs and the page's container. A handler registered under a
 * name receives every sendData for that name, in registration order; the default handler of a
 * name receives it only when no other handler is registered.
 */
class Helper {

    private final Map<String, List<Consumer>> handlers = new ArrayMap<>();
    private final Map<String, Consumer> defaultHandlers = new ArrayMap<>();

    synchronized <T> void registerHandler(String subscriptionId, Consumer<T> subscriber) {
        if (subscriptionId == null || subscriber == null) {
            return;
        }
        List<Consumer> list = handlers.get(subscriptionId);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(subscriptionId, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    synchronized <T> void registerDefaultHandler(String subscriptionId, Consumer<T> subscriber) {
        if (subscriptionId == null || subscriber == null) {
            return;
        }
        defaultHandlers.put(subscriptionId, subscriber);
    }

    synchronized <T> void unregisterHandler(String subscriptionId, Consumer<T> subscriber) {
        List<Consumer> list = handlers.get(subscriptionId);
        if (list != null) {
            list.remove(subscriber);
            if (list.isEmpty()) {
                handlers.remove(subscriptionId);
            }
        }
    }

    /**
     * Handlers run on the caller's thread, over a copy of the list, so a handler may unregister
     * itself while it runs.
     */
    @SuppressWarnings("unchecked")
    <T> void sendData(String subscriptionId, T data) {
        List<Consumer> targets;
        Consumer defaultHandler;
        synchronized (this) {
            List<Consumer> list = handlers.get(subscriptionId);
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
            defaultHandler = defaultHandlers.get(subscriptionId);
        }
        if (targets.isEmpty()) {
            if (defaultHandler != null) {
                defaultHandler.accept(data);
            }
            return;
        }
        for (Consumer consumer : targets) {
            consumer.accept(data);
        }
    }
}
