/*
 * Process-wide singleton that moves native API work between threads. Its main-thread methods
 * delegate to ThreadManager. postToOriginThread posts to a Handler built on the looper of the
 * first calling thread that has one, and that handler then stays fixed. Until such a handler
 * exists, postToOriginThread runs the runnable immediately on the caller's thread.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.torsavex.awesome.utils.concurrent.ThreadManager;

public class NativeApiThreadTransformer {
    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile NativeApiThreadTransformer instance = null;
    private @Nullable
    Handler mHandler;

    private NativeApiThreadTransformer() {
    }

    public static NativeApiThreadTransformer getInstance() {
        if (instance == null) {
            synchronized (NativeApiThreadTransformer.class) {
                if (instance == null) {
                    instance = new NativeApiThreadTransformer();
                }
            }
        }
        return instance;
    }

    /**
     * Captures the current thread's looper only while no handler exists; a call from a thread
     * without a looper leaves it null, so a later caller can still set it.
     */
    private void initHandler() {
        if (mHandler == null) {
            Looper myLooper = Looper.myLooper();
            if (myLooper != null) {
                mHandler = new Handler(myLooper);
            }
        }
    }

    // 切换到主线程
    public void postToMainThread(Runnable runnable) {
        initHandler();
        ThreadManager.postToMain(runnable);
    }

    // 延时切换到主线程
    public void postToMainThreadWithDelay(Runnable runnable, long delayMills) {
        initHandler();
        ThreadManager.postToMainDelayed(runnable, delayMills);
    }

    // 切换到原始线程 异步切换
    public void postToOriginThread(Runnable runnable) {
        initHandler();
        // Without a handler the runnable runs synchronously on the current thread instead of being
        // deferred.
        if (mHandler == null) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

}
