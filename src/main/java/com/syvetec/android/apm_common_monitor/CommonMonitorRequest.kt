/*
 * Singleton Retrofit client for the monitor endpoint. BaseRequest is configured through the
 * overrides below, and createService builds the ReactNativeMonitorApi once, when the object is
 * first initialized. upload serializes the event to JSON, posts it asynchronously and maps each
 * outcome onto the MonitorCallback codes.
 */
package com.syvetec.android.apm_common_monitor

import android.util.Log
import com.torsavex.awesome.network.BaseRequest
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.converter.fastjson.FastJsonConverterFactory

object CommonMonitorRequest : BaseRequest(){

    /**
     * If createService yields null, the ?. chain in upload skips the request and the callback is
     * never invoked.
     */
    private var service: ReactNativeMonitorApi? = null

    init {
        service = createService(ReactNativeMonitorApi::class.java)
    }


    fun upload(commonMonitorEvent: CommonMonitorEvent, callback: MonitorCallback?) {
        val data = commonMonitorEvent.toJson()
        val body = RequestBody.create(MediaType.parse("application/json"), data)
        // Codes are 0 for a 2xx reply, with the body's toString as the message. They are -1 for a
        // transport failure, with the stack trace, or for a non-2xx reply, e.g. "HTTP 404 Not
        // Found". The JSON sent is echoed as the third argument every time.
        service?.reportEvent(body)?.enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                callback?.onResult(-1, Log.getStackTraceString(t), data)
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    callback?.onResult(0, response.body().toString(), data)
                } else {
                    callback?.onResult(-1, "HTTP ${response.code()} ${response.message()}", data)
                }
            }
        })
    }

    /**
     * FastJson converts the untyped response body. The request itself needs no converter because
     * it is already a RequestBody.
     */
    override fun getConverterFactory(): MutableList<Converter.Factory> {
        val converterFactory = arrayListOf<Converter.Factory>()
        val factory = FastJsonConverterFactory.create()
        converterFactory.add(factory)
        return converterFactory
    }

    /**
     * Connect, read and write timeouts all return the same value, 30.
     */
    override fun getConnectTimeout(): Long {
        return 30

    }

    override fun getReadTimeout(): Long {
        return 30
    }

    override fun getWriteTimeout(): Long {
        return 30
    }

    override fun getTestBaseUrl(): String {
        return "https://dev-apmreport.vendor-cloud.example/"
    }

    override fun getOnlineBaseUrl(): String {
        return "https://apmreport.vendor.example/"
    }

    override fun getInterceptors(): MutableList<Interceptor> {
        val interceptors = arrayListOf<Interceptor>()
        interceptors.add(MonitorSignInterceptor())
        return interceptors
    }

}
