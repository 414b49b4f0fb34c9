/*
 * Handles the openWeb route by opening its url parameter through the router service, from the
 * context the router call was given.
 */
package com.torsavex.beetle.mp.bsl.push.router;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;

import java.util.Map;

/**
 * /app/openWebview?url=..: opens the url in the H5 container.
 */
@Route(path = "/bls_router/openWeb")
public class RouterOpenWebView extends BasePushRouter {

    @Override
    protected void handle(Context context, Map<String, String> params) {
        String url = params.get("url");
        // Without a context or a url, nothing opens; the context is null when the router call had
        // none.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Common.getService(IRouterService.class).openPageByUrl(context, url, "");
    }
}
