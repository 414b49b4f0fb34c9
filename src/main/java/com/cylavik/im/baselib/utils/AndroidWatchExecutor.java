/*
 * Runs a garbage collection on a background thread, but only after the main thread has gone idle.
 * execute wraps the work in a RetryableTask, and dispatch routes it to the main thread.
 * runWhenIdle then installs a one-shot idle handler on the main queue, and that handler calls
 * scheduleRetry to post the task to the work thread after a backoff delay. A RETRY result sends
 * the task back to the main thread with the attempt count raised by one, repeating the cycle. The
 * one task shown always returns DONE, so its chain ends after a single run.
 */
package com.cylavik.im.baselib.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.TimeUnit;

/**
 * Triggers garbage collection on a background thread once the main thread has become idle.
 *
 */
public final class AndroidWatchExecutor {

    /**
     * Cap on the doubling factor, chosen so that factor times timeoutMillis cannot exceed
     * Long.MAX_VALUE.
     */
    private final long maxBackoffFactor;
    /**
     * Base unit of the backoff delay; the shared instance uses 5000 ms.
     */
    private final long timeoutMillis;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler workHandler;

    interface Retryable {
        Result run();

        enum Result {
            /** Terminate, we're done */
            DONE,
            /** Repeat after a timeout */
            RETRY,
        }
    }

    private static class AndroidWatchExecutorHolder {
        private static final AndroidWatchExecutor instance = new AndroidWatchExecutor(TimeUnit.SECONDS.toMillis(5L));
    }

    public static AndroidWatchExecutor getInstance(){
        return AndroidWatchExecutorHolder.instance;
    }

    /**
     * Schedules a garbage collection run.
     */
     void execute() {
        Retryable retryable = new RetryableTask();
        dispatch(retryable);
    }

    /**
     * Waits for the main thread to become idle, posting to it first when called from another thread.
     *
     * @param retryable a retryable task
     */
     void dispatch(Retryable retryable) {
        // runWhenIdle must run on the main thread, because it attaches to the calling thread's own
        // message queue.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runWhenIdle(retryable, 0);
        } else {
            postOnMainThread(retryable, 0);
        }
    }

    /**
     * Runs the {@code retryable} on the work thread after a delay that doubles with each failed attempt.
     */
    void scheduleRetry(final Retryable retryable, final int attempts) {
        // The factor is 2^attempts capped at maxBackoffFactor; with 5000 ms, attempt 0 waits 5000
        // ms and attempt 3 waits 8 × 5000 = 40000 ms.
        long rawDelay = (long) Math.min(Math.pow(2.0, attempts), maxBackoffFactor);
        long delayMillis = rawDelay * timeoutMillis;

        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (retryable.run() == Retryable.Result.RETRY) {
                    postOnMainThread(retryable, attempts + 1);
                }
            }
        }, delayMillis);
    }

    void postOnMainThread(final Retryable retryable, final int failedAttempts) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runWhenIdle(retryable, failedAttempts);
            }
        });
    }

    void runWhenIdle(final Retryable retryable, final int failedAttempts) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                scheduleRetry(retryable, failedAttempts);
                // Returning false removes the handler after its first call, so each idle period
                // schedules the task at most once.
                return false;
            }
        });
    }

    private AndroidWatchExecutor(long initialDelayMillis) {
        HandlerThread handlerThread = new HandlerThread("GuaGua_GC_Thread_Name");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        timeoutMillis = initialDelayMillis;
        // initialDelayMillis must be nonzero, or this division throws ArithmeticException.
        maxBackoffFactor = Long.MAX_VALUE / initialDelayMillis;
    }

    private static class RetryableTask implements Retryable {


        private void collectGarbage() {
            // Collects, pauses 100 ms, then runs pending finalizers, giving objects found by the
            // first pass time to reach the finalizer queue; an interrupt during the pause surfaces
            // as an AssertionError on the work thread.
            Runtime.getRuntime().gc();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError();
            }
            System.runFinalization();
        }

        @Override
        public Result run() {
            collectGarbage();
            return Result.DONE;
        }
    }
}
