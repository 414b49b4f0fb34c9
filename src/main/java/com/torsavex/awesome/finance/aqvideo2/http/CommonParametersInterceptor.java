/*
 * Extends SignInterceptor with this module's headers and basic parameters. The token from
 * AQVideoRecordManager goes out in two headers, and getBasicParams builds a map of SDK, device and
 * app values.
 */
package com.torsavex.awesome.finance.aqvideo2.http;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.BuildConfig;
import com.torsavex.awesome.network.SignInterceptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CommonParametersInterceptor extends SignInterceptor {

    @Override
    protected void addHeader(Request.Builder builder) {
        // super runs first and addHeader then appends, so a header of the same name set by the
        // parent would be sent twice rather than replaced.
        super.addHeader(builder);
        builder.addHeader("GUAZISSO", AQVideoRecordManager.getInstance().getToken());
        builder.addHeader("token", AQVideoRecordManager.getInstance().getToken());
    }

    @Override
    protected Map<String, String> getBasicParams() {
        // A new map is built on each call, so every call reads the current device and manager
        // values.
        Map<String, String> basicParams = new HashMap<>();
        basicParams.put("sdkVersion", BuildConfig.VERSION_NAME);
        basicParams.put("userAgent", AQVideoRecordManager.userAgent);
        basicParams.put("platform", "android");
        basicParams.put("deviceId", DeviceInfoManager.getInstance().getDeviceId());
        basicParams.put("osVersion", DeviceInfoManager.getInstance().getRelease());
        basicParams.put("appVersion", DeviceInfoManager.getInstance().getVersionName());
        return basicParams;
    }
}
