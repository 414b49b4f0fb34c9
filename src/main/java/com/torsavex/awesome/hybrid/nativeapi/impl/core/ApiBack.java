/*
 * Handles the "back" api: it steps back in the injected WebViewWrapper's history, or asks the
 * bridge to close the webview when there is no page to return to, and reports success with an
 * empty Model either way.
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
public class ApiBack implements NativeApi {

    @Inject
    public WebViewWrapper webView;

    @Override
    public String getName() {
        return "back";
    }

    @Override
    public Response execute(Context context) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.getBridge().sendData("close_webview", null);
        }
        return Response.success(new Model());
    }
}
