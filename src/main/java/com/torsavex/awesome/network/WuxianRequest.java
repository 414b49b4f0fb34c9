/*
 * Configures BaseRequest for one API with fixed online and test base URLs, fastjson conversion,
 * HTTPDNS resolution and one extra interceptor. It stays abstract, so concrete subclasses create
 * the services.
 */
package com.torsavex.awesome.network;

import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * 使用Retrofit+okhttp网络请求api集合
 *
 */
public abstract class WuxianRequest extends BaseRequest {
    /**
     * Both URLs are compile-time constants, so their values are available when BaseRequest's
     * constructor calls the getters before this class's instance initialization runs.
     */
    private final String BASE_URL_ONLINE = "https://api.example";
    private final String BASE_URL_TEST = "https://api-test.example";

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> factories = new ArrayList<>();
        // InitStringFieldAsEmpty makes fastjson start string fields as empty strings instead of
        // null when parsing.
        Feature[] features = {Feature.InitStringFieldAsEmpty};
        factories.add(FastJsonConverterFactory.create().setParserFeatures(features));
        return factories;
    }

    @Override
    protected String getOnlineBaseUrl() {
        return BASE_URL_ONLINE;
    }

    @Override
    protected String getTestBaseUrl() {
        return BASE_URL_TEST;
    }

    @Override
    protected Dns getDns() {
        return new TecentHttpDNS();
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();

        // Placed in the list before FingerprintInterceptor, which BaseRequest adds afterwards, so
        // it runs first on each request.
        interceptors.add(new WuxianInterceptor());
        return interceptors;
    }
}
