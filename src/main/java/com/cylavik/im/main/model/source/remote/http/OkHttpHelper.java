/*
 * Lazily created shared OkHttpClient: 10 s connect timeout, 20 s read and write timeouts, and
 * retrying on connection failure. getClient always returns the same client, so all its callers
 * share one set of connections.
 */
package com.cylavik.im.main.model.source.remote.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpHelper {

    private OkHttpClient client;
    private OkHttpHelper() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        client = okHttpBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * The holder is loaded only on the first getInstance call, so the client is built once, on
     * first use.
     */
    private static class Holder {
        private static final OkHttpHelper instance = new OkHttpHelper();

        static OkHttpHelper getInstance() {
            return instance;
        }
    }

    public static OkHttpHelper getInstance() {
        return Holder.getInstance();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
