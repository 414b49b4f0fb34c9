/*
 * Handles vendorLoginBack. checkParams turns the page's JSON into a VendorLogin bean, and runAsync
 * passes that bean to the activity's caller as an OK result and finishes the activity.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.content.Intent;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.model.remote.bean.VendorLogin;
import com.cylavik.im.push.utils.LogUtils;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.api.AsyncBaseJsAction;

/**
 * js登录bean
 */

public class VendorLoginAction extends AsyncBaseJsAction {
    private VendorLogin vendorLogin;

    @Override
    public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // No response is sent to the page. The bean reaches whichever screen started this activity
        // for a result, under auth_vendor_login.
        intent.putExtra("auth_vendor_login", vendorLogin);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public boolean checkParams(Object object) {
        if (object == null) {
            return false;
        }
        JSONObject params = (JSONObject) object;
        LogUtils.log("devlog", "vendorLoginBack params received");
        // The whole parameter object is mapped by Gson. If conversion yields null, the request is
        // rejected and vendorLogin keeps its earlier value.
        VendorLogin beanInfo = GsonUtil.toBean(params.toString(), VendorLogin.class);
        if (beanInfo != null) {
            vendorLogin = beanInfo;
            return true;
        }
        return false;
    }

    @Override
    public String getActionName() {
        return "vendorLoginBack";
    }
}
