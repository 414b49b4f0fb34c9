/*
 * Configures the Retrofit-based SttService for speech-to-text calls by overriding BaseRequest
 * hooks. It sets Gson conversion, a common-parameter interceptor and a DNS resolver. Full body
 * logging and the proxy are enabled only when AQVideoRecordManager reports debug mode. The request
 * object is a lazily created singleton, and the service is built once in its constructor and
 * returned unchanged afterwards.
 */
package com.torsavex.awesome.finance.stt.http;

import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.http.AppHttpLoggingInterceptor;
import com.torsavex.awesome.finance.aqvideo2.http.CommonParametersInterceptor;
import com.torsavex.awesome.network.BaseRequest;
import com.torsavex.awesome.network.TecentHttpDNS;
import com.torsavex.awesome.utils.Singleton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class SttRequest extends BaseRequest {

    private SttService sttService;
    /**
     * The Singleton helper calls create on first get and returns that same object afterwards.
     */
    private static final Singleton<SttRequest> singleton = new Singleton<SttRequest>() {
        @Override
        protected SttRequest create() {
            return new SttRequest();
        }
    };

    public static SttRequest getInstance() {
        return singleton.get();
    }

    private SttRequest() {
        // Built once here; every getSttService call returns this same service.
        sttService = createService(SttService.class);
    }

    public SttService getSttService() {
        return sttService;
    }

    @Override
    protected boolean needProxy() {
        // The proxy follows the debug flag at the time BaseRequest asks for it.
        return AQVideoRecordManager.getInstance().isDebug();
    }

    @Override
    protected String getOnlineBaseUrl() {
        return "https://callcenter-broker.example";
    }

    @Override
    protected String getStageBaseUrl() {
        return "https://callcenter-broker.stage.example";
    }

    @Override
    protected String getTestBaseUrl() {
        return "https://callcenter-broker.test.example";
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        // Gson is the only converter supplied.
        List<Converter.Factory> converter = new ArrayList<>();
        converter.add(GsonConverterFactory.create());
        return converter;
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        // The common-parameter interceptor is always first in the list, ahead of the optional
        // logger.
        interceptors.add(new CommonParametersInterceptor());
        if (AQVideoRecordManager.getInstance().isDebug()) {
            // 打印日志的拦截器
            AppHttpLoggingInterceptor httpLoggingInterceptor = new AppHttpLoggingInterceptor(new AppHttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.e("SttRequest", message);
                }
            });

            // BODY level logs whole request and response bodies at error level, and only in debug
            // mode.
            httpLoggingInterceptor.setLevel(AppHttpLoggingInterceptor.Level.BODY);
            interceptors.add(httpLoggingInterceptor);
        }
        return interceptors;
    }

    @Override
    protected Dns getDns() {
        // Each call returns a new resolver instance.
        return new TecentHttpDNS();
    }
}
