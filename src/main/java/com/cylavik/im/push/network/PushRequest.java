/*
 * Provides one PushRequest through the Singleton helper. getApiService builds the PushApiService
 * proxy on its first call and reuses it afterwards, and the private constructor forces callers
 * through getInstance.
 */
package com.cylavik.im.push.network;

import tech.cylavik.component.common.utils.Singleton;

public class PushRequest extends GuaguaRequest {
    private static final Singleton<PushRequest> instance = new Singleton<PushRequest>() {
        @Override
        protected PushRequest create() {
            return new PushRequest();
        }
    };

    public static PushRequest getInstance() {
        return instance.get();
    }

    private PushApiService apiService;

    public PushApiService getApiService() {
        if (apiService == null) {
            apiService = createService(PushApiService.class);
        }
        return apiService;
    }

    private PushRequest() {
    }
}
