/*
 * Registers the module's two providers under interface names, so ARouter can find them by service
 * type as well as by path. The DegradeService key is the library's hook for routes that cannot be
 * found, so DegradeServiceImpl handles those; the same paths appear in
 * ARouter$$Group$$mp_bsl_router.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.torsavex.beetle.mp.bsl.router.interceptor.ARouterAPIServiceImpl;
import com.torsavex.beetle.mp.bsl.router.interceptor.DegradeServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$mpbslrouter implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.torsavex.beetle.mp.bsal.api.ARouterAPIService", RouteMeta.build(RouteType.PROVIDER, ARouterAPIServiceImpl.class, "/mp_bsl_router/check", "mp_bsl_router", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/mp_bsl_router/degrade", "mp_bsl_router", null, -1, -2147483648));
  }
}
