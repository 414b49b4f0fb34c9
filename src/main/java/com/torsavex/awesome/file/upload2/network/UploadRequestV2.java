/*
 * Holds one shared OkHttpClient for the upload service's own API, picks that service's host from
 * the current environment, and builds URLs with query strings. Callers append a URL_PATH path to
 * getBaseUrl, pass the result and their parameters to buildUrlWithParams, then send the request on
 * getClient. UploadSignInterceptor, as an application interceptor, sees every call made on that
 * client.
 */
package com.torsavex.awesome.file.upload2.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.awesome.network.EnvironmentConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Cloud Class Request Network
 *
 */
public class UploadRequestV2 {
    /**
     * Built once in the constructor with 30-second timeouts; every caller shares its connection
     * pool and dispatcher.
     */
    private final OkHttpClient client;

    /**
     * 获取实例
     *
     */
    public static UploadRequestV2 getInstance() {
        // 通过内部类的方式实现单例模式，支持延迟加载。
        return SingletonHolder.get();
    }

    private UploadRequestV2() {
        client = new OkHttpClient.Builder()
        .addInterceptor(new UploadSignInterceptor())
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .build();
    }

    private static final class SingletonHolder {
        // 单例初始化 虚拟机加载 同步处理
        private static final UploadRequestV2 instance = new UploadRequestV2();

        static UploadRequestV2 get() {
            return instance;
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getBaseUrl() {
        // Reads currentEnvironment on each call, so a change takes effect for the next URL built.
        // Any environment other than the three tested falls through to the last host.
        if (EnvironmentConfig.Environment.TEST == EnvironmentConfig.currentEnvironment) {
            return "https://storage.test-cloud.example";
        } else if (EnvironmentConfig.Environment.STAGE == EnvironmentConfig.currentEnvironment) {
            return "https://storage.stage-cloud.example";
        } else if (EnvironmentConfig.Environment.PRE == EnvironmentConfig.currentEnvironment) {
            return "https://storage-preview.apps.example";
        } else {
            return "https://storage-cloud.example";
        }
    }

    public enum URL_PATH {
        /**
         * show接口v2版本
         */
        SHOW_V2("/v2/show"),
        /**
         * 获取云存储签名串（v2）
         */
        SIGN_V2("/v2/sign"),
        /**
         * 获取云存储签名串
         */
        SIGN_V3("/v3/get_upload_sign"),
        /**
         * 上传完成回调
         */
        UPLOAD_CALLBACK("/v2/uploadCallback"),
        /**
         * 查询bos上传状态
         */
        UPLOAD_BOS_Status("/v2/uploadBosStatus");

        public String path;
        URL_PATH(String path) {
            this.path = path;
        }
    }

    /**
     * 传递map参数 构建url
     *
     */
    public static String buildUrl(@NonNull final String url, final Map<String,String> params) {
        // Same as buildUrlWithParams with no second map, so empty values in params are still
        // added.
        return buildUrlWithParams(url, params, null);
    }

    /**
     * 传递map参数
     *
     */
    public static String buildUrlWithParams(@NonNull final String url, final Map<String,String> params , final Map<String,String> params2) {

        // A URL that HttpUrl cannot parse, such as one without an http or https scheme, gives an
        // empty string instead of an exception.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if(httpUrl == null) {
            return "";
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Every entry of params is added, empty values included. addQueryParameter percent-encodes
        // keys and values, and HashMap iteration sets their order in the query.
        if (params != null && !params.isEmpty()) {
            for (Iterator it = params.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                urlBuilder.addQueryParameter(key, params.get(key));
            }
        }
        if (params2 != null && !params2.isEmpty()) {
            for (Iterator it = params2.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                Object value = params2.get(key);
                // 不允许空字符串
                if(value != null && !TextUtils.isEmpty(value.toString())) {
                    urlBuilder.addQueryParameter(key, params2.get(key));
                }
            }
        }
        return urlBuilder.build().toString();
    }

}
