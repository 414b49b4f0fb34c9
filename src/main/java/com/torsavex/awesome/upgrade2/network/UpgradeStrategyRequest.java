/*
 * Follows the same singleton and lazy-service pattern as UpgradeRequest. It overrides the online,
 * test and stage base URLs, so the same UpgradeApi paths go to a different host. WuxianRequest
 * decides which of the three is used.
 */
package com.torsavex.awesome.upgrade2.network;

import com.torsavex.awesome.network.WuxianRequest;
import com.torsavex.awesome.utils.Singleton;

public class UpgradeStrategyRequest extends WuxianRequest {

    private static final Singleton<UpgradeStrategyRequest> sInstance = new Singleton<UpgradeStrategyRequest>() {
        @Override
        protected UpgradeStrategyRequest create() {
            return new UpgradeStrategyRequest();
        }
    };

    public static UpgradeStrategyRequest getInstance() {
        return sInstance.get();
    }

    private UpgradeApi service;

    private UpgradeStrategyRequest() {
    }

    public UpgradeApi getService() {
        if (service == null) {
            service = createService(UpgradeApi.class);
        }
        return service;
    }


    /**
     * Production host, used in place of the inherited default.
     */
    @Override
    protected String getOnlineBaseUrl() {
        return "https://api.example";
    }

    @Override
    protected String getTestBaseUrl() {
        return "https://mci-apiservice.test.example";
    }

    @Override
    protected String getStageBaseUrl() {
        return "https://mci-apiservice.stage.example";
    }
}
