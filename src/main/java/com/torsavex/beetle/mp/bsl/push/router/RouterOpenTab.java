package com.torsavex.beetle.mp.bsl.push.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;

import java.util.Map;

/**
 * /app/openTab?tabAlias=..&url=..: asks the home tab host to select that tab (and load url).
 */
@Route(path = "/bls_push/openTab")
public class RouterOpenTab extends BasePushRouter {

    @Override
    protected void handle(Context context, Map<String, String> params) {
        EventBusService.getInstance().post(new IPushService.OpenTabEvent(params.get("tabAlias"),
                params.get("pushTitle"), params.get("url")));
    }
}
