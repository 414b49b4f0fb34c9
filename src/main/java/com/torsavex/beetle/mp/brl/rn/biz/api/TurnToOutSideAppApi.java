/*
 * Lets the React Native side open another app on the device. execute reads "package" and "schema"
 * from the argument map and checks them. It then starts either an ACTION_VIEW intent for the
 * schema URI or the package's launch intent from the current activity. Each outcome goes back
 * through the callback, with code 0 on success or a negative code. A working instance comes from
 * newInstance, which binds the React context.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.auto.service.AutoService;

@AutoService(ICHDNativeApiInfo.class)
public class TurnToOutSideAppApi implements ICHDNativeApiInfo {
    /**
     * Failure codes: -1001 when both inputs are empty, -1002 when the package is missing or
     * nothing handles the launch, -1003 when there is no current activity.
     */
    private static final int RESPONSE_CODE_FAILURE_PARAMS = -1001;
    private static final int RESPONSE_CODE_FAILURE_NOT_INSTALLED = -1002;
    private static final int RESPONSE_CODE_FAILURE_NOT_ENV = -1003;

    /**
     * Null on instances made with the no-arg constructor, so any call that passes the input checks
     * ends with -1003.
     */
    private ReactApplicationContext mReactContext;

    private String mPackage;
    private String mSchema;

    @Override
    public void execute(ReadableMap rm, Callback callback) {
        Activity activity = null;
        if (mReactContext != null) {
            activity = mReactContext.getCurrentActivity();
        }
        // A null map gives empty strings, which then fail the check below with -1001.
        mPackage = (rm != null) ? rm.getString("package") : "";
        mSchema = (rm != null) ? rm.getString("schema") : "";
        if (TextUtils.isEmpty(mPackage) && TextUtils.isEmpty(mSchema)) {
            ICHDNativeApiInfo.Companion.callbackFailure(callback, RESPONSE_CODE_FAILURE_PARAMS, "package and appName is empty", Arguments.createMap());
            return;
        }
        // The install check runs only when a package is given; a schema-only call relies on
        // catching ActivityNotFoundException instead.
        if (!TextUtils.isEmpty(mPackage)) {
            if (!PackageUtil.isPackageInstalled(mPackage)) {
                ICHDNativeApiInfo.Companion.callbackFailure(callback, RESPONSE_CODE_FAILURE_NOT_INSTALLED, "app is not installed", Arguments.createMap());
                return;
            }
        }
        if (activity != null) {
            // The schema wins when both are given: the package must still be installed, then the
            // URI is opened and no launch intent is built.
            if (!TextUtils.isEmpty(mSchema)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSchema));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ICHDNativeApiInfo.Companion.callbackFailure(callback, RESPONSE_CODE_FAILURE_NOT_INSTALLED, "app is not installed", Arguments.createMap());
                    return;
                }
                ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "success", Arguments.createMap());
            } else if (!TextUtils.isEmpty(mPackage)) {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(mPackage);
                if (intent == null) {
                    ICHDNativeApiInfo.Companion.callbackFailure(callback, RESPONSE_CODE_FAILURE_NOT_INSTALLED, "app is not installed", Arguments.createMap());
                    return;
                }
                intent.setPackage(mPackage);
                activity.startActivity(intent);
                ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "success", Arguments.createMap());
            }
        } else {
            ICHDNativeApiInfo.Companion.callbackFailure(callback, RESPONSE_CODE_FAILURE_NOT_ENV, "native environment init failure", Arguments.createMap());
        }
    }

    @Override
    public String getName() {
        return "turnToOutsideApp";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext reactContext) {
        return new TurnToOutSideAppApi(reactContext);
    }

    public TurnToOutSideAppApi() {
    }

    public TurnToOutSideAppApi(ReactApplicationContext reactContext) {
        this.mReactContext = reactContext;
    }
}
