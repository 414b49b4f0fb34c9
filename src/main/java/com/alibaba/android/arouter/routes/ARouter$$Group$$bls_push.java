/*
 * Registers five PROVIDER routes for the "bls_push" group, so each path resolves to a router
 * object rather than a screen; ARouter$$Root$$mpbslpush maps the group name to this class. Keys
 * keep camel case, as in "/bls_push/showPushDialog", while the stored path is
 * "/bls_push/showpushdialog". Every entry passes no parameter types, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torsavex.beetle.mp.bsl.push.router.RouterFinishAudio;
import com.torsavex.beetle.mp.bsl.push.router.RouterOpenTab;
import com.torsavex.beetle.mp.bsl.push.router.RouterShowNotification;
import com.torsavex.beetle.mp.bsl.push.router.RouterShowPushDialog;
import com.torsavex.beetle.mp.bsl.push.router.RouterStartAudio;

import java.util.Map;

public class ARouter$$Group$$bls_push implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // None of these providers is listed by interface name in ARouter$$Providers$$mpbslpush,
        // whose loadInto is empty.
        atlas.put("/bls_push/finishAudio", RouteMeta.build(RouteType.PROVIDER, RouterFinishAudio.class, "/bls_push/finishaudio", "bls_push", null, -1, -2147483648));
        atlas.put("/bls_push/openTab", RouteMeta.build(RouteType.PROVIDER, RouterOpenTab.class, "/bls_push/opentab", "bls_push", null, -1, -2147483648));
        atlas.put("/bls_push/showNotification", RouteMeta.build(RouteType.PROVIDER, RouterShowNotification.class, "/bls_push/shownotification", "bls_push", null, -1, -2147483648));
        atlas.put("/bls_push/showPushDialog", RouteMeta.build(RouteType.PROVIDER, RouterShowPushDialog.class, "/bls_push/showpushdialog", "bls_push", null, -1, -2147483648));
        atlas.put("/bls_push/startAudio", RouteMeta.build(RouteType.PROVIDER, RouterStartAudio.class, "/bls_push/startaudio", "bls_push", null, -1, -2147483648));
    }
}
