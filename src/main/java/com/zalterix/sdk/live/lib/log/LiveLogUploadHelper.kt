/*
 * Each log line gets a time stamp and is added to a shared queue. When the queue was empty, a loop
 * starts on the disk executor. The loop takes entries off the queue one at a time and posts each
 * as the "content" form field to the log server. Failures and out-of-range status codes are only
 * written to the debug log, and nothing is retried. The queue lock links the two methods: upload
 * starts a new loop only when it finds the queue empty.
 */
package com.zalterix.sdk.live.lib.log

import android.util.Log
import com.zalterix.sdk.http.Interface.TextHttpResponseHandler
import com.zalterix.sdk.http.model.HttpInfo
import com.zalterix.sdk.live.lib.http.LiveNetWorkUtils
import com.zalterix.sdk.live.lib.utils.AppExecutors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 直播日志上传帮助类
 */
object LiveLogUploadHelper {

    // 日志服务器地址
    private const val LOG_SERVER_URL = "http://203.0.113.10:8080/log"
    // 上传成功返回码范围
    private const val HTTP_STATE_SUCCESS_START = 200
    /**
     * This end is exclusive, so codes 200 to 299 count as success and 300 does not.
     */
    private const val HTTP_STATE_SUCCESS_END = 300

    // 待上传日志队列
    private val queue = ConcurrentLinkedQueue<String>()
    // 时间
    private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * 提交上传任务
     */
    fun upload(tag: String, s: String?) {
        val content = "${getNowTime()} $tag : $s"
        // The empty check and the offer share one lock, so only the first entry after an empty
        // queue starts a loop. Later entries are picked up by that running loop.
        synchronized(queue) {
            if (queue.isEmpty()) {
                queue.offer(content)
                startUpload()
            } else {
                queue.offer(content)
            }
        }
    }

    /**
     * 获取当前时间
     */
    private fun getNowTime(): String =
        synchronized(dateFormat) { dateFormat.format(Date(System.currentTimeMillis())) }

    /**
     * 开始上传日志
     */
    private fun startUpload() {
        AppExecutors.diskIO().execute {
            while (!queue.isEmpty()) {
                val parameter = HashMap<String, String?>()
                // The poll takes the same lock that upload uses for its empty check.
                val s = synchronized(queue) { queue.poll() }
                parameter["content"] = s

                LiveNetWorkUtils.getInstance().post(
                    null, LOG_SERVER_URL, null,
                    parameter, object : TextHttpResponseHandler() {
                        override fun onFailure(
                            statusCode: Int,
                            httpInfo: HttpInfo,
                            responseString: String,
                            throwable: Throwable?
                        ) {
                            // 有异常时打印日志
                            if (throwable != null) {
                                Log.d("update_log", "upload error: ${throwable.message}")
                                Log.d("update_log", "upload content: $s")
                            }
                        }

                        override fun onSuccess(
                            statusCode: Int,
                            httpInfo: HttpInfo,
                            responseString: String,
                            errorMsg: String
                        ) {
                            // 状态码不在成功范围内时打印日志
                            if (!isSuccess(statusCode)) {
                                // Reached when the handler reports success but the status falls
                                // outside 200 to 299.
                                Log.d("update_log", "upload error: $errorMsg")
                                Log.d("update_log", "upload content: $s")
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * 上传结果
     */
    private fun isSuccess(statusCode: Int): Boolean =
        statusCode >= HTTP_STATE_SUCCESS_START && statusCode < HTTP_STATE_SUCCESS_END

}
