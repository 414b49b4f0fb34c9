/*
 * Counts retries per package name and schedules each retry on one daemon thread. Attempt n waits n
 * times 60 seconds, so attempts 1 to 3 wait 60, 120 and 180 s; a fourth failure is only logged. An
 * ENABLE result clears the count, so a package that updated fine gets three fresh retries after
 * its next failure.
 */
package com.torsavex.awesome.rncache.retry;

import com.torsavex.awesome.rncache.download.WVCacheDownloader;
import com.torsavex.awesome.rncache.remote.model.Package;
import com.torsavex.awesome.rncache.utils.WvCacheLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Retries a package whose download failed, later and a few times: after 1, 2 and 3 minutes. A
 * package that updated fine starts counting again from zero.
 */
public final class RetryWorkMonitor {
    static final int MAX_RETRY = 3;
    static final long RETRY_DELAY_SECS = 60;

    private static volatile RetryWorkMonitor instance;
    private final Map<String, Integer> retries = new ConcurrentHashMap<>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "wvcache-retry");
        thread.setDaemon(true);
        return thread;
    });

    private RetryWorkMonitor() {
    }

    public static RetryWorkMonitor getInstance() {
        if (instance == null) {
            synchronized (RetryWorkMonitor.class) {
                if (instance == null) {
                    instance = new RetryWorkMonitor();
                }
            }
        }
        return instance;
    }

    public void addRetry(final Package packageBean) {
        if (packageBean == null || packageBean.name == null) {
            return;
        }
        Integer done = retries.get(packageBean.name);
        int attempt = done == null ? 1 : done + 1;
        // After the third attempt the count stays at 3, so each further failure is dropped until
        // updateState clears it.
        if (attempt > MAX_RETRY) {
            WvCacheLog.info("[retry] %s gave up after %d retries", packageBean.name, MAX_RETRY);
            return;
        }
        retries.put(packageBean.name, attempt);
        WvCacheLog.info("[retry] %s attempt %d in %d s", packageBean.name, attempt, RETRY_DELAY_SECS * attempt);
        // checkPatchValid is called when the retry runs, not when it is scheduled, so the choice
        // between patch and full package follows the package's state at that time.
        scheduler.schedule(() -> WVCacheDownloader.getInstance().addDownload(packageBean, packageBean.checkPatchValid(), null),
                RETRY_DELAY_SECS * attempt, TimeUnit.SECONDS);
    }

    public void updateState(Package packageBean, ResultState state) {
        // RETRY leaves the count alone, so failures keep adding up.
        if (packageBean != null && packageBean.name != null && state == ResultState.ENABLE) {
            retries.remove(packageBean.name);
        }
    }

    public int getRetryCount(String packageName) {
        Integer done = retries.get(packageName);
        return done == null ? 0 : done;
    }
}
