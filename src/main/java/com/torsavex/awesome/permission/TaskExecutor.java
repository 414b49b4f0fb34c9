package com.torsavex.awesome.permission;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread, then onFinish with its result on the main thread.
 */
public abstract class TaskExecutor<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract T doInBackground(Void... input);

    protected abstract void onFinish(T result);

    public final void execute() {
        EXECUTOR.execute(() -> {
            final T result = doInBackground();
            MAIN.post(() -> onFinish(result));
        });
    }
}
