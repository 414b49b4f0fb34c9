/*
 * Holds one lazily created, process-wide pair of executors: a general thread pool and a scheduled
 * pool. initExecutors creates both only once, and it must run before execute, which hands tasks to
 * the general pool.
 */
package com.cylavik.im.main.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName ThreadPoolUtils
 * @Description 线程池工具
 */

public final class ThreadPoolUtils {

    //使用内嵌类来维持单例(仅仅在调用时加载[按需加载]才初始化,而且是按照类的加载规则来保证线程安全的)
    private static class SingletonHolder {

        private static final ThreadPoolUtils instance = new ThreadPoolUtils();

        static ThreadPoolUtils get() {
            return SingletonHolder.instance;
        }
    }

    public static ThreadPoolUtils getInstance() {
        return SingletonHolder.get();
    }

    private ThreadPoolUtils() {
    }

    // 获取CPU的数量
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 核心线程池容量(最大可以同时执行的线程数,该值设置CPU的数量+1)
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    // 最大线程池容量(线程池最多能容纳的线程数,该值设置2 * CPU数量 + 1)
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Stays null until initExecutors runs. execute uses it without a check, so calling execute
     * first throws a NullPointerException.
     */
    private ExecutorService executor;

    private ScheduledExecutorService scheduledExecutor;


    /**
     * 初始化线程池
     */
    public static void initExecutors() {
        // The null checks make repeated calls create nothing new. Example: with 4 processors the
        // pool gets 5 core threads and 9 maximum threads.
        if (SingletonHolder.get().executor == null) {
            // The LinkedBlockingQueue has no capacity limit, so once all core threads are busy new
            // tasks wait in the queue instead of starting extra threads toward MAX_POOL_SIZE.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,         // 核心线程池容量(最大可以同时执行的线程数)
                    MAX_POOL_SIZE,          // 最大线程池容量(线程池最多能容纳的线程数)
                    1,                      // 空闲线程存活时间
                    TimeUnit.SECONDS,       // 存活时间的单位
                    new LinkedBlockingQueue<Runnable>(),        // 存放的线程堵塞队列<Runnable>
                    newNamedThreadFactory("ThreadPoolUtils", false));   // 线程工厂
            // With core timeout enabled, a pool that sits idle for one second drops to zero
            // threads and starts new ones on the next task.
            executor.allowCoreThreadTimeOut(true);  // 允许核心线程池内线程超时，超时后销毁
            SingletonHolder.get().executor = executor; // 初始化executor
        }
        if (SingletonHolder.get().scheduledExecutor == null) {
            SingletonHolder.get().scheduledExecutor = Executors.newScheduledThreadPool(CORE_POOL_SIZE); // 初始化scheduledExecutor
        }
    }
    /**
     * 新线程工厂
     * @param name 线程名
     * @param daemon 是否后台线程
     * @return ThreadFactory
     */
    private static ThreadFactory newNamedThreadFactory(final String name, final boolean daemon) {
        // Every thread gets the same name, so all pool threads show up as "ThreadPoolUtils".
        // daemon is passed as false here.
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread result = new Thread(r, name);
                result.setDaemon(daemon);   //是否设置为后台线程
                return result;
            }
        };
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
