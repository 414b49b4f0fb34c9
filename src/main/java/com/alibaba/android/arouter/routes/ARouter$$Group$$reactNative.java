/*
 * Registers the one "reactNative" group route, an ACTIVITY at "/reactNative/normalPage"; its
 * stored path and group are lower-cased to "/reactnative/normalpage" and "reactnative", while
 * ARouter$$Root$$mpbrlrnbiz keys the group as "reactNative".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.brl.rn.biz.ReactNativeFragmentActivity;

import java.util.Map;

public class ARouter$$Group$$reactNative implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/reactNative/normalPage", RouteMeta.build(RouteType.ACTIVITY, ReactNativeFragmentActivity.class, "/reactnative/normalpage", "reactnative", null, -1, -2147483648));
    }
}
