/*
 * Handles the "copyText" call from React Native. It reports success to JS first, then hands the
 * "content" param and the current activity to the copy-password service to put the text on the
 * clipboard. Empty content is skipped after the success callback, so JS cannot tell whether
 * anything was copied.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.text.TextUtils;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.bsal.api.ICopyPasswordService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.auto.service.AutoService;

@AutoService(ICHDNativeApiInfo.class)
public class CopyToClipBoardNativeApi implements ICHDNativeApiInfo {

    @Override
    public void execute(ReadableMap params, Callback complete) {
        String copyText = params != null ? params.getString("content") : "";
        WritableMap data = Arguments.createMap();
        ICHDNativeApiInfo.Companion.callbackSuccess(complete, 0, "", data);
        if (!TextUtils.isEmpty(copyText)) {
            Common.getService(ICopyPasswordService.class).copyPassWordToClipBoard(Common.getInstance().getCurrentActivity(), copyText);
        }
    }

    @Override
    public String getName() {
        return "copyText";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext reactApplicationContext) {
        return new CopyToClipBoardNativeApi();
    }
}
