/*
 * Single lazily built client of the key service: it gives BaseRequest a fastjson converter and an
 * online and a test base url, and builds the UploadApiService through createService.
 */
package com.torsavex.awesome.file.upload.spectre.network;

import com.torsavex.awesome.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Converter;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * Single shared client of the storage service's key service (the storage cloud hosts, as the
 * token client of the cloud upload).
 */
public class UploadRequest extends BaseRequest {

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile UploadRequest instance;

    private final UploadApiService apiService;

    public static UploadRequest getInstance() {
        if (instance == null) {
            synchronized (UploadRequest.class) {
                if (instance == null) {
                    // The second null check inside the lock makes threads racing here share one
                    // instance.
                    instance = new UploadRequest();
                }
            }
        }
        return instance;
    }

    private UploadRequest() {
        super();
        // Built after super(), so createService runs once BaseRequest's own constructor has
        // finished.
        apiService = createService(UploadApiService.class);
    }

    public UploadApiService getApiService() {
        return apiService;
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        List<Converter.Factory> factories = new ArrayList<>();
        // Maps the JSON answer onto UploadTokenModel through its @JSONField names.
        factories.add(FastJsonConverterFactory.create());
        return factories;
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
