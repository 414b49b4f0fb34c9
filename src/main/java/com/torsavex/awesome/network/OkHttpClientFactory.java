/*
 * Creates, on first use of the class, the single base OkHttpClient with 30-second read and connect
 * timeouts from which BaseRequest derives every client.
 */
package com.torsavex.awesome.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

class OkHttpClientFactory {
    static OkHttpClient client;

    static {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS)
                           .connectTimeout(30, TimeUnit.SECONDS);

        client = okHttpClientBuilder.build();
    }
}
