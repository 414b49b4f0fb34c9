/*
 * Shared helpers for readable file sizes, dp-to-pixel conversion, file length, network presence
 * and threading. Main-thread work goes through one static Handler on the main looper. Background
 * work goes through one static pool whose threads come from newThreadFactory and run at background
 * priority.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * Chooses the unit by the first threshold the size is below and formats with two decimals. For
     * example, 1536 gives "1.50KB" and 512 gives "512.00B"; 0 is special-cased to "0B".
     */
    public static String formatFileSize(long size) {
        DecimalFormat formater = new DecimalFormat("#.00");
        if (size == 0)
            return "0B";
        if (size < 1024) {
            return formater.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return formater.format(((double) size / 1024)) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return formater.format(((double) size / (1024 * 1024))) + "MB" ;
        } else {
            return formater.format(((double) size / (1024 * 1024 * 1024))) + "GB";
        }
    }

    /**
     * dip转px
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = getDisplayMetrics(context).density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 26 dp at
        // density 2.75 is 71.5, which becomes 72.
        return (int) (dipValue * scale + 0.5f);
    }


    private static DisplayMetrics getDisplayMetrics(Context context) {
        Resources rs = context.getApplicationContext().getResources();
        DisplayMetrics dm = rs.getDisplayMetrics();
        return dm;
    }

    /**
     * The length comes from available() on a fresh stream, so it is int-ranged. A missing file, or
     * any open or read failure, gives 0.
     */
    public static long getFileSize(File file) {
        if (file.exists()) {
            InputStream is = null;
            long available = 0;
            try {
                is = new FileInputStream(file);
                available = is.available();
            } catch (FileNotFoundException e) {
                return 0;
            } catch (IOException e) {
                return 0;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {

                }
            }
            return available;
        }
        return 0;
    }

    public final static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // True whenever an active network exists; its connection state is not checked.
        return info != null;
    }

    private static Thread newThread(final String threadName, final boolean isDaemon, final Runnable runnable) {
        // Priority is lowered inside the new thread, because setThreadPriority acts on the calling
        // thread. A failure there is ignored and the task still runs.
        Thread thread = new Thread(() -> runWithPriority(runnable), threadName);
        thread.setDaemon(isDaemon);
        return thread;
    }

    private static void runWithPriority(Runnable runnable) {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Throwable ignored) {
        }
        runnable.run();
    }

    public final static void postDelayed(Runnable runnable, int delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public final static void executeInBackground(Runnable runnable) {
        nativeThreadPool.execute(runnable);
    }

    public final static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, synchronously; from any other thread it is
        // queued and runs later.
        if (isMainThread()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    public final static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public final static ThreadFactory newThreadFactory(final String threadTag, final boolean isDaemon) {
        return runnable -> newThread(threadTag, isDaemon, runnable);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With no core threads and a SynchronousQueue, each task is handed to an idle thread or to a
     * newly created one. Tasks never wait in a queue, and the thread count has no practical bound.
     * Idle threads end after 60 seconds, and the threads are non-daemon.
     */
    private static final ExecutorService nativeThreadPool = new ThreadPoolExecutor(
            0, // corePoolSize
            Integer.MAX_VALUE, // maximumPoolSize
            60, TimeUnit.SECONDS, // keepAliveTime, unit
            new SynchronousQueue<Runnable>(), // workQueue
            Utils.newThreadFactory("Native Thread Pool", false)
    );

}
