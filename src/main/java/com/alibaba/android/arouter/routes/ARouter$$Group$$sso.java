/*
 * Fills ARouter's sso group with one activity route, /sso/login, which opens LoginActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cylavik.im.main.ui.activity.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$sso implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group argument, sso, must equal the key under which the root table registers this
        // class.
        atlas.put("/sso/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/sso/login", "sso", null, -1, -2147483648));
    }
}
