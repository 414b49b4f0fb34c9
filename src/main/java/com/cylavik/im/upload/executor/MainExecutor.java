/*
 * Runs each submitted Runnable on the main thread by posting it to a main-looper Handler, queued
 * in order rather than run inline.
 */
package com.cylavik.im.upload.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class MainExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(@NonNull Runnable command) {
        handler.post(command);
    }
}
