/*
 * Bridge object exposed to page JavaScript. Its two methods forward the page's start and stop
 * requests to a JsInterfaceCallback, and when that callback is null both calls do nothing.
 */
package com.zalterix.sdk.audiorecord

import android.text.TextUtils
import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject

class YXTAudioRecordJSInterface(private var callback: JsInterfaceCallback?) {


    /**
     * 开始录音
     * @param msg
     */
    @JavascriptInterface
    fun yxtStartAudioRecord(msg: String?) {
        // Duration is in seconds. 180 remains when msg is empty, is not valid JSON or lacks a
        // numeric duration; {"duration":60} yields 60.
        var duration = 180
        if (!TextUtils.isEmpty(msg)) {
            try {
                val jsonObject = JSONObject(msg)
                duration = jsonObject.optInt("duration", duration)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        callback?.startAudioRecorder(duration)
    }

    /**
     * 停止录音
     * @param msg
     */
    @JavascriptInterface
    fun yxtStopAudioRecord(msg: String?) {
        callback?.stopAudioRecorder()
    }

    interface JsInterfaceCallback {
        /**
         * 开始录音
         */
        fun startAudioRecorder(duration: Int)

        /**
         * 停止录音
         */
        fun stopAudioRecorder()
    }
}
