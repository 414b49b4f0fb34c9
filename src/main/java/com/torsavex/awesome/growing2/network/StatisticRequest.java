/*
 * Singleton BaseRequest subclass that supplies the statistics upload client's settings: two base
 * URLs, an interceptor list, a fastjson converter and a DNS resolver. It exposes one upload method
 * that chooses the test or online endpoint per call. apiService is created through createService
 * when the holder builds the instance, which happens on the first getInstance call.
 */
package com.torsavex.awesome.growing2.network;

import com.torsavex.awesome.network.BaseRequest;
import com.torsavex.awesome.network.EnvironmentConfig;
import com.torsavex.awesome.network.GzipRequestInterceptor;
import com.torsavex.awesome.network.TecentHttpDNS;
import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class StatisticRequest extends BaseRequest {

    private StatisticApiService apiService = createService(StatisticApiService.class);

    private static class Holder {
        private static final StatisticRequest instance = new StatisticRequest();

        static StatisticRequest get() {
            return StatisticRequest.Holder.instance;
        }
    }

    /**
     * The nested holder class defers construction until first use, and JVM class initialisation
     * makes that single construction thread-safe.
     */
    public static StatisticRequest getInstance() {
        return StatisticRequest.Holder.get();
    }

    @Override
    protected String getTestBaseUrl() {
        return "https://go-tracker.example";
    }

    @Override
    protected String getOnlineBaseUrl() {
        return "https://t.tracker.example";
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> list = new ArrayList<>();
        // Each call builds new interceptor instances; RequestInterceptor is listed before
        // GzipRequestInterceptor.
        list.add(new RequestInterceptor());
        list.add(new GzipRequestInterceptor());
        return list;
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> list = new ArrayList<>();
        list.add(FastJsonConverterFactory.create());
        return list;
    }


    @Override
    protected Dns getDns() {
        return new TecentHttpDNS();
    }

    /**
     * The environment is read on every call, so changing EnvironmentConfig.currentEnvironment redirects
     * later uploads. The upload is asynchronous, and its result arrives through callback.
     */
    public void sendStatistic(JSONObject jsonObject, ResponseCallback<BaseResponse> callback) {
        String content = jsonObject.toString();
        // The body is plain JSON, not a FormBody, so RequestInterceptor adds no form fields to its
        // sign.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // test and stage environments use their own endpoint
        if (EnvironmentConfig.Environment.TEST == EnvironmentConfig.currentEnvironment ||
                EnvironmentConfig.Environment.STAGE == EnvironmentConfig.currentEnvironment) {
            apiService.uploadTest(body).enqueue(callback);
        } else {
            apiService.uploadOnline(body).enqueue(callback);
        }
    }
}
