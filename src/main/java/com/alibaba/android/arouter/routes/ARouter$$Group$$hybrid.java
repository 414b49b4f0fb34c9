/*
 * Registers the "hybrid" group named by ARouter$$Root$$mpbrlhybrid: "/hybrid/index" is an ACTIVITY
 * route and "/hybrid/index/webkit" a FRAGMENT route, and both are already lower case, so keys and
 * stored paths match.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerActivity;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerFragment;

import java.util.Map;

public class ARouter$$Group$$hybrid implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hybrid/index", RouteMeta.build(RouteType.ACTIVITY, H5ContainerActivity.class, "/hybrid/index", "hybrid", null, -1, -2147483648));
        atlas.put("/hybrid/index/webkit", RouteMeta.build(RouteType.FRAGMENT, H5ContainerFragment.class, "/hybrid/index/webkit", "hybrid", null, -1, -2147483648));
    }
}
