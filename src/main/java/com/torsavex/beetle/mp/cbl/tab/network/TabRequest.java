/*
 * Shared request client, reached through getInstance, that builds the TabAPI service in its
 * private constructor and supplies TabRequestInterceptor as its custom interceptor. The base URL
 * comes from the hook for the current environment, and the online and pre hooks return the same
 * host.
 */
package com.torsavex.beetle.mp.cbl.tab.network;

import com.torsavex.galaxy.common.base.Singleton;
import com.torsavex.galaxy.network.ext.XBaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class TabRequest extends XBaseRequest {

    private static final Singleton<TabRequest> singleton = new Singleton<TabRequest>() {
        @Override
        protected TabRequest create() {
            return new TabRequest();
        }
    };

    private TabAPI api;

    public static TabRequest getInstance() {
        return singleton.get();
    }

    private TabRequest() {
        api = createService(TabAPI.class);
    }

    @Override
    public List<Interceptor> getCustomInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new TabRequestInterceptor());
        return interceptors;
    }

    public TabAPI getApi() {
        return api;
    }

    @Override
    protected String getOnlineBaseUrl() {
        return "https://irobotapi.vendor.example/";
    }

    @Override
    protected String getPreBaseUrl() {
        return "https://irobotapi.vendor.example/";
    }

    @Override
    protected String getTestBaseUrl() {
        // Test builds use a separate host, but because both TabAPI methods take an absolute @Url,
        // these base URLs matter only for relative paths.
        return "https://irobotapi.vendor-cloud.example/";
    }
}
