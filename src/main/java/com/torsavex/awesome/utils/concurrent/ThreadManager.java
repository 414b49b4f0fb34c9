/*
 * Sends Runnables to one of three places: the main thread's looper, one dedicated HandlerThread
 * that runs background work one task at a time, or a fixed-size thread pool. All of this state is
 * static and is built when the class is first loaded. The static block starts the HandlerThread
 * before asking for its Looper, so the background handler exists before any post call can use it.
 * Pool threads come from DefaultThreadFactory, which numbers them and lowers their priority.
 */
package com.torsavex.awesome.utils.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadManager {
    private static final int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 available processors give a pool of 9 threads.
     */
    private static final int maxPoolSize = processorCount * 2 + 1;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Core size equals max size, so the pool never grows past maxPoolSize; up to 64 more tasks
     * wait in the queue, and beyond that execute uses the executor's default rejection policy,
     * which throws RejectedExecutionException.
     */
    private static final Executor poolExecutor = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, 1L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(64), new DefaultThreadFactory());

    private static final HandlerThread backgroundThread = new HandlerThread("background thread");
    private static final Handler backgroundHandler;

    static {
        ((ThreadPoolExecutor) poolExecutor).allowCoreThreadTimeOut(true);
        // The thread must be started before getLooper, which waits until the thread's Looper has
        // been prepared.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Background tasks run one after another on the single HandlerThread, so one slow task delays
     * every task posted after it.
     */
    public static final void postToBackgroundDelayed(Runnable r, long delayInMs) {
        backgroundHandler.postDelayed(r, delayInMs);
    }

    public static final void postToBackground(Runnable r) {
        backgroundHandler.post(r);
    }


    public static final void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public static final void postToMainDelayed(Runnable r, long delayInMs) {
        mainHandler.postDelayed(r, delayInMs);
    }

    public static final void execute(Runnable r) {
        poolExecutor.execute(r);
    }


    public static class DefaultThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // getAndIncrement gives each new thread a distinct name: thread-pool-1, thread-pool-2,
            // and so on.
            return new Thread(r, "thread-pool-" + threadNumber.getAndIncrement()) {
                @Override
                public void run() {
                    // The priority is set inside run because setThreadPriority applies to the
                    // calling thread, which here is the new pool thread itself.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    super.run();
                }
            };
        }
    }

}
