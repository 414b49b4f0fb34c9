/*
 * Lazily created singleton that builds the UploadApi through BaseRequest and uses it to request
 * signed upload tokens. Default parameters are filled first through
 * KsCloudUploadEngine.applyDefaultParams. It overrides the converters to use FastJson only, adds a
 * HeaderInterceptor to the inherited interceptors, and supplies the online and test base URLs.
 */
package com.torsavex.awesome.file.upload.kscloud;

import com.torsavex.awesome.network.BaseRequest;
import com.torsavex.awesome.network.fastjson.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class StorageRequest extends BaseRequest {

    /**
     * Static but assigned in the private constructor, so it is set once the singleton exists.
     */
    private static UploadApi uploadApi;

    private static volatile StorageRequest instance;

    /**
     * Double-checked locking on the volatile instance creates one StorageRequest even under
     * concurrent first calls.
     */
    public static StorageRequest getInstance() {
        if (instance == null) {
            synchronized (StorageRequest.class) {
                if (instance == null) {
                    instance = new StorageRequest();
                }
            }
        }
        return instance;
    }

    private StorageRequest() {
        super();
        uploadApi = createService(UploadApi.class);
    }

    public Call<BaseResponse<UploadTokenEntity>> requestUploadToken(Map<String, Object> parameters,
                                                                    String[] filenames) {
        // The parameters map is filled in place before the call is built; UploadController passes
        // a fresh copy, so the caller's own map is untouched.
        return uploadApi.requestUploadToken(
            KsCloudUploadEngine.applyDefaultParams(parameters), filenames
        );
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> factories = new ArrayList<>();
        FastJsonConverterFactory fastJsonConverterFactory = FastJsonConverterFactory.create();
        factories.add(fastJsonConverterFactory);
        return factories;
    }

    @Override
    protected List<Interceptor> getInterceptors() {
        // Extends the list from BaseRequest rather than replacing it, so the inherited
        // interceptors come before the header one.
        List<Interceptor> interceptors = super.getInterceptors();
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        interceptors.add(headerInterceptor);
        return interceptors;
    }

    @Override
    protected String getOnlineBaseUrl() {
        return "https://storage-cloud.example";
    }

    @Override
    protected String getTestBaseUrl() {
        return "https://storage-test.example";
    }
}
