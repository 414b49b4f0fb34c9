/*
 * Gives one shared client for the push API. It reuses WuxianRequest's service factory and supplies
 * test and stage base URLs. getInstance uses double-checked locking over a volatile field, and
 * getApi creates the PushApiService proxy on its first call and then returns the cached one.
 */
package com.torsavex.awesome.push.network;

import com.torsavex.awesome.network.WuxianRequest;

public class PushLaunchRequest extends WuxianRequest {
    private PushApiService api;
    private static volatile PushLaunchRequest instance;

    private PushLaunchRequest() {
    }

    public static PushLaunchRequest getInstance() {
        if (instance == null) {
            synchronized (PushLaunchRequest.class) {
                if (instance == null) {
                    instance = new PushLaunchRequest();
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
