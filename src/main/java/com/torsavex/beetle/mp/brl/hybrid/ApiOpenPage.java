/*
 * Implements a call named "apiChannel" that opens a page by URL. parseParams takes the "url" field
 * from the JSON params, and execute passes it to the router service with an empty third argument,
 * then replies success.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONObject;

@AutoRegister
@Target
public class ApiOpenPage implements NativeApi {

    private String pageUrl;

    @Override
    public boolean parseParams(String params) {
        try {
            JSONObject jo;
            if (!TextUtils.isEmpty(params)) {
                jo = new JSONObject(params);
                pageUrl = jo.optString("url");
            }
        } catch (Exception e) {
        }
        // Empty or malformed params leave pageUrl unset, and a missing key yields optString's
        // empty string; either way the call is rejected.
        return !TextUtils.isEmpty(pageUrl);
    }

    @Override
    public Response execute(Context context) {
        Common.getService(IRouterService.class).openPageByUrl(context, pageUrl, "");
        return Response.success(new Model());
    }

    @Override
    public String getName() {
        return "apiChannel";
    }
}
