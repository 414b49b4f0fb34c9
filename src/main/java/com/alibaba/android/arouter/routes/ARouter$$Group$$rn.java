/*
 * Registers the "rn" group's one ACTIVITY route, "/rn/debug", with no parameter types, priority -1
 * and extra Integer.MIN_VALUE; ARouter$$Root$$mpbrlrnbiz maps "rn" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.brl.rn.biz.tools.NewRnDebugActivity;

import java.util.Map;

public class ARouter$$Group$$rn implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/rn/debug", RouteMeta.build(RouteType.ACTIVITY, NewRnDebugActivity.class, "/rn/debug", "rn", null, -1, -2147483648));
    }
}
