/*
 * Asks the native side to log the user out for the web page. execute returns success at once when
 * the injected user exists with an empty token. Otherwise it registers itself as the
 * "logout_finish" handler, sends "logout" with the parsed extras, and returns an executing
 * response. accept then finishes the call: it reports success if the token is now empty, and
 * otherwise uses a Boolean argument, where true gives success and false gives error -20001.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import org.json.JSONObject;

/**
 * 退出登录
 */
@Target
@AutoRegister
public class ApiLogout implements NativeApi, Consumer {

    @Inject
    public WebViewWrapper webViewWrapper;
    @Inject
    public Provider<UserInfo> userInfoProvider;
    @NonNull
    private ResponseCallback callback;
    private Map<String, String> extras = new ArrayMap<>();

    @Override
    public String getName() {
        return "logout";
    }

    @Override
    public boolean parseParams(String data) {
        try {
            // Clearing first means values from an earlier call are never sent in this call's
            // "logout" message.
            extras.clear();
            JSONObject jsonObject = new JSONObject(data);
            String extra = jsonObject.optString("extra");
            JSONObject jsonObject2 = new JSONObject(extra);
            Iterator<String> iterator = jsonObject2.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                extras.put(key, jsonObject2.optString(key));
            }
        } catch (Exception e) {
        }

        return true;
    }

    @Override
    public Response execute(Context context) {
        // The shortcut needs both a provider and a non-null user, so a missing provider or null
        // user goes through the full logout flow rather than succeeding at once.
        if (userInfoProvider != null && userInfoProvider.get() != null && TextUtils.isEmpty(userInfoProvider.get().token)) {
            return Response.success(new Model());
        } else {
            webViewWrapper.getBridge().registerHandler("logout_finish", this);
            webViewWrapper.getBridge().sendData("logout", extras);
            return Response.executing(1, "executing", null);
        }
    }

    @Override
    public void accept(Object o) {
        if (userInfoProvider != null && userInfoProvider.get() != null && TextUtils.isEmpty(userInfoProvider.get().token)) {
            callback.onResponse(Response.success(new Model()));
            webViewWrapper.getBridge().removeEventListener("logout_finish", this);
            return;
        }
        // When a token is still present, an event whose argument is not a Boolean is ignored and
        // the listener stays registered for a later event.
        if (o instanceof Boolean) {
            if (((Boolean) o) == true) {
                callback.onResponse(Response.success(new Model()));
            } else {
                callback.onResponse(Response.error(-20001, "logout fail"));
            }
            webViewWrapper.getBridge().removeEventListener("logout_finish", this);
        }
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }
}
