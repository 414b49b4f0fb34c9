/*
 * Builds the single Retrofit client used for the package API. The first getInstance call
 * constructs the instance, and its field initializer reads EnvironmentConfig.currentEnvironment
 * and WVCache's config at that moment. Base URL and HTTP client therefore stay fixed for the rest
 * of the process. getPackageApi asks that Retrofit for an IPackageApi implementation.
 */
package com.torsavex.awesome.rncache.remote;

import com.torsavex.awesome.network.EnvironmentConfig;
import com.torsavex.awesome.network.GzipRequestInterceptor;
import com.torsavex.awesome.rncache.Config;
import com.torsavex.awesome.rncache.WVCache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class PackageService {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance,
     * including its retrofit field.
     */
    private static volatile PackageService instance;

    private PackageService() {
    }

    public static PackageService getInstance() {
        if (instance == null) {
            synchronized (PackageService.class) {
                if (instance == null) {
                    instance = new PackageService();
                }
            }
        }
        return instance;
    }


    public static IPackageApi getPackageApi() {
        return getInstance().createService(IPackageApi.class);
    }

    /**
     * A null environment, ONLINE and any unlisted value all map to the production host. PRE gets
     * the preview host, and TEST and STAGE share the test host.
     */
    private String resolveBaseUrl() {
        EnvironmentConfig.Environment environment = EnvironmentConfig.currentEnvironment;
        if (environment == null) {
            return "https://api.service.example";
        }

        switch (environment) {
            case PRE:
                return "https://api-preview.service.example";
            case TEST:
            case STAGE:
                return "https://api-test.service.example";
            case ONLINE:
                return "https://api.service.example";
            default:
                return "https://api.service.example";
        }
    }

    /**
     * Runs during the private constructor, so both helpers are called once per process, on the
     * thread that first calls getInstance.
     */
    protected final Retrofit retrofit =
            new Retrofit.Builder()
                    .baseUrl(resolveBaseUrl())
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .client(createHttpClient())
                    .build();

    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }


    /**
     * Starts from a client with 60 s read, connect and write timeouts. It then adds gzip request
     * handling and, only when the config supplies one, an event listener factory for metrics.
     */
    OkHttpClient createHttpClient() {
        OkHttpClient baseClient = new OkHttpClient.Builder()
                .readTimeout(Long.parseLong("60"), TimeUnit.SECONDS)
                .connectTimeout(Long.parseLong("60"), TimeUnit.SECONDS)
                .writeTimeout(Long.parseLong("60"), TimeUnit.SECONDS)
                .build();
        OkHttpClient.Builder okHttpBuilder = baseClient.newBuilder();
        okHttpBuilder.addInterceptor(new GzipRequestInterceptor());

        // try to set metrics listener
        Config config = WVCache.getInstance().getConfig();
        if (config != null && config.getEventListenerFactory() != null) {
            okHttpBuilder.eventListenerFactory(config.getEventListenerFactory());
        }
        return okHttpBuilder.build();
    }


}
