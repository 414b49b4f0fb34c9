package com.torsavex.galaxy.common.base

import android.os.AsyncTask

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.collection.SparseArrayCompat

import java.util.HashMap
import java.util.concurrent.ExecutorService

/**
 * A base repository class, that manages background tasks.
 */
abstract class AbsRepository<Tag, Result> : Repository<Request<Tag>, Response<Result>> {

    companion object

    /**
     * Running tasks keyed by priority, then by tag. A request with a null tag is never stored, so
     * it can never be found, skipped or cancelled later.
     */
    private val loaderTasks = SparseArrayCompat<HashMap<Tag, DataLoaderTask>>()
    private var executor: ExecutorService? = null

    /**
     * Lazily created and not synchronized; load, its caller, runs on the main thread.
     */
    fun getExecutor(): ExecutorService? {
        if (executor == null) {
            executor = createExecutor()
        }
        return executor
    }

    /**
     * Create an executor for repository to execute task.
     * @return An executor.
     */
    protected abstract fun createExecutor(): ExecutorService?

    /**
     * Load a resource from the repository.
     * @param request The request.
     */
    @MainThread
    override fun load(request: Request<Tag>) {
        // Priority 0 requests are dropped without a callback.
        if (request.priority == 0) {
            return
        }
        val task = findTask(request)
        if (task != null) {
            // With retryCount 1 a task already running for the same priority and tag is kept and
            // this request is ignored. Otherwise that task is cancelled and replaced.
            if (request.retryCount == 1) {
                return
            }
            // cancel the running task, a new one replaces it.
            task.cancel(true)
        }
        // schedule a new task
        val newTask = DataLoaderTask(request)
        // Registering after starting is still in time, because onPostExecute is posted to the main
        // looper and cannot run while load is still running.
        newTask.executeOnExecutor(getExecutor())
        var loaderQueue = loaderTasks[request.priority]
        if (loaderQueue == null) {
            loaderQueue = HashMap()
            loaderTasks.put(request.priority, loaderQueue)
        }
        request.tag?.let {
            loaderQueue[it] = newTask
        }
    }

    private fun findTask(request: Request<Tag>): DataLoaderTask? {
        val loaderQueue = loaderTasks[request.priority]
        return if (loaderQueue != null) {
            loaderQueue[request.tag]
        } else null
    }

    @MainThread
    private fun handleResult(
        request: Request<Tag>,
        result: Response<Result>?
    ) {
        // A null result is reported as failure code -20001 with an empty message.
        if (result == null) { // request failed.
            onFailure(request, -20001, "")
        } else if (result.isSuccess) {
            deliverResult(request, result)
        } else {
            onFailure(request, result.code, result.message)
        }
    }

    private fun removeTask(request: Request<Tag>) {
        val loaderQueue = loaderTasks[request.priority]
        if (loaderQueue != null) {
            val tag = request.tag
            loaderQueue.remove(tag)
            // Empty priority buckets are dropped so the array only holds priorities with live
            // tasks.
            if (loaderQueue.isEmpty()) {
                loaderTasks.remove(request.priority)
            }
        }
    }

    /**
     * Invoked on main looper when the request is started.
     * @param request The start request.
     */
    @MainThread
    open fun onRequestStart(request: Request<Tag>) {
        // do nothing
    }

    /**
     * The background retrieve the needed result. Must be called from worker thread.
     * @param request The retrieve request.
     */
    @WorkerThread
    abstract fun fetchInBackground(request: Request<Tag>): Response<Result>

    /**
     * Invoked on main looper with a successful result.
     * @param request The request.
     * @param result the loading result
     */
    @MainThread
    abstract fun deliverResult(
        request: Request<Tag>,
        result: Response<Result>
    )

    /**
     * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a replaced task delivers
     * no result and does not remove its successor.
     */
    inner class DataLoaderTask constructor(
        private val mRequest: Request<Tag>
    ) : AsyncTask<Any?, Void?, Response<Result>>() {
        @MainThread
        override fun onPreExecute() {
            super.onPreExecute()
            onRequestStart(mRequest)
        }

        @WorkerThread
        override fun doInBackground(vararg params: Any?): Response<Result> {
            return fetchInBackground(mRequest)
        }

        @MainThread
        override fun onPostExecute(result: Response<Result>) {
            super.onPostExecute(result)
            handleResult(mRequest, result)
            removeTask(mRequest)
        }
    }

}
