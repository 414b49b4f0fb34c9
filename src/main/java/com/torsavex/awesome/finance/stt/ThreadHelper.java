/*
 * Lazily created singleton that posts runnables to the main looper's queue; a null runnable is
 * logged and dropped. Posting from any thread runs the task later on the main thread, never
 * inline.
 */
package com.torsavex.awesome.finance.stt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ThreadHelper {

    private Handler mainHandler;

    private ThreadHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static ThreadHelper instance = null;

    public static ThreadHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }

        }
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {

        if (runnable == null) {
            Log.e("ThreadHelper", "runMainThread: runnable is null");
            return;
        }
        mainHandler.post(runnable);
    }

}
