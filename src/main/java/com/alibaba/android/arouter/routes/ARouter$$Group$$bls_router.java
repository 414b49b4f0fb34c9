/*
 * Registers two PROVIDER routes for the "bls_router" group, which ARouter$$Root$$mpbslpush maps
 * here alongside bls_push; keys are camel case while stored paths are lower case, so
 * "/bls_router/openWeb" is recorded as "/bls_router/openweb".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.bsl.push.router.RouterOpenWebView;
import com.torsavex.beetle.mp.bsl.push.router.RouterRefreshWeb;

import java.util.Map;

public class ARouter$$Group$$bls_router implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/bls_router/openWeb", RouteMeta.build(RouteType.PROVIDER, RouterOpenWebView.class, "/bls_router/openweb", "bls_router", null, -1, -2147483648));
        atlas.put("/bls_router/refreshWeb", RouteMeta.build(RouteType.PROVIDER, RouterRefreshWeb.class, "/bls_router/refreshweb", "bls_router", null, -1, -2147483648));
    }
}
