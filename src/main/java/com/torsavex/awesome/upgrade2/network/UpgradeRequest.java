/*
 * Lazily creates one UpgradeRequest per process, which builds the UpgradeApi service once on first
 * use. Because no base URL method is overridden, the base URLs are the inherited WuxianRequest
 * ones.
 */
package com.torsavex.awesome.upgrade2.network;

import com.torsavex.awesome.network.WuxianRequest;
import com.torsavex.awesome.utils.Singleton;

public class UpgradeRequest extends WuxianRequest {

    private static final Singleton<UpgradeRequest> sInstance = new Singleton<UpgradeRequest>() {
        @Override
        protected UpgradeRequest create() {
            return new UpgradeRequest();
        }
    };

    public static UpgradeRequest getInstance() {
        return sInstance.get();
    }

    private UpgradeApi service;

    private UpgradeRequest() {
    }

    /**
     * The service is created on the first call and the same instance is returned after that.
     */
    public UpgradeApi getService() {
        if (service == null) {
            service = createService(UpgradeApi.class);
        }
        return service;
    }
}
