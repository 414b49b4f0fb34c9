/*
 * Network client for the user center. The constructor builds the UserCenterApi once through the
 * inherited createService, and the shared instance hands it out via getApi. It always adds a
 * signing interceptor, adds a second one only when the global environment type is 110, and
 * supplies one base URL per environment to XBaseRequest.
 */
package com.torsavex.beetle.mp.bsl.uc.network;

import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsl.network.KongNetKeeperInterceptor;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Singleton;
import com.torsavex.galaxy.network.ext.XBaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class UserCenterRequest extends XBaseRequest {
    private static final Singleton<UserCenterRequest> INSTANCE = new Singleton<UserCenterRequest>() {
        @Override
        protected UserCenterRequest create() {
            return new UserCenterRequest();
        }
    };
    private UserCenterApi api;

    public static UserCenterRequest getInstance() {
        return INSTANCE.get();
    }

    @Override
    public List<Interceptor> getCustomInterceptors() {
        // Builds a new list on each call, with the signing interceptor first so it comes before
        // the conditional one.
        List<Interceptor> interceptors = new ArrayList<>();
        // 签名拦截器设置
        interceptors.add(new SignInterceptor());
        if (Common.getService(IGlobalService.class).getGlobalConfig().getEnvType() == 110) {
            interceptors.add(new KongNetKeeperInterceptor());
        }
        return interceptors;
    }

    public UserCenterApi getApi() {
        return api;
    }

    @Override
    protected String getOnlineBaseUrl() {
        return "https://user.example/";
    }

    @Override
    protected String getPreBaseUrl() {
        return "https://user.example/";
    }

    @Override
    protected String getStageBaseUrl() {
        return "https://sso-server-dev-a.stage.example";
    }

    @Override
    protected String getTestBaseUrl() {
        return "https://sso-server-dev-a.test.example/";
    }

    private UserCenterRequest() {
        // The api is created only here, so every getApi call on the shared instance returns the
        // same object.
        api = createService(UserCenterApi.class);
    }
}
