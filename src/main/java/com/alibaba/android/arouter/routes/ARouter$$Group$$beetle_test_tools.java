/*
 * Fills the router map for the "beetle_test_tools" group with two FRAGMENT routes and one ACTIVITY
 * route, each with no parameter types, priority -1 and extra Integer.MIN_VALUE.
 * ARouter$$Root$$mpetldeveloper points this group name here. Keys such as
 * "/beetle_test_tools/changeHost" are camel case while the stored paths are lower case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.etl.developer.GetDeviceInfoFragment;
import com.torsavex.beetle.mp.etl.developer.HostChangeFragment;
import com.torsavex.beetle.mp.etl.developer.ToolsShellActivity;

import java.util.Map;

public class ARouter$$Group$$beetle_test_tools implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/beetle_test_tools/changeHost", RouteMeta.build(RouteType.FRAGMENT, HostChangeFragment.class, "/beetle_test_tools/changehost", "beetle_test_tools", null, -1, -2147483648));
        atlas.put("/beetle_test_tools/deviceInfo", RouteMeta.build(RouteType.FRAGMENT, GetDeviceInfoFragment.class, "/beetle_test_tools/deviceinfo", "beetle_test_tools", null, -1, -2147483648));
        atlas.put("/beetle_test_tools/shell", RouteMeta.build(RouteType.ACTIVITY, ToolsShellActivity.class, "/beetle_test_tools/shell", "beetle_test_tools", null, -1, -2147483648));
    }
}
