/*
 * Fills ARouter's uc group with one activity route, /uc/login/phone, which opens
 * LoginWorkPhoneActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cylavik.im.main.ui.activity.LoginWorkPhoneActivity;

import java.util.Map;

public class ARouter$$Group$$uc implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path's first segment, uc, is also the group and the root table's key for this class.
        atlas.put("/uc/login/phone", RouteMeta.build(RouteType.ACTIVITY, LoginWorkPhoneActivity.class, "/uc/login/phone", "uc", null, -1, -2147483648));
    }
}
