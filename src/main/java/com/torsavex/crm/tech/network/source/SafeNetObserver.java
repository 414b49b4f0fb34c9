/*
 * Collects LoadCallbacks for one lifecycle owner. On ON_DESTROY it detaches them from
 * AsyncDispatchCenter, so responses that arrive later reach none of them.
 */
package com.torsavex.crm.tech.network.source;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashSet;
import java.util.Set;

public class SafeNetObserver implements LifecycleObserver {

    private final Set<BaseDataSource$LoadCallback> callbacks = new HashSet<>();

    /**
     * Ties a LoadCallback to this owner, so its pending requests are dropped on destroy.
     */
    public void addCallback(BaseDataSource$LoadCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onRelease() {
        synchronized (callbacks) {
            // releaseCallbacks also empties this set, so a later destroy releases nothing. The
            // locks are taken in this order: this set first, then the dispatch map.
            AsyncDispatchCenter.getInstance().releaseCallbacks(callbacks);
        }
    }
}
