/*
 * Connects a WebView page to YXTAudioRecorder. A bridge named "android" receives start and stop
 * requests from the page, and recorded buffers, end and error states go back into the page as
 * javascript: URLs. A Timer stops each recording after its duration. When microphone permission is
 * missing, the start waits in pendingAudioDelay until the host forwards the result to
 * audioPermissionResult.
 */
package com.zalterix.sdk.audiorecord

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

/**
 * 主要用于webview的录音，内部使用 YXTAudioRecorder 进行录音，此工具类用于webview中辅助YXTAudioRecord使用，
 * 思路为webview加载的h5页面中添加提供录音接口和音频流的回调的protocol
 */
class YXTAudioRecordWebUtil {

    private val TAG:String = YXTAudioRecordWebUtil::class.java.simpleName

    /**
     * Marks this class's permission request; audioPermissionResult ignores any other request code.
     */
    private val AUDIO_PERMISSION_REQUEST_CODE = 35

    private var endAudioTimer: Timer? = null
    private var endAudioTask: TimerTask? = null
    /**
     * Stop delay in ms, kept across the permission request so the deferred start can use it.
     */
    private var pendingAudioDelay: Long = 0L

    private var audioWebView:WebView? = null

    private var yxtAudioRecordCallback: YXTAudioRecordCallback? = null

    private fun checkAudioPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    private fun loadAudioErrorData(state:Int){
        // For state -1 the page receives yxtAudioRecordError('{"code":-1}').
        val data = "{\"code\":$state}"
        loadJs("javascript:yxtAudioRecordError('$data')")
    }

    /**
     * JavascriptInterface methods and Timer tasks run off the UI thread, so the page call is
     * posted to the WebView's thread.
     */
    private fun loadJs(jsContent: String) {
        audioWebView?.post {
            audioWebView?.loadUrl(jsContent)
        }
    }

    private fun registerWebViewProtocol(context: Context) {
        audioWebView?.addJavascriptInterface(YXTAudioRecordJSInterface(object :YXTAudioRecordJSInterface.JsInterfaceCallback{
            override fun startAudioRecorder(duration : Int) {
                // An earlier timer and any active recording are ended first, so two auto-stops
                // never overlap. The recorder is stopped without this class's stop handler, so the
                // page gets no end call for it.
                endAudioTimer?.cancel()
                endAudioTimer?.purge()
                if(YXTAudioRecorder.audioRecord != null){
                    YXTAudioRecorder.stopRecord(null)
                }
                // 30 seconds from the page gives 30000 ms, while 0 or a negative value keeps
                // 180000 ms.
                var timeonwait = 180000L//录音的默认持续时间超过3分钟则断掉返回阻断
                if (duration > 0) {
                    timeonwait = duration * 1000L
                }
                if (!checkAudioPermission(context)) {
                    pendingAudioDelay = timeonwait
                    yxtAudioRecordCallback?.onRequestPermissionBefore()
                    // context must be an Activity here for the permission request; recording then
                    // starts from audioPermissionResult.
                    ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.RECORD_AUDIO), AUDIO_PERMISSION_REQUEST_CODE)
                    Log.e(TAG, "录音权限未开启")
                    return
                }
                startAudioTask(timeonwait)
                startRecord()
            }

            override fun stopAudioRecorder() {
                stopRecord()
            }

        }), "android")
    }

    private fun startAudioTask(delay:Long) {
        // A new Timer is made each time, since a cancelled Timer cannot schedule again. Its task
        // calls stopRecord on the Timer's own thread.
        endAudioTimer = Timer()
        endAudioTask = object : TimerTask() {
            override fun run() {
                stopRecord()
            }
        }
        endAudioTimer?.schedule(endAudioTask, delay)
    }

    private fun startRecord() {
        YXTAudioRecorder.startRecord(object : YXTAudioRecorder.AudioRecorderCallBack {
            override fun audioRecording(mAudioBuffer: ByteArray?) {
                // Each buffer is Base64-encoded and wrapped as {"data":...}, then passed to
                // yxtReceiveAudioStream as a quoted string.
                val result = Base64.encodeToString(mAudioBuffer, Base64.DEFAULT)
                val jsonObject = JSONObject()
                jsonObject.put("data", result)
                val jsCallObject = "javascript:yxtReceiveAudioStream('$jsonObject')"
                loadJs(jsCallObject)

            }

            override fun audioRecordError(state: Int) {
                loadAudioErrorData(state)
            }
        })
    }

    private fun stopRecord() {
        YXTAudioRecorder.stopRecord(object : YXTAudioRecorder.AudioRecorderStopCallBack {
            override fun stopAudioRecord(state: Int) {
                // State 0 is a normal stop and ends the page's recording; any other state is
                // reported as an error. Either way the timer is cancelled, which also covers a
                // stop requested by the page before the limit.
                if (state == 0) {
                    val jsContent = "javascript:yxtEndAudioRecord()"
                    loadJs(jsContent)
                }else{
                    loadAudioErrorData(state)
                }
                endAudioTimer?.cancel()
                endAudioTimer?.purge()
            }

        })
    }

    /**
     * 权限结果在使用前必须调用，用于回调更新js中权限状态
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    fun audioPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The host must call this from its permission result. Each entry fires
        // onRequestPermissionResult and tells the page 1 for granted or 2 for denied; a grant
        // resumes the deferred start with pendingAudioDelay.
        if (requestCode == AUDIO_PERMISSION_REQUEST_CODE) {
            for (i in permissions.indices) {
                yxtAudioRecordCallback?.onRequestPermissionResult()
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    loadJs("javascript:yxtMicrophonePermission(1)")
                    startAudioTask(pendingAudioDelay)
                    startRecord()
                } else {
                    loadJs("javascript:yxtMicrophonePermission(2)")
                }
            }
        }
    }

    /**
     * 注册录音权限的回调给外部使用，可用于统计设置权限相关的埋点，
     * @param callback
     */
    fun registerAudioRecordCallback(callback : YXTAudioRecordCallback){
        yxtAudioRecordCallback = callback
    }

    /**
     * 注册给webview使用
     * @param context
     * @param webView
     */
    fun registerWithWebView(context: Context, webView: WebView?) {
        // A null WebView is ignored and nothing is registered.
        if(webView == null){
            return
        }
        this.audioWebView = webView
        registerWebViewProtocol(context)
    }

    /**
     * 用于销毁
     */
    fun unregisterWithWebView(){
        // Acts only if a WebView was registered. It destroys the WebView, cancels the auto-stop
        // and stops any recording without notifying the page.
        if(audioWebView != null){
            audioWebView?.removeAllViews()
            audioWebView?.destroy()
            endAudioTimer?.cancel()
            endAudioTimer?.purge()
            YXTAudioRecorder.stopRecord(null)
        }
    }

}
