/*
 * Builds one Retrofit instance per request object in the constructor, from hooks that subclasses
 * override: base URLs per environment, converter factories, interceptors and timeouts. The
 * environment is read once at construction, so changing EnvironmentConfig.environment later does
 * not affect objects that already exist. Subclasses then call createService to get Retrofit
 * proxies for their API interfaces.
 */
package tech.cylavik.component.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 请求基类：按 EnvironmentConfig.environment 选 baseUrl，子类提供 url、converter 与拦截器
 */
public abstract class BaseRequest {

    protected Retrofit retrofit;

    protected BaseRequest() {
        // Overridable methods run here, before subclass field initializers.
        try {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(getCustomClient());
            // Retrofit tries converter factories in the order they were added, so list order
            // decides which factory handles a type.
            for (Converter.Factory factory : getConverterFactory()) {
                builder.addConverterFactory(factory);
            }
            retrofit = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            // Construction errors, such as a base URL whose path does not end in "/", surface as
            // IllegalStateException, so no object is left without a retrofit.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null or unlisted environment falls back to the online URL.
     */
    private String getBaseUrl() {
        if (EnvironmentConfig.Environment.TEST == EnvironmentConfig.environment) {
            return getTestBaseUrl();
        } else if (EnvironmentConfig.Environment.PRE == EnvironmentConfig.environment) {
            return getPreBaseUrl();
        } else if (EnvironmentConfig.Environment.STAGE == EnvironmentConfig.environment) {
            return getStageBaseUrl();
        }
        return getOnlineBaseUrl();
    }

    protected abstract String getOnlineBaseUrl();

    protected abstract String getTestBaseUrl();

    /**
     * PRE falls back to the online URL and STAGE to the test URL unless a subclass overrides
     * these.
     */
    protected String getPreBaseUrl() {
        return getOnlineBaseUrl();
    }

    protected String getStageBaseUrl() {
        return getTestBaseUrl();
    }

    protected <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    protected List<Converter.Factory> getConverterFactory() {
        return new ArrayList<>();
    }

    protected List<Interceptor> getInterceptors() {
        return new ArrayList<>();
    }

    /**
     * All three timeouts are in seconds, because getCustomClient passes TimeUnit.SECONDS.
     */
    public long getConnectTimeout() {
        return 30L;
    }

    public long getReadTimeout() {
        return 30L;
    }

    public long getWriteTimeout() {
        return 30L;
    }

    OkHttpClient getCustomClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(getWriteTimeout(), TimeUnit.SECONDS);
        // Interceptors are added as application interceptors and run in list order.
        for (Interceptor interceptor : getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }
}
