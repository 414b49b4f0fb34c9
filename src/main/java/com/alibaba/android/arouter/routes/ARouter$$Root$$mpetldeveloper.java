/*
 * Maps "beetle_debug" and "beetle_test_tools" to their group classes, which hold this module's
 * debug activities and test-tool screens, loaded when a path in either group is needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$mpetldeveloper implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("beetle_debug", ARouter$$Group$$beetle_debug.class);
    routes.put("beetle_test_tools", ARouter$$Group$$beetle_test_tools.class);
  }
}
