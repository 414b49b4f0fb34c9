/*
 * Keeps a static map from each pending response callback to the LoadCallback that should receive
 * its result, so a LoadCallback can be detached before its response arrives. SafeCallBackOnlyModel
 * adds its own entry when constructed. On its first result it looks up its target under the map's
 * lock, forwards the tag with the data or error, and removes its entry. releaseCallbacks removes
 * every entry that points at the given LoadCallbacks, so responses that arrive later find no
 * target and are dropped.
 */
package com.torsavex.crm.tech.network.source;

import androidx.annotation.NonNull;

import com.torsavex.crm.tech.network.ResponseCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import retrofit2.Callback;

import tech.cylavik.component.network.fastjson.BaseResponse;

/**
 * 异步分发中心
 */
public class AsyncDispatchCenter {

    private static AsyncDispatchCenter instance;

    private AsyncDispatchCenter() {

    }

    /**
     * The instance only exposes releaseCallbacks, and the map it works on is static, so every
     * caller shares one registry.
     */
    public static AsyncDispatchCenter getInstance() {
        if (instance == null) {
            synchronized (AsyncDispatchCenter.class) {
                if (instance == null) instance = new AsyncDispatchCenter();
            }
        }
        return instance;
    }

    /**
     * Keys are compared by identity, because neither callback class shown overrides equals. Many
     * keys may point at one LoadCallback. All access is guarded by synchronizing on this map.
     */
    private static final Map<Callback, BaseDataSource$LoadCallback> callbacks = new HashMap<>();


    /**
     * Called only from unregister, which always runs inside a block that holds the map's lock.
     */
    private static void removeCallback(Callback task) {
        if (!callbacks.containsKey(task)) {
            return;
        }
        callbacks.remove(task);
    }

    /**
     * Removes every key whose value is this exact instance. It uses Iterator.remove, because
     * removing through the map while iterating would throw ConcurrentModificationException.
     */
    private static void removeCallbacksFor(BaseDataSource$LoadCallback callback) {
        if (!callbacks.containsValue(callback)) {
            return;
        }
        Iterator<Map.Entry<Callback, BaseDataSource$LoadCallback>> iter = callbacks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Callback, BaseDataSource$LoadCallback> entry = iter.next();
            if (entry.getValue() == callback) {
                iter.remove();
            }
        }
    }

    private static void addCallback(Callback callback, BaseDataSource$LoadCallback loadCallback) {
        synchronized (callbacks) {
            callbacks.put(callback, loadCallback);
        }
    }


    /**
     * With two pending requests for A and one for B, releasing {A} leaves only B's entry. The
     * caller's set is then cleared, so a repeat call does nothing.
     */
    public void releaseCallbacks(Set<BaseDataSource$LoadCallback> callbacksSet) {
        synchronized (callbacks) {
            for (BaseDataSource$LoadCallback callback : callbacksSet) {
                removeCallbacksFor(callback);
            }
            callbacksSet.clear();
        }
    }



    /**
     * One instance is made per request. tag is echoed back so a single LoadCallback can tell
     * several requests apart.
     */
    public static class SafeCallBackOnlyModel<M, T extends BaseResponse<M>> extends ResponseCallback<T> {
        private int tag;

        public SafeCallBackOnlyModel(BaseDataSource$LoadCallback<M> callback, int tag) {
            // The entry exists from construction, so an instance that is never enqueued keeps its
            // entry until its LoadCallback is released.
            addCallback(this, callback);
            this.tag = tag;
        }

        private void unregister() {
            removeCallback(this);
        }

        @Override
        protected void onError(int code, @NonNull String message) {
            // The LoadCallback runs while the map lock is held, so a release on another thread
            // waits until it returns. Because the entry is removed afterwards, a second result for
            // this instance finds no target.
            synchronized (callbacks) {
                BaseDataSource$LoadCallback loadCallback = callbacks.get(this);
                if (loadCallback != null) {
                    loadCallback.onError(tag, code, message);
                }
                unregister();
            }
        }

        @Override
        protected void onSuccess(@NonNull T response) {
            synchronized (callbacks) {
                BaseDataSource$LoadCallback callback = callbacks.get(this);
                if (callback != null) {
                    // response.data is passed as is and may be null, matching the @Nullable
                    // parameter.
                    callback.onSuccess(tag, response.data);
                }
                unregister();
            }
        }
    }
}
