/*
 * Opens an app page for the openPage bridge call. execute rejects a blank url and appends the
 * app's appId as a query parameter through addParam. On the main thread it then picks a usable
 * activity: the React context's current activity first, else the top activity from ActivityHelper.
 * The success callback runs just before the router opens the page; with no usable activity the
 * call fails with a page-invalid message.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.auto.service.AutoService;

/**
 * 拉起其他页面
 */
@AutoService(ICHDNativeApiInfo.class)
public class OpenApiNativeApi implements ICHDNativeApiInfo {
    private ReactApplicationContext reactApplicationContext;

    public OpenApiNativeApi() {
    }

    public OpenApiNativeApi(ReactApplicationContext context) {
        this.reactApplicationContext = context;
    }

    public static String addParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(key, value);
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * An activity counts as usable only when it is non-null and neither destroyed nor finishing.
     */
    private Boolean checkContext(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    @Override
    public void execute(ReadableMap args, Callback callback) {
        String url = "";
        // A null args map leaves url as "", which takes the failure branch below.
        if (args != null) {
            url = args.getString("url");
        }

        if (url == null || url.isBlank()) {
            ICHDNativeApiInfo.Companion.callbackFailure(callback, null, "url为空; name:" + getName(), null);
        } else {
            String urlFinal = url;
            // The appId is read from the global config and turned into text with String.valueOf
            // before it is appended.
            urlFinal = addParam(urlFinal, "appId", String.valueOf(Common.getService(IGlobalService.class).getGlobalConfig().getAppId()));
            String finalUrl = urlFinal;

            // The activity checks run inside the posted task, so they see the activity state at
            // the time the task runs, not when execute was called.
            ThreadManager.postToMain(() -> {
                if (checkContext(this.reactApplicationContext.getCurrentActivity())) {
                    ICHDNativeApiInfo.Companion.callbackSuccess(callback, null, null, null);
                    Common.getService(IRouterService.class).openPageByUrl(this.reactApplicationContext.getCurrentActivity(), finalUrl, "");
                } else if (checkContext(ActivityHelper.getInstance().getTopActivity())) {
                    ICHDNativeApiInfo.Companion.callbackSuccess(callback, null, null, null);
                    Common.getService(IRouterService.class).openPageByUrl(ActivityHelper.getInstance().getTopActivity(), finalUrl, "");
                } else if (checkContext(ActivityHelper.getInstance().getTopActivity())) {
                    ICHDNativeApiInfo.Companion.callbackSuccess(callback, null, null, null);
                    Common.getService(IRouterService.class).openPageByUrl(ActivityHelper.getInstance().getTopActivity(), finalUrl, "");
                } else {
                    // This failure uses a null code, like the blank-url failure.
                    ICHDNativeApiInfo.Companion.callbackFailure(callback, null, "页面已失效; name:" + getName(), null);
                }
            });

        }


    }

    @Override
    @NonNull
    public String getName() {
        return "openPage";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        return new OpenApiNativeApi(context);
    }
}
