/*
 * Handles the "getDeviceInfo" call by returning GetDeviceInfoHelper.getDeviceInfo() as success
 * data with code 0. newInstance ignores the context and returns a new instance.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.brl.rn.biz.GetDeviceInfoHelper;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.auto.service.AutoService;

@AutoService(ICHDNativeApiInfo.class)
public class GetDeviceInfoNativeApi implements ICHDNativeApiInfo {

    @Override
    public void execute(ReadableMap reactParams, Callback reactContext) {
        // No params are read; the reactParams argument is ignored.
        ICHDNativeApiInfo.Companion.callbackSuccess(reactContext, 0, "",  GetDeviceInfoHelper.getDeviceInfo()  );
    }

    @Override
    public String getName() {
        return "getDeviceInfo";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext reactContext) {
        return new GetDeviceInfoNativeApi();
    }
}
