/*
 * Builds one process-wide Retrofit instance for the permission configuration backend and hands out
 * API proxies from it. The first getInstance call runs the constructor. It picks the host from the
 * current environment and builds an OkHttp client with 30-second read and connect timeouts and a
 * gzip request interceptor. It also registers a fastjson converter. The client installs a custom
 * DNS resolver only when the environment is ONLINE.
 */
package com.torsavex.awesome.permission.runtime.ui.remote;

import com.torsavex.awesome.network.EnvironmentConfig;
import com.torsavex.awesome.network.GzipRequestInterceptor;
import com.torsavex.awesome.network.TecentHttpDNS;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class PermissionService {

    /**
     * Volatile, so that under double-checked locking a thread that sees a non-null reference also
     * sees the fully built Retrofit inside it.
     */
    private static volatile PermissionService instance = null;
    protected final Retrofit retrofit;

    private PermissionService() {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(createHttpClient());

        for (Converter.Factory factory : createConverterFactories()) {
            builder.addConverterFactory(factory);
        }

        retrofit = builder.build();
    }

    private String getBaseUrl() {
        // STAGE and TEST map to the test host; ONLINE and every other environment value fall
        // through to the production host.
        if (EnvironmentConfig.Environment.STAGE == EnvironmentConfig.currentEnvironment
                || EnvironmentConfig.Environment.TEST == EnvironmentConfig.currentEnvironment) {
            return "https://permission-api-test.example";
        } else {
            return "https://permission-api.example";
        }
    }

    public static PermissionService getInstance() {

        // The outer check avoids locking once the instance exists. The inner check stops two
        // racing threads from each building one.
        if (instance == null) {
            synchronized (PermissionService.class) {
                if (instance == null) {
                    instance = new PermissionService();
                }
            }
        }
        return instance;
    }

    public static PermissionApi getApi() {

        // Builds a fresh proxy on every call; all proxies share the single Retrofit and its HTTP
        // client.
        return getInstance().createService(PermissionApi.class);
    }

    private boolean isOnline() {
        return EnvironmentConfig.Environment.ONLINE == EnvironmentConfig.currentEnvironment;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    protected List<Converter.Factory> createConverterFactories() {
        List<Converter.Factory> factories = new ArrayList<>();
        factories.add(FastJsonConverterFactory.create());
        return factories;
    }

    OkHttpClient createHttpClient() {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build()
                .newBuilder();

        for (Interceptor interceptor : createInterceptors()) {
            httpClientBuilder.addInterceptor(interceptor);
        }

        if (isOnline()) {
            httpClientBuilder.dns(new TecentHttpDNS());
        }
        return httpClientBuilder.build();
    }

    protected List<Interceptor> createInterceptors() {

        List<Interceptor> interceptors = new ArrayList<>();

        interceptors.add(new GzipRequestInterceptor());

        return interceptors;

    }

}
