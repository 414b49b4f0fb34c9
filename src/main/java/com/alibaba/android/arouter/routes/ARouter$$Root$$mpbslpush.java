/*
 * Maps "bls_push" and "bls_router" to their group classes, so one module root serves two groups of
 * PROVIDER routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$mpbslpush implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bls_push", ARouter$$Group$$bls_push.class);
    routes.put("bls_router", ARouter$$Group$$bls_router.class);
  }
}
