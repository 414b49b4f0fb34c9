/*
 * Runs a background thread, named and started by the constructor, that takes items from a blocking
 * queue one at a time and passes each to handle. An exception from handle is dropped and the loop
 * goes on. An interrupt ends the loop only if stopped is already true; otherwise the thread goes
 * back to waiting for the next item.
 */
package com.torsavex.galaxy.bra;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

abstract class Dispatcher<T> {

    private static final AtomicInteger counter = new AtomicInteger(0);
    private final BlockingQueue<T> queue;
    private final Thread thread;
    private volatile boolean stopped = false;

    public Dispatcher(@NonNull final BlockingQueue<T> queue, @NonNull String name) {
        this.queue = queue;
        thread = new Thread() {
            @Override
            public void run() {
                processQueue();
            }
        };
        thread.setName(name);
        thread.start();
    }

    private void processQueue() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (!stopped) {
            try {
                handle(queue.take());
            } catch (InterruptedException e) {
                if (stopped) break;
                continue;
            } catch (Exception e) {
                continue;
            }
        }
    }

    protected abstract void handle(T task);
}
