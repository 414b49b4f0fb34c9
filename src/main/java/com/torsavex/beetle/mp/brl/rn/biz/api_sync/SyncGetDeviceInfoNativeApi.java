/*
 * Synchronous native API, registered through AutoService under the name "getDeviceInfo", that
 * returns the device information map built by GetDeviceInfoHelper.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api_sync;

import com.torsavex.beetle.mp.brl.rn.base.ICHDSyncNativeApiInfo;
import com.torsavex.beetle.mp.brl.rn.biz.GetDeviceInfoHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.auto.service.AutoService;

@AutoService(ICHDSyncNativeApiInfo.class)
public class SyncGetDeviceInfoNativeApi implements ICHDSyncNativeApiInfo {

    private ReactApplicationContext reactApplicationContext;

    @Override
    public WritableMap execute(ReadableMap rm) {
        WritableMap result = GetDeviceInfoHelper.getDeviceInfo();
        return result;
    }

    @Override
    public String getName() {
        return "getDeviceInfo";
    }


    @Override
    public ICHDSyncNativeApiInfo newInstance(ReactApplicationContext reactContext) {
        return new SyncGetDeviceInfoNativeApi(reactContext);
    }

    /**
     * Public no-arg constructor required by ServiceLoader, through which AutoService registrations
     * are loaded; working instances come from newInstance.
     */
    public SyncGetDeviceInfoNativeApi() {

    }

    public SyncGetDeviceInfoNativeApi(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext = reactApplicationContext;
    }

}
