/*
 * Rebuilds form-encoded request bodies with signature fields added by SignUtils, then passes the
 * request on down the OkHttp chain. Form fields are copied into a map and signed with one
 * credential pair when the environment is ONLINE and the global config's app type is 14, or with a
 * test pair in any other environment. The map is then re-encoded into a new FormBody under the
 * original method. Requests without a FormBody pass through with their body unchanged.
 */
package com.torsavex.beetle.mp.bsl.uc.network

import androidx.collection.ArrayMap

import com.torsavex.awesome.network.EnvironmentConfig
import com.torsavex.beetle.mp.bsal.api.IGlobalService
import com.torsavex.galaxy.common.base.Common

import java.net.URLEncoder

import okhttp3.FormBody
import okhttp3.Interceptor

class SignInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        // ArrayMap keeps one entry per name, so a repeated form field keeps only its last value.
        val requestBody: MutableMap<String, Any> =ArrayMap()

        if (request.body() is FormBody){
            val oldRequestBody = request.body() as FormBody
            for (i in 0..(oldRequestBody.size() - 1)) {
                requestBody.put(oldRequestBody.name(i), oldRequestBody.value(i))
            }

            //签名
            if (EnvironmentConfig.currentEnvironment == EnvironmentConfig.Environment.ONLINE) {
                if (Common.getService(IGlobalService::class.java).globalConfig.appType == 14) {
                    SignUtils.sign(requestBody, "YOUR_APP_KEY", "YOUR_APP_SECRET")
                }
            } else {
                SignUtils.sign(requestBody, "YOUR_TEST_APP_KEY", "YOUR_TEST_APP_SECRET")
            }

            //重新构造表单
            var formBody = FormBody.Builder()
            // Each value is URL-encoded as UTF-8 here and added with addEncoded, so the builder
            // does not encode it again.
            requestBody.entries.forEach { (name, value) ->
                formBody.addEncoded(name, URLEncoder.encode(value.toString() ?: "", "UTF-8"))
            }


            requestBuilder.method(request.method(), formBody.build())
        }

        val siteToken = ""
        if (siteToken.isNotEmpty()) {
            requestBuilder.addHeader("szlm-id", siteToken)
        }

        return chain.proceed(requestBuilder.build())
    }
}
