/*
 * Maps "mp_bsl_router" to ARouter$$Group$$mp_bsl_router, whose check and degrade routes also
 * appear by interface name in ARouter$$Providers$$mpbslrouter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$mpbslrouter implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mp_bsl_router", ARouter$$Group$$mp_bsl_router.class);
  }
}
