/*
 * Lets a page open the dialer for a given number. checkParams keeps the number and rejects an
 * empty one, then execute launches a tel: view intent and returns null.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

/**
 * js拨打电话
 */

public class MakePhoneCallAction extends BaseJsAction {

    private String number;

    @Override
    public boolean checkParams(Object object) {
        JSONObject params = (JSONObject) object;
        number = params.optString("number");
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Object execute(Activity activity) {
        // ACTION_VIEW with a tel: URI shows the number in the dialer without placing the call, so
        // no call permission is requested here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number)));
        return null;
    }

    @Override
    public String getActionName() {
        return "makePhoneCall";
    }
}
