/*
 * Runs each submitted task on a single daemon thread named wvcache-worker, in the order submitted,
 * so downloads and unpacks never overlap; being a daemon, the thread does not keep the process
 * from exiting.
 */
package com.torsavex.awesome.rncache.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread on which the offline cache downloads and unpacks packages, one at a
 * time.
 */
public final class WVCacheExecutorService {
    private static volatile WVCacheExecutorService instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "wvcache-worker");
        thread.setDaemon(true);
        return thread;
    });

    private WVCacheExecutorService() {
    }

    public static WVCacheExecutorService getInstance() {
        // Double-checked creation on the volatile field gives every caller the same instance and
        // so the same thread.
        if (instance == null) {
            synchronized (WVCacheExecutorService.class) {
                if (instance == null) {
                    instance = new WVCacheExecutorService();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
