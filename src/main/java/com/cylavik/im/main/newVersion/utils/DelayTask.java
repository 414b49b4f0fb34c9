/*
 * Runs a subclass's execute once, after a delay, on the Looper of the thread that created the
 * instance.
 */
package com.cylavik.im.main.newVersion.utils;

import android.os.Handler;

/**
 * 延迟执行Task
 */
public abstract class DelayTask {

    /**
     * The no-argument Handler binds to the creating thread's Looper, so the object must be built
     * on a thread that has one.
     */
    private Handler handler = new Handler();

    protected abstract void execute();

    public void schedule(long delayMills) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, delayMills);
    }

}
