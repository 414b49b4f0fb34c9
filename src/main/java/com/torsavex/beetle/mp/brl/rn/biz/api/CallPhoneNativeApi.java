/*
 * Handles the "callPhone" call from React Native. It acknowledges success to JS right away, then
 * builds a "tel:" URI from the "phoneNumber" param and starts it with ACTION_VIEW from the current
 * activity. Empty numbers skip the intent.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.auto.service.AutoService;

// 拨打电话
@AutoService(ICHDNativeApiInfo.class)
public class CallPhoneNativeApi implements ICHDNativeApiInfo {

    @Override
    public void execute(ReadableMap params, Callback complete) {
        String phoneNum = params != null ? params.getString("phoneNumber") : "";
        WritableMap data = Arguments.createMap();
        // The callback comes before the intent, so JS sees success even when no activity exists or
        // nothing handles the intent.
        ICHDNativeApiInfo.Companion.callbackSuccess(complete, 0, "", data);
        if (!TextUtils.isEmpty(phoneNum)) {
            try {
                // For phoneNumber "123" the URI is "tel:123".
                Uri uri = Uri.parse("tel:" + phoneNum);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Common.getInstance().getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                // Failures such as a missing current activity or unhandled intent are only logged.
                Log.e("CallPhoneNativeApi", e.getMessage());
            }
        }
    }

    @Override
    public String getName() {
        return "callPhone";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext reactApplicationContext) {
        return new CallPhoneNativeApi();
    }
}
