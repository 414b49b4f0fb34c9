package com.torsavex.beetle.mp.bsl.push.router;

import android.content.Context;
import android.net.Uri;

import com.torsavex.beetle.mp.bsal.api.IRouterService;

import java.util.HashMap;
import java.util.Map;

/**
 * A push or router action reached through "scheme://router/app/<action>?k=v...": the action's
 * parameters are the query of the url that OpenAPIManager hands to openPageWithCallback.
 */
abstract class BasePushRouter extends IRouterService.APIServiceImpl {

    @Override
    public void openPageWithCallback(String url, String originUrl, Map<String, String> headers, IRouterService.APIResult result) {
        Map<String, String> params = new HashMap<>();
        if (url != null) {
            Uri uri = Uri.parse(url);
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        }
        Context context = contextRef != null ? contextRef.get() : null;
        handle(context, params);
    }

    protected abstract void handle(Context context, Map<String, String> params);
}
