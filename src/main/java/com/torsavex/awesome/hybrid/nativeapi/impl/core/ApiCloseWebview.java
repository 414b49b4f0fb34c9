/*
 * Handles the "closeWebview" api by sending the close_webview event with no data through the
 * injected WebViewWrapper's bridge, unlike the back api, which does so only once history is empty,
 * and always reports success with an empty Model.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import javax.inject.Inject;

@AutoRegister
@Target
public class ApiCloseWebview implements NativeApi {

    @Inject
    public WebViewWrapper webView;

    @Override
    public String getName() {
        return "closeWebview";
    }

    @Override
    public Response execute(Context context) {
        webView.getBridge().sendData("close_webview", null);
        return Response.success(new Model());
    }
}
