/*
 * Fills ARouter's main group with one activity route, /main/index, which opens MainActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cylavik.im.main.ui.activity.MainActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group argument must equal the key under which the root table registers this class.
        atlas.put("/main/index", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/index", "main", null, -1, -2147483648));
    }
}
