/*
 * Retrofit declaration of the single POST that CommonMonitorRequest uses; the path resolves
 * against the configured base URL.
 */
package com.syvetec.android.apm_common_monitor

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ReactNativeMonitorApi {

    @POST("apm/report/monitor_eventV2")
    fun reportEvent(@Body body: RequestBody?): Call<Any>
}
