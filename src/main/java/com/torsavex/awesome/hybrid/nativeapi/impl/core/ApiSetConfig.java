/*
 * Stores key/value settings from the page as headers on the web bridge. The work happens in
 * parseParams, and execute only acknowledges it.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

@AutoRegister
@Target
public class ApiSetConfig implements NativeApi {

    /**
     * Shared across calls and never cleared, so keys from earlier calls stay and a repeated key
     * takes the latest value.
     */
    private Map<String, String> configs;
    @Inject
    public WebViewWrapper webView;

    public ApiSetConfig() {
        configs = new ArrayMap<>();
    }

    @Override
    public boolean parseParams(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string JSON values into their string form.
                String value = jsonObject.optString(key);
                configs.put(key, value);
            }
        } catch (JSONException e) {
        }
        // Runs even after a JSON error and pushes whatever the map already holds; parseParams
        // reports success in every case.
        webView.getBridge().setHeaders(configs);
        return true;
    }

    @Override
    public Response execute(Context context) {
        return Response.success(new Model());
    }

    @Override
    public String getName() {
        return "setJSContext";
    }
}
