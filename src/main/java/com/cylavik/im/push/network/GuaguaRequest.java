/*
 * Configures the network base for this module's REST calls. Responses are parsed with fastjson,
 * and every request passes through WuxianInterceptor for signing and headers. Two base URLs are
 * supplied through the getters for BaseRequest to use.
 */
package com.cylavik.im.push.network;

import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

import tech.cylavik.component.network.BaseRequest;

public abstract class GuaguaRequest extends BaseRequest {

    private final String onlineBaseUrl = "https://im.example/pigeon-rest-web/";
    private final String testBaseUrl = "http://test-api.example/pigeon-rest-web/";

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> factories = new ArrayList<>();
        // InitStringFieldAsEmpty makes fastjson fill missing string fields with empty strings
        // instead of null.
        Feature[] featureArray = {Feature.InitStringFieldAsEmpty};
        factories.add(FastJsonConverterFactory.create().setParserFeatures(featureArray));
        return factories;
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        //包含签名的拦截器
        interceptors.add(new WuxianInterceptor());
        return interceptors;
    }

    @Override
    protected String getOnlineBaseUrl() {
        return onlineBaseUrl;
    }

    @Override
    protected String getTestBaseUrl() {
        return testBaseUrl;
    }
}
