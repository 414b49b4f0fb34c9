/*
 * Keeps its own singleton and cached PushApiService, built the same lazy way as PushLaunchRequest.
 * It is a separate instance even though both classes return identical test and stage base URLs.
 */
package com.torsavex.awesome.push.network;

import com.torsavex.awesome.network.WuxianRequest;

public class PushRequest extends WuxianRequest {
    private PushApiService api;
    private static volatile PushRequest instance;

    private PushRequest() {
    }

    public static PushRequest getInstance() {
        if (instance == null) {
            synchronized (PushRequest.class) {
                if (instance == null) {
                    instance = new PushRequest();
                }
            }
        }
        return instance;
    }

    public PushApiService getApi() {
        if (api == null) {
            api = createService(PushApiService.class);
        }
        return api;
    }

    @Override
    protected String getTestBaseUrl() {
        return "https://app-push-api.test.example";
    }

    @Override
    protected String getStageBaseUrl() {
        return "https://app-push-api.stage.example";
    }
}
