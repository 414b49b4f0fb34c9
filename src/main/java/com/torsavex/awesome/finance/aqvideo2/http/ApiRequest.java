/*
 * Builds this module's single HTTP client on top of BaseRequest by filling its hooks: the test,
 * stage and online base URLs, a DNS resolver, a Gson converter and the interceptor list. The
 * private constructor first rebuilds the inherited retrofit with 30-second timeouts and then
 * creates the ApiService proxy that getApiService returns. Instances come only from getInstance
 * through the Singleton wrapper. The isDebug flag of AQVideoRecordManager turns on the proxy hook
 * and adds request logging.
 */
package com.torsavex.awesome.finance.aqvideo2.http;

import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.network.BaseRequest;
import com.torsavex.awesome.network.TecentHttpDNS;
import com.torsavex.awesome.utils.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequest extends BaseRequest {
    private static final String LOG_TAG = "ApiRequest";

    /**
     * 测试环境 外网环境
     */
    public static final String TEST_HOST = "https://gateway-test.example/";

    /**
     * 预发环境 外网环境
     */
    public static final String STAGE_HOST = "https://gateway-stage.example/";

    /**
     * 正式环境 外网环境
     */
    public static final String ONLINE_HOST = "https://gateway.example/";

    /**
     * mock地址
     */
    public static final String MOCK_HOST = "http://mock.example";

    private ApiService apiService;

    /**
     * initClient has to run before createService, so the service is created only after retrofit
     * has been replaced by the copy with the longer timeouts.
     */
    private ApiRequest() {

        initClient();

        apiService = createService(ApiService.class);
    }

    /**
     * The constructor is private, so this factory is the only place an ApiRequest is made;
     * Singleton.get calls create to obtain it.
     */
    private static final Singleton<ApiRequest> INSTANCE = new Singleton<ApiRequest>() {
        @Override
        protected ApiRequest create() {
            return new ApiRequest();
        }
    };

    public static ApiRequest getInstance() {
        return INSTANCE.get();
    }

    private void initClient() {
        // If the call factory is not an OkHttpClient, retrofit is left unchanged and the 30-second
        // timeouts are not applied; newBuilder copies the existing client's settings, so only the
        // three timeouts differ.
        if (retrofit.callFactory() != null && retrofit.callFactory() instanceof OkHttpClient) {
            OkHttpClient client = ((OkHttpClient) retrofit.callFactory())
                    .newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Retrofit instances cannot be changed, so a rebuilt copy with the new client replaces
            // the field.
            retrofit = retrofit.newBuilder()
                    .client(client)
                    .build();
        }
    }
    public ApiService getApiService() {
        return apiService;
    }


    @Override
    protected String getTestBaseUrl() {
        return ApiRequest.TEST_HOST;
    }

    @Override
    protected String getStageBaseUrl() {
        return ApiRequest.STAGE_HOST;
    }

    @Override
    protected String getOnlineBaseUrl() {
        return ApiRequest.ONLINE_HOST;
    }

    /**
     * Returns true only when AQVideoRecordManager reports debug mode, and false otherwise.
     */
    @Override
    protected boolean needProxy() {
        return AQVideoRecordManager.getInstance().isDebug();
    }

    /**
     * Returns a new resolver object on every call.
     */
    @Override
    protected Dns getDns() {
        return new TecentHttpDNS();
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> converterFactoryList = new ArrayList<>();
        converterFactoryList.add(GsonConverterFactory.create());
        return converterFactoryList;
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> interceptorList = new ArrayList<>();
        // The common-parameters interceptor is always first in the list; the logging interceptor,
        // when present, comes after it.
        interceptorList.add(new CommonParametersInterceptor());
        //网络日志
        boolean isDebugVersion = AQVideoRecordManager.getInstance().isDebug();
        if (isDebugVersion) {
            AppHttpLoggingInterceptor loggingInterceptor = new AppHttpLoggingInterceptor(
                    new AppHttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Log.e("ApiRequest", message);
                        }
                    }
            );
            // Each message is written with Log.e under the ApiRequest tag; this interceptor is
            // added only when isDebug is true.
            loggingInterceptor.setLevel(AppHttpLoggingInterceptor.Level.BODY);
            interceptorList.add(loggingInterceptor);
        }
        return interceptorList;
    }




}
