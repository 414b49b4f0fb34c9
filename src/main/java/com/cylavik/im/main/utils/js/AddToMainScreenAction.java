/*
 * Bridge action "addToMainScreen": checkParams keeps the JSON payload, then runAsync passes it and
 * the activity to CommonUtils to add a desktop shortcut, without using the response callback.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;

import com.cylavik.im.main.utils.CommonUtils;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.api.AsyncBaseJsAction;

public class AddToMainScreenAction extends AsyncBaseJsAction {
    JSONObject params;
    @Override
    public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
        CommonUtils.getInstance().addDesktopShortcut(activity, params);
    }

    @Override
    public boolean checkParams(Object params) {
        // A payload that is not a JSONObject throws ClassCastException here, and a null payload
        // leaves params null so the check fails.
        this.params = ((JSONObject) params);
        return this.params != null;
    }

    @Override
    public String getActionName() {
        return "addToMainScreen";
    }
}
