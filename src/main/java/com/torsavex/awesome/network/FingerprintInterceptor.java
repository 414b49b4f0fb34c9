/*
 * Adds a device fingerprint header to each request once an id has been set through the static
 * setter. The id is shared by all instances and clients.
 */
package com.torsavex.awesome.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FingerprintInterceptor implements Interceptor {
    private static String sFingerprintId = "";

    public static void setFingerPrintId(String fingerPrintId) {
        sFingerprintId = fingerPrintId;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // With no id set, or after it is set to null or empty, the request passes through
        // unchanged.
        if (TextUtils.isEmpty(sFingerprintId)) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // Removing first leaves exactly one szlm-id header even if an earlier interceptor already
        // added one.
        requestBuilder.removeHeader("szlm-id");
        requestBuilder.addHeader("szlm-id", sFingerprintId != null ? sFingerprintId : "");
        HttpUrl url = request.url();
        requestBuilder.url(url);

        return chain.proceed(requestBuilder.build());
    }
}
