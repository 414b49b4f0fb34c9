/*
 * Builds one shared ApiService for the video flow by giving BaseRequest its base URLs,
 * interceptors, Gson converter, DNS resolver and proxy flag. The instance is built lazily on the
 * first getInstance call, and its constructor calls createService once. Callers reach the service
 * through getInstance().getApiService(). The debug flag of AQVideoRecordManager decides both
 * whether bodies are logged and whether a proxy is asked for.
 */
package com.torsavex.awesome.finance.aqvideo.http;

import android.util.Log;

import com.torsavex.awesome.finance.aqvideo.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo.utils.Singleton;
import com.torsavex.awesome.network.BaseRequest;
import com.torsavex.awesome.network.TecentHttpDNS;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequest extends BaseRequest {

    private static final String LOG_TAG = "ApiRequest";

    /**
     * create runs only when get is first called, so the service is built on first use, not when
     * the class loads.
     */
    private static final Singleton<ApiRequest> INSTANCE = new Singleton<ApiRequest>() {
        @Override
        protected ApiRequest create() {
            return new ApiRequest();
        }
    };

    private ApiService apiService;

    public static ApiRequest getInstance() {
        return INSTANCE.get();
    }

    /**
     * The constructor is private, so only the holder builds it; apiService is set here and never
     * reassigned.
     */
    private ApiRequest() {
        apiService = createService(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

    @Override
    protected String getOnlineBaseUrl() {
        return "https://api-gw.example";
    }

    @Override
    protected String getTestBaseUrl() {
        return "https://api-gw.example";
    }

    @Override
    protected String getStageBaseUrl() {
        return "https://api-gw-stage.example";
    }

    /**
     * Builds a new list on each call, with the common parameters interceptor always added first
     * and the logger after it.
     */
    @Override
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new CommonParametersInterceptor());
        // The debug flag is read when this list is built, so in debug each logged line, at BODY
        // level, goes to Log.e under LOG_TAG.
        if (AQVideoRecordManager.getInstance().isDebug()) {
            AppHttpLoggingInterceptor interceptor = new AppHttpLoggingInterceptor(new AppHttpLoggingInterceptor.Logger() {
                @Override
                public void log(String s) {
                    Log.e(LOG_TAG, s);
                }
            });
            interceptor.setLevel(AppHttpLoggingInterceptor.Level.BODY);
            interceptors.add(interceptor);
        }
        return interceptors;
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        // Gson is the only converter, so every response model is filled by field name or
        // SerializedName key.
        List<Converter.Factory> factories = new ArrayList<>();
        factories.add(GsonConverterFactory.create());
        return factories;
    }

    @Override
    protected Dns getDns() {
        return new TecentHttpDNS();
    }

    /**
     * Asks for a proxy only when the debug flag is on.
     */
    @Override
    protected boolean needProxy() {
        return AQVideoRecordManager.getInstance().isDebug();
    }
}
