/*
 * Supplies the Retrofit setup for the cloud disk endpoints on top of BaseRequest. It provides the
 * online and test base addresses, a fastjson converter and the signing interceptor, and hands out
 * a CloudDiskApiService that is built once and cached. Callers reach it through getInstance and
 * then getApiService.
 */
package com.cylavik.im.upload.network.cloudDisk;

import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

import tech.cylavik.component.common.utils.Singleton;
import tech.cylavik.component.network.BaseRequest;

public class CloudDiskRequest extends BaseRequest {
    private CloudDiskApiService apiService;

    public static CloudDiskRequest getInstance() {
        return instance.get();
    }

    private static final Singleton<CloudDiskRequest> instance = new Singleton<CloudDiskRequest>() {
        @Override
        protected CloudDiskRequest create() {
            return new CloudDiskRequest();
        }
    };

    public CloudDiskApiService getApiService() {
        // Created through createService on the first call and reused after that.
        if (apiService == null) {
            apiService = createService(CloudDiskApiService.class);
        }
        return apiService;
    }

    @Override
    protected String getOnlineBaseUrl() {
        return onlineBaseUrl;
    }

    @Override
    protected String getTestBaseUrl() {
        return testBaseUrl;
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> converterFactorys = new ArrayList<Converter.Factory>();
        // InitStringFieldAsEmpty makes fastjson start String fields as empty strings, so fields
        // missing from a response read as "" rather than null.
        Feature[] features = {Feature.InitStringFieldAsEmpty};
        converterFactorys.add(FastJsonConverterFactory.create().setParserFeatures(features));
        return converterFactorys;
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        List<Interceptor> interceptorList = new ArrayList<Interceptor>();
        // Every request made by this client passes through CloudDiskSignInterceptor, which adds
        // the sign parameter and the configured headers.
        interceptorList.add(new CloudDiskSignInterceptor());
        return interceptorList;
    }

    private final String onlineBaseUrl = "https://im.example/pigeon-rest-web/";
    private final String testBaseUrl = "http://test-api.example/pigeon-rest-web/";

    private CloudDiskRequest() {

    }

}
