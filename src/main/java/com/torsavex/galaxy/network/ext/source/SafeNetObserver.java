/*
 * Lifecycle observer that, when its owner is destroyed, hands its collected callbacks to
 * AsyncDispatchCenter for removal and empties the set.
 */
package com.torsavex.galaxy.network.ext.source;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * 对网络进行了保护的 观察者
 */
public class SafeNetObserver implements LifecycleObserver {
    // 销毁时需要回收的回调
    private final Set<LoadCallback> callbacks = new HashSet<>();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onRelease() {
        // Holds the set's lock so the set is not changed while it is released and cleared.
        synchronized (callbacks) {
            AsyncDispatchCenter.getInstance().removeCallbacks(callbacks);
        }
    }
}
