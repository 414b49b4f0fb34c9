/*
 * Lazily created single instance owning a cached thread pool; each execute wraps the request in a
 * new RequestThread and runs it on a pooled thread, reusing idle threads.
 */
package com.torsavex.awesome.permission.bridge;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RequestManager {
    private static RequestManager instance;

    private final Executor executor = Executors.newCachedThreadPool();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }


    public void execute(BridgeRequest request) {
        executor.execute(new RequestThread(request));
    }
}
