/*
 * Fills the router map with the three ACTIVITY routes of the "beetle_debug" group when that group
 * is loaded; ARouter$$Root$$mpetldeveloper maps the group name to this class. Map keys keep camel
 * case while each RouteMeta stores a lower-case path, so "/beetle_debug/wxWork" is recorded as
 * "/beetle_debug/wxwork".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.etl.developer.PingTestActivity;
import com.torsavex.beetle.mp.etl.developer.SettingDebugActivity;
import com.torsavex.beetle.mp.etl.developer.WeWorkShareTestActivity;

import java.util.Map;

public class ARouter$$Group$$beetle_debug implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/beetle_debug/page", RouteMeta.build(RouteType.ACTIVITY, SettingDebugActivity.class, "/beetle_debug/page", "beetle_debug", null, -1, -2147483648));
        atlas.put("/beetle_debug/ping", RouteMeta.build(RouteType.ACTIVITY, PingTestActivity.class, "/beetle_debug/ping", "beetle_debug", null, -1, -2147483648));
        atlas.put("/beetle_debug/wxWork", RouteMeta.build(RouteType.ACTIVITY, WeWorkShareTestActivity.class, "/beetle_debug/wxwork", "beetle_debug", null, -1, -2147483648));
    }
}
