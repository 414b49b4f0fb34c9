/*
 * Builds and caches Retrofit upload services for sending files straight to storage, one per base
 * URL and HTTP method, behind a singleton created on first use. postUpload and putUpload each look
 * up their cache by baseUrl. On a miss they create a Retrofit service with its own OkHttpClient,
 * log whether it is new, and return a Call that has not run yet. The PUT client strips
 * Content-Type before sending, while the POST client keeps the multipart headers. Both methods are
 * synchronized, so the two HashMap caches are only touched while holding the instance lock.
 */
package com.torsavex.awesome.file.upload2.network;

import androidx.annotation.NonNull;

import com.torsavex.awesome.file.upload2.log.UploadLogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Cloud Request Network Module
 *
 */
public class CloudRequestV2 implements UploadLogger {
    /**
     * Keyed by the exact baseUrl string, and entries are never removed. Each distinct URL keeps
     * its client and service for the life of the process, and strings that differ only in a
     * trailing slash get separate entries.
     */
    private final Map<String, PutUploadApi> putApiCache = new HashMap<>();
    private final Map<String, PostUploadApi> postApiCache = new HashMap<>();

    /**
     * 获取实例
     *
     */
    public static CloudRequestV2 getInstance() {
        // 通过内部类的方式实现单例模式，支持延迟加载。
        return SingletonHolder.get();
    }

    private CloudRequestV2() {}

    /**
     * Timeouts of 600 seconds allow long uploads. A pool with zero idle connections keeps no
     * connection for reuse after a call, and only HTTP/1.1 is negotiated. The TLS spec handles
     * https base URLs and CLEARTEXT allows plain http ones.
     */
    private OkHttpClient buildPostClient() {
        return new OkHttpClient.Builder()
                .readTimeout(600, TimeUnit.SECONDS)
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(0, 5, TimeUnit.MINUTES))
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .connectionSpecs(Arrays.asList(buildTlsSpec(), ConnectionSpec.CLEARTEXT))
                .build();
    }

    private OkHttpClient buildPutClient() {
        // Registered as a network interceptor, so it runs after OkHttp has added headers such as
        // the Content-Type taken from the RequestBody media type. An application interceptor would
        // run too early to remove it.
        Interceptor cloudInterceptor = chain -> {
            // 去掉默认的Content-Type
            return removeContentTypeHeader(chain);
        };

        return new OkHttpClient.Builder()
                .readTimeout(600, TimeUnit.SECONDS)
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .addNetworkInterceptor(cloudInterceptor)
                .connectionPool(new ConnectionPool(0, 5, TimeUnit.MINUTES))
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .connectionSpecs(Arrays.asList(buildTlsSpec(), ConnectionSpec.CLEARTEXT))
                .build();
    }

    /**
     * Starts from COMPATIBLE_TLS and widens it to every cipher suite and TLS version the platform
     * socket enables, with TLS extensions turned on.
     */
    private ConnectionSpec buildTlsSpec() {
        return new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .allEnabledCipherSuites()
                .allEnabledTlsVersions()
                .supportsTlsExtensions(true)
                .build();
    }

    private static Response removeContentTypeHeader(Interceptor.Chain chain) throws IOException {
        // 去掉header中的Content-Type值
        return chain.proceed(chain.request().newBuilder()
                .removeHeader("Content-Type")
                .build());
    }

    /**
     * Returns the Call without running it, so the caller chooses execute or enqueue.
     * Retrofit.Builder.baseUrl throws on a base URL whose path lacks a trailing slash, and then
     * nothing is cached. Because the endpoint is "/", the POST goes to the root of the host and
     * drops any path in baseUrl.
     */
    public synchronized Call<ResponseBody> postUpload(@NonNull String baseUrl, @NonNull List<MultipartBody.Part> parameters) {
        boolean isNewClient = false;
        PostUploadApi tmpApi = postApiCache.get(baseUrl);
        if (tmpApi == null) {
            Retrofit tmpRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(buildPostClient())
                    .build();
            tmpApi = tmpRetrofit.create(PostUploadApi.class);
            postApiCache.put(baseUrl, tmpApi);
            // True only on the first call for this baseUrl; it only feeds the log line.
            isNewClient = true;
        }

        getUploadLogger().log(String.format("[CloudRequest-post] host:%s, clientIsNew:%s", baseUrl, isNewClient));

        return tmpApi.postMultipart(parameters);
    }

    public synchronized Call<ResponseBody> putUpload(@NonNull String baseUrl,
                                        Map<String, String> headers,
                                        String key,
                                        RequestBody requestBody) {
        boolean isNewClient = false;
        PutUploadApi tmpApi = putApiCache.get(baseUrl);
        if (tmpApi == null) {
            Retrofit tmpRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(buildPutClient())
                    .build();
            tmpApi = tmpRetrofit.create(PutUploadApi.class);
            putApiCache.put(baseUrl, tmpApi);
            isNewClient = true;
        }

        getUploadLogger().log(String.format("[CloudRequest-put] host:%s, clientIsNew:%s, headers:%s, path:%s", baseUrl, isNewClient, headers, key));

        return tmpApi.putObject(headers, key, requestBody);
    }

    /**
     * 云存储-Post直接上传图片
     *
     */
    interface PostUploadApi {
        /**
         * 以Multipart表单方式提交。
         *
         * @param customFields customFields
         * @return {@link Call<ResponseBody>}
         */
        @Multipart
        @POST("/")
        Call<ResponseBody> postMultipart(@Part List<MultipartBody.Part> customFields);
    }

    /**
     * 云存储-Put直接上传图片
     *
     */
    interface PutUploadApi {
        /**
         * 以put方式调用云存储。
         *
         * @param therequestBody requestBody
         * @return {@link Call<ResponseBody>}
         */
        @PUT("/{id}")
        Call<ResponseBody> putObject(
                @HeaderMap Map<String, String> headerMap,
                @Path("id") String key,
                @Body RequestBody therequestBody);
    }

    private static final class SingletonHolder {
        // 单例初始化 虚拟机加载 同步处理
        private static final CloudRequestV2 instance = new CloudRequestV2();

        static CloudRequestV2 get() {
            return instance;
        }
    }
}
