/*
 * Runs background work, such as FileManager's downloads, on one shared thread pool that is created
 * together with the singleton.
 */
package com.cylavik.im.image.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @hide
 * ThreadUtils
 */
public class ThreadUtils {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes follow the processor count: for example, 4 processors give 5 core threads and 9
     * maximum threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private ExecutorService executor;


    public static ThreadUtils getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ThreadUtils instance = new ThreadUtils();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private ThreadUtils() {
        if (executor == null) {
            // Tasks wait in a LinkedBlockingQueue with no given capacity, so they queue up rather
            // than being rejected while the pool is running.
            ThreadPoolExecutor tpe =
                    new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy()
                    );
            // Lets even core threads end after one idle second, so the pool holds no threads while
            // there is no work.
            tpe.allowCoreThreadTimeOut(true);
            executor = tpe;
        }
    }
}
