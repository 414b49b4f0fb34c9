/*
 * Registers the "tab" group's only route, "/tab/home", as a FRAGMENT, so navigation yields a
 * fragment instance rather than starting an activity; ARouter$$Root$$mpcbltab links the group
 * here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.cbl.tab.TabHomeFragment;

import java.util.Map;

public class ARouter$$Group$$tab implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/tab/home", RouteMeta.build(RouteType.FRAGMENT, TabHomeFragment.class, "/tab/home", "tab", null, -1, -2147483648));
    }
}
