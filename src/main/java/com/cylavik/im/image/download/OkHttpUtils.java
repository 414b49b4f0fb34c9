/*
 * Holds the one OkHttpClient used for downloads. It is built once with ProgressManager's network
 * interceptor, so responses for registered URLs report progress.
 */
package com.cylavik.im.image.download;

import okhttp3.OkHttpClient;

/**
 * @hide
 */

public class OkHttpUtils {

    //okhttp单例
    private OkHttpClient client;

    public static OkHttpUtils getInstance() {
        return OkHttpUtilsHolder.instance;
    }

    private static class OkHttpUtilsHolder {
        private static final OkHttpUtils instance = new OkHttpUtils();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Runs on the first getInstance() call, which also creates the ProgressManager singleton.
     */
    private OkHttpUtils() {
        client = ProgressManager.getInstance()
                .attachInterceptor(new OkHttpClient.Builder())
                .build();
    }

}
