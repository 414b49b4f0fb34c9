package com.torsavex.awesome.growing2.upload;

import com.torsavex.awesome.growing2.StatisticHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Timed upload of the stored tracks: every upload interval (StatisticHelper, minutes), read
 * anew before each wait. start() runs it once; later calls change nothing.
 */
public final class UploadSpaceTimeHelper {

    private static final UploadSpaceTimeHelper INSTANCE = new UploadSpaceTimeHelper();

    private ScheduledExecutorService scheduler;

    private UploadSpaceTimeHelper() {
    }

    public static UploadSpaceTimeHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "statistic-upload-timer");
                thread.setDaemon(true);
                return thread;
            }
        });
        scheduleNext();
    }

    private void scheduleNext() {
        // a zero interval would spin: wait at least a minute
        long delay = Math.max(60_000L, StatisticHelper.getInstance().getUploadIntervalMillis());
        scheduler.schedule(() -> {
            StatisticHelper.getInstance().upload();
            scheduleNext();
        }, delay, TimeUnit.MILLISECONDS);
    }
}
