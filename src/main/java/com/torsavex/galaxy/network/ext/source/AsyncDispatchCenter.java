/*
 * Process-wide registry mapping Retrofit callbacks to LoadCallback values, reached through a
 * double-checked singleton. Owners release their callbacks in bulk through removeCallbacks. It
 * holds the map's lock and drops every entry pointing at each given LoadCallback.
 */
package com.torsavex.galaxy.network.ext.source;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import retrofit2.Callback;

/**
 * 回调分发中心，用于集中回收回调
 */
public class AsyncDispatchCenter {
    private static final Map<Callback, LoadCallback> callbackMap = new HashMap<>();
    private static AsyncDispatchCenter instance;

    private AsyncDispatchCenter() {

    }

    public static AsyncDispatchCenter getInstance() {
        if (instance == null) {
            synchronized (AsyncDispatchCenter.class) {
                if (instance == null) {
                    instance = new AsyncDispatchCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 移除映射中值为该回调的所有条目
     *
     * @param callback 要移除的回调
     */
    private static void removeCallback(LoadCallback callback) {
        // The containsValue check lets absent callbacks return early; it matches by equals, while
        // the loop below removes only identical references.
        if (!callbackMap.containsValue(callback)) {
            return;
        }
        Iterator<Map.Entry<Callback, LoadCallback>> it = callbackMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Callback, LoadCallback> entry = it.next();
            if (entry.getValue() == callback) {
                it.remove();
            }
        }
    }

    public void removeCallbacks(Set<LoadCallback> callbacks) {
        synchronized (callbackMap) {
            for (LoadCallback callback : callbacks) {
                removeCallback(callback);
            }
            // Clears the caller's set afterwards, so the same callbacks are not released twice.
            callbacks.clear();
        }
    }
}
