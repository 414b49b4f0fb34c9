/*
 * Registers the two PROVIDER routes of the "mp_bsl_router" group, check and degrade.
 * ARouter$$Providers$$mpbslrouter registers the same classes and paths by interface name, so a
 * lookup by path here and one by interface there reach the same implementation class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.bsl.router.interceptor.ARouterAPIServiceImpl;
import com.torsavex.beetle.mp.bsl.router.interceptor.DegradeServiceImpl;

import java.util.Map;

public class ARouter$$Group$$mp_bsl_router implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/mp_bsl_router/check", RouteMeta.build(RouteType.PROVIDER, ARouterAPIServiceImpl.class, "/mp_bsl_router/check", "mp_bsl_router", null, -1, -2147483648));
        atlas.put("/mp_bsl_router/degrade", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/mp_bsl_router/degrade", "mp_bsl_router", null, -1, -2147483648));
    }
}
