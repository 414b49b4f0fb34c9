/*
 * Provides an UpgradeRequest through INSTANCE.get(), whose create() builds it with the private
 * constructor, and hands out the UpgradeApi service.
 */
package tech.cylavik.component.upgrade2.network;

import com.torsavex.crm.tech.utils.b_2;

import tech.cylavik.component.network.WuxianRequest;

public class UpgradeRequest extends WuxianRequest {

    private UpgradeApi mStringApi;

    private final static b_2<UpgradeRequest> INSTANCE = new b_2<UpgradeRequest>() {
        @Override
        protected UpgradeRequest create() {
            return new UpgradeRequest();
        }
    };

    private UpgradeRequest() {

    }

    public static UpgradeRequest getInstance() {
        return INSTANCE.get();
    }


    public UpgradeApi getUpgradeService() {
        // The service is built by createService on the first call, and the same instance is
        // returned afterwards.
        if (mStringApi == null) {
            mStringApi = createService(UpgradeApi.class);
        }
        return mStringApi;
    }
}
