/*
 * Shared holder of a fixed background thread pool and a main-thread Handler. submit runs work on
 * the pool, and the post methods queue work on the main looper.
 */
package com.torsavex.beetle.mp.bsl.utils;

import android.os.Handler;
import android.os.Looper;

import com.torsavex.galaxy.common.base.Singleton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolManager {
    private static final Singleton<ThreadPoolManager> INSTANCE = new Singleton<ThreadPoolManager>() {
        @Override
        protected ThreadPoolManager create() {
            return new ThreadPoolManager();
        }
    };

    public static ThreadPoolManager getInstance() {
        return INSTANCE.get();
    }

    private ExecutorService executor;
    private Handler mainHandler;

    private ThreadPoolManager() {
        // The pool has twice as many threads as processors, so four cores give eight threads;
        // extra tasks wait in the queue until a thread is free.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
        // Bound to the main looper, so posted work runs on the UI thread whichever thread created
        // the instance.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public Future<?> submit(Runnable r) {
        return executor.submit(r);
    }

    public void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public void postToMainDelayed(Runnable r, long delayTime) {
        mainHandler.postDelayed(r, delayTime);
    }
}
