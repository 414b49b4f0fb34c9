/*
 * Forwards title bar settings from the page to the native side. parseParams copies fields from
 * JSON into one reused TitleBarData, and execute sends that object over the bridge as the
 * set_title_bar event. Fields absent from the JSON get the org.json defaults: empty strings, false
 * or 0.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.util.Log;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import javax.inject.Inject;

import org.json.JSONObject;

@AutoRegister
@Target
public class ApiSetTitleBar implements NativeApi {

    @Inject
    public WebViewWrapper webView;
    private final TitleBarData titleBarData;

    public ApiSetTitleBar() {
        titleBarData = new TitleBarData();
    }

    @Override
    public boolean parseParams(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            titleBarData.title = jsonObject.optString("title");
            // Records whether hideTitleBar was sent at all, since optBoolean gives false both for
            // an absent key and for an explicit false.
            titleBarData.canUseHideTitleBar = jsonObject.has("hideTitleBar");
            titleBarData.hideTitleBar = jsonObject.optBoolean("hideTitleBar");
            titleBarData.frontColor = jsonObject.optString("frontColor");
            titleBarData.backgroundColor = jsonObject.optString("backgroundColor");
            titleBarData.showCloseBtn = jsonObject.optBoolean("showCloseBtn");
            titleBarData.closeBtnContent = jsonObject.optString("closeBtnContent");
            JSONObject rightBtnConfig = jsonObject.optJSONObject("rightBtnConfig");
            // Without rightBtnConfig, the previous call's button config is kept, because the field
            // is only replaced when present.
            if (rightBtnConfig != null) {
                titleBarData.rightBtnConfig = new TitleBarData.RightBtnConfig();
                titleBarData.rightBtnConfig.type = rightBtnConfig.optString("type");
                titleBarData.rightBtnConfig.id = rightBtnConfig.optInt("id");
                titleBarData.rightBtnConfig.icon = rightBtnConfig.optString("icon");
                titleBarData.rightBtnConfig.text = rightBtnConfig.optString("text");
                titleBarData.rightBtnConfig.color = rightBtnConfig.optString("color");
            }
            return true;
        } catch (Exception e) {
            String msg = "";
            if (e != null) {
                msg = e.getMessage();
            }
            // A parse failure is only logged and the method still returns true, so the fields keep
            // whatever earlier calls set.
            Log.e("setTitleBar", "Exception: " + msg);
            return true;
        }
    }

    @Override
    public Response execute(Context context) {
        // Sends the same object that parseParams filled, so it reflects the latest parse.
        webView.getBridge().sendData("set_title_bar", titleBarData);
        return Response.success(new Model());
    }

    @Override
    public String getName() {
        return "setTitleBar";
    }
}
