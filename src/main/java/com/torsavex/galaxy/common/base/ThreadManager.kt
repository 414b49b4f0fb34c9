/*
 * Shared threading helpers: a cached thread pool, a main-thread Handler, and a lazily started
 * HandlerThread for delayed background work. Threads from newThreadFactory drop to background
 * priority before running their task.
 */
package com.torsavex.galaxy.common.base

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadManager {
    /**
     * With zero core threads and a SynchronousQueue, each task goes to an idle thread or a new
     * one, and idle threads exit after 60 seconds.
     */
    private val threadPool: ExecutorService = ThreadPoolExecutor(
        0, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(),
        newThreadFactory("Common Thread Pool", false)
    )

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The thread starts on first use, and tasks posted here run one at a time on it.
     */
    private val dispatchHandler: Handler by lazy<Handler>(LazyThreadSafetyMode.SYNCHRONIZED) {
        val thread = HandlerThread("Common Background Dispatch")
        thread.start()
        Handler(thread.looper)
    }

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    @JvmStatic
    fun postBackgroundDelayed(r: Runnable, delay: Int) {
        dispatchHandler.postDelayed(r, delay.toLong())
    }

    @JvmStatic
    fun postMainDelayed(r: Runnable, delay: Int) {
        mainHandler.postDelayed(r, delay.toLong())
    }

    @JvmStatic
    fun runOnMainThread(r: Runnable) {
        if (isMainThread()) r.run()
        else mainHandler.post(r)
    }

    @JvmStatic
    fun newThreadFactory(name: String, daemon: Boolean): ThreadFactory {
        return ThreadFactory { r ->
            val t = newThread(name, daemon, r)
            t
        }
    }

    private fun newThread(name: String, daemon: Boolean, r: Runnable): Thread {
        val thread = Thread(Runnable {
            runWithPriority(r)
        }, name)
        thread.isDaemon = daemon
        return thread
    }

    /**
     * A failed priority change is ignored so the task still runs.
     */
    private fun runWithPriority(r: Runnable) {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        } catch (e: Throwable) {
        }
        r.run()
    }
}
