/*
 * Handles the "createWebview" api: parseParams reads url, title and hasTitleBar into a
 * NewWebviewData, and execute checks the url before sending that object to the bridge as a
 * create_webview event.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import java.net.URI;

import javax.inject.Inject;

import org.apache.commons.validator.routines.UrlValidator;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

@AutoRegister
@Target
public class ApiCreateWebview implements NativeApi {
    @Inject
    public WebViewWrapper webView;

    private final NewWebviewData webviewData = new NewWebviewData();

    private String rawParams;

    @Override
    public String getName() {
        return "createWebview";
    }

    @Override
    public final boolean parseParams(String params) {
        rawParams = params;
        try {
            JSONObject jsonObject = new JSONObject(params);
            webviewData.url = jsonObject.optString("url");
            webviewData.title = jsonObject.optString("title");
            // hasTitleBar defaults to true when the key is absent, unlike optBoolean's usual
            // false.
            webviewData.hasTitleBar = jsonObject.optBoolean("hasTitleBar", true);
        } catch (Exception ignored) {
        }
        return webviewData.verify();
    }

    @Override
    public Response execute(Context context) {
        try {
            URI url = new URI(webviewData.url);
            URLEncodedUtils.parse(url, (String) null);
            UrlValidator urlValidator = new UrlValidator();
            if (!urlValidator.isValid(webviewData.url)) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            return Response.error(Response.CODE_ERROR_PARAMS_URL_ERROR, "url格式不正确");
        }
        webView.getBridge().sendData("create_webview", webviewData);
        return Response.success(new Model());
    }

}
