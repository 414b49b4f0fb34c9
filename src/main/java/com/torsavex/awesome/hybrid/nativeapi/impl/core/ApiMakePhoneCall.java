/*
 * Forwards a phone-call request from the web page to the native side. parseParams reads a required
 * "number" and an optional "data" into the shared PhoneData, and execute sends it over the bridge
 * as "make_phone_call". execute replies at once with an empty success and does not wait for the
 * call to happen.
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

import org.json.JSONObject;

/**
 * 拨打电话
 */
@Target
@AutoRegister
public class ApiMakePhoneCall implements NativeApi {

    @Inject
    public WebViewWrapper webViewWrapper;
    private final PhoneData phoneData = new PhoneData();

    @Override
    public String getName() {
        return "makePhoneCall";
    }

    @Override
    public final boolean parseParams(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when "number" is absent, so parseParams returns false before verify
            // runs.
            phoneData.number = jsonObject.getString("number");
            phoneData.data = jsonObject.optString("data");
        } catch (Exception e) {
            return false;
        }
        return phoneData.verify();
    }

    @Override
    public Response execute(Context context) {
        webViewWrapper.getBridge().sendData("make_phone_call", phoneData);
        return Response.success(new Model());
    }

}
