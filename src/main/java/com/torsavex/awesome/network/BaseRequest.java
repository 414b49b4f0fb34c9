/*
 * Builds one Retrofit instance per object: the constructor picks a base URL from the global
 * environment setting, derives an OkHttpClient from the shared base client, and adds the converter
 * and call-adapter factories the subclass supplies. Subclasses customize it through overridable
 * hooks for base URLs, interceptors, DNS, pinning, TLS, timeouts and a final builder hook. All of
 * these hooks are called from this constructor, so they run before the subclass's own constructor
 * body and non-constant field initializers and must not depend on that state. Services are then
 * obtained through createService.
 */
package com.torsavex.awesome.network;

import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit+okhttp网络请求baseApi，使用时必须继承此类
 *
 */
public abstract class BaseRequest {
    /**
     * Built in the constructor. If building fails, the constructor throws and no instance is
     * created.
     */
    protected Retrofit retrofit;

    /**
     * 构筑retrofit
     *
     */
    protected BaseRequest() {
        // Any failure while building is rethrown as IllegalStateException, so no half-built
        // instance is returned. Examples are a malformed base URL or one whose path does not end
        // in '/', which Retrofit rejects.
        try {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(getBaseUrl()).client(getCustomClient());
            // Factories are added in list order, and Retrofit asks them in that order, so the
            // first factory able to handle a type wins.
            for (Converter.Factory factory : getConverterFactory()) {
                builder.addConverterFactory(factory);
            }

            for (CallAdapter.Factory factory : getCallAdapterFactory()) {
                builder.addCallAdapterFactory(factory);
            }
            retrofit = builder.build();

        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * The static environment field starts as null, and an unset or unmatched value falls through
     * to the online URL. For example, STAGE calls getStageBaseUrl, which by default returns the
     * test URL.
     */
    private String getBaseUrl() {
        String baseUrl = null;
        if (EnvironmentConfig.Environment.ONLINE ==
                EnvironmentConfig.currentEnvironment) {
            baseUrl = getOnlineBaseUrl();
        } else if (EnvironmentConfig.Environment.TEST ==
                EnvironmentConfig.currentEnvironment) {
            baseUrl = getTestBaseUrl();
        } else if (EnvironmentConfig.Environment.PRE == EnvironmentConfig.currentEnvironment) {
            baseUrl = getPreBaseUrl();
        }else if (EnvironmentConfig.Environment.STAGE == EnvironmentConfig.currentEnvironment) {
            baseUrl = getStageBaseUrl();
        } else {
            baseUrl = getOnlineBaseUrl();
        }
        return baseUrl;
    }

    /**
     * 获取线上环境的baseUrl
     *
     */
    protected abstract String getOnlineBaseUrl();

    /**
     * 子类可覆盖，获取预发环境的baseUrl
     *
     */
    protected String getPreBaseUrl() {
        return getOnlineBaseUrl();
    }

    /**
     * 获取测试环境的baseUrl
     *
     */
    protected abstract String getTestBaseUrl();

    /**
     * 子类可覆盖，自定义环境时重写
     *
     */
    protected String getStageBaseUrl() {
        return getTestBaseUrl();
    }

    /**
     * Each value is used as the host pattern and each key as the pin. A null or empty map yields
     * null, which leaves pinning unconfigured.
     */
    private CertificatePinner pinCertificateInternal() {
        HashMap<String, String> pinMap = pinCertificate();
        CertificatePinner certificatePinner = null;
        if (pinMap != null && pinMap.size() > 0) {
            CertificatePinner.Builder builder = new CertificatePinner.Builder();
            for (Map.Entry<String, String> entry : pinMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.add(value, key);
            }
            certificatePinner = builder.build();
        }
        return certificatePinner;
    }

    /**
     * Only usable after the constructor has completed, since retrofit is assigned there.
     */
    protected <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    /**
     * 子类可覆盖,添加自定义的Converter.Factory
     *
     */
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> factories = new ArrayList<>();
        return factories;
    }

    /**
     * 子类可覆盖,添加自定义的CallAdapter.Factory
     *
     */
    public List<CallAdapter.Factory> getCallAdapterFactory() {
        List<CallAdapter.Factory> factories = new ArrayList<>();
        return factories;
    }

    /**
     * 设置连接超时时间
     *
     */
    public long getConnectTimeout() {
        return 0L;
    }

    /**
     * 设置读超时时间
     *
     */
    public long getReadTimeout() {
        return 0L;
    }

    /**
     * 设置写超时时间
     *
     */
    public long getWriteTimeout() {
        return 0L;
    }

    /**
     * 添加一些针对客户端的操作
     *
     */
    public void hookOkHttpClientPoint(OkHttpClient.Builder builder) {
    }

    /**
     * 获取自定义OkHttpClient
     *
     */
    OkHttpClient getCustomClient() {
        // newBuilder shares the base client's connection pool and dispatcher, while settings
        // changed here do not touch the shared client.
        OkHttpClient.Builder clientBuilder = OkHttpClientFactory.client.newBuilder();
        if (!needProxy()) {
            clientBuilder.proxy(Proxy.NO_PROXY);
        }

        List<Interceptor> interceptors = getInterceptors();
        for (Interceptor interceptor : interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }
        // Added after the subclass interceptors, so on each outgoing request it runs after them
        // and sees the request as they left it.
        clientBuilder.addInterceptor(new FingerprintInterceptor());
        // Each hook below is called once to test and again to get the value, so hooks should
        // return consistent results. A hook that builds a new object per call yields the second
        // one.
        if (getDns() != null) {
            clientBuilder.dns(getDns());
        }

        if (getEventListenerFactory() != null) {
            clientBuilder.eventListenerFactory(getEventListenerFactory());
        }

        if (pinCertificateInternal() != null) {
            clientBuilder.certificatePinner(pinCertificateInternal());
        }
        if (getSSLSocketFactory() != null) {
            // The default trust manager is passed with the subclass's socket factory because
            // OkHttp takes a trust manager together with a custom SSLSocketFactory.
            clientBuilder.sslSocketFactory(getSSLSocketFactory(), trustManager);
        }

        // 设置https验证
        if (getHostnameVerifier() != null) {
            clientBuilder.hostnameVerifier(getHostnameVerifier());
        }

        //设置超时连接时常
        if (getConnectTimeout() > 0) {
            // Timeouts are in seconds. For example, getConnectTimeout returning 10 gives a
            // 10-second connect timeout, while 0 or a negative value keeps the 30 seconds from the
            // shared client.
            clientBuilder.connectTimeout(getConnectTimeout(), TimeUnit.SECONDS);
        }

        //设置响应时常
        if (getReadTimeout() > 0) {
            clientBuilder.readTimeout(getReadTimeout(), TimeUnit.SECONDS);
        }

        //设置写入时常
        if (getWriteTimeout() > 0) {
            clientBuilder.writeTimeout(getWriteTimeout(), TimeUnit.SECONDS);
        }

        // Runs last, so anything it sets overrides all the settings applied above.
        hookOkHttpClientPoint(clientBuilder);

        return clientBuilder.build();
    }

    /**
     * 使用系统默认的证书校验，配合子类提供的SSLSocketFactory使用
     */
    private final X509TrustManager trustManager = defaultTrustManager();

    /**
     * A null KeyStore selects the platform's default trust store, and the first X509TrustManager
     * found is returned. If none exists or setup fails, the IllegalStateException propagates out
     * of the BaseRequest constructor.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * 子类可覆盖，是否使用系统代理
     *
     */
    protected boolean needProxy() {
        // Returning false sets Proxy.NO_PROXY so requests bypass any system proxy. True keeps the
        // shared client's proxy behavior.
        return true;
    }

    /**
     * 需要额外添加的拦截器,url拼接参数等操作
     *
     */
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        return interceptors;
    }

    /**
     * 自定义dns设置
     *
     */
    protected Dns getDns() {
        return null;
    }

    /**
     * 添加事件时间监听，请求到结束，中间所有经过的周期
     *
     */
    protected EventListener.Factory getEventListenerFactory() {
        return null;
    }

    /**
     * 证书锁定，key为证书pin，value为域名
     *
     */
    protected HashMap<String, String> pinCertificate() {
        return null;
    }

    /**
     * 自定义SSLSocketFactory
     *
     */
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    /**
     * 验证hostName
     *
     */
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

}
