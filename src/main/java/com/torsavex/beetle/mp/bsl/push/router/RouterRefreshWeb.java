/*
 * Handles the refreshWeb route by posting a RefreshWebEvent on the event bus that carries every
 * query parameter of the url.
 */
package com.torsavex.beetle.mp.bsl.push.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;

import java.util.Map;

/**
 * /app/refreshWeb?k=v..: tells the open H5 containers to refresh, with the parameters.
 */
@Route(path = "/bls_router/refreshWeb")
public class RouterRefreshWeb extends BasePushRouter {

    @Override
    protected void handle(Context context, Map<String, String> params) {
        // The map holds each query parameter once, and it is empty when the url has no query.
        EventBusService.getInstance().post(new IPushService.RefreshWebEvent(params));
    }
}
