/*
 * Builds the common request parameters and headers from device info and the logged-in user's
 * token, returning a new HashMap on each call so callers may change it freely.
 */
package com.torsavex.beetle.mp.bsl.network;

import android.text.TextUtils;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.beetle.mp.bsal.api.IHostService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {

    /**
     * 获取通用请求参数
     */
    public static Map<String, String> getBasicParams() {
        Common.getService(IHostService.class).getNetworkBasicInterceptor();
        Map<String, String> map = new HashMap<>();

        // The basic parameters hold only the device id.
        map.put("deviceId", DeviceInfoManager.getInstance().getDeviceId());
        return map;
    }

    /**
     * 获取通用Header
     */
    public static Map<String, String> getHeaders() {
        Common.getService(IHostService.class).getNetworkHeaderInterceptor();
        Map<String, String> map = new HashMap<>();

        map.put("User-Agent", DeviceInfoManager.getInstance().getUuid());
        map.put("versionId", DeviceInfoManager.getInstance().getVersionName());
        map.put("model", DeviceInfoManager.getInstance().getMacAddress());
        map.put("deviceId", DeviceInfoManager.getInstance().getDeviceId());

        // The token goes out under four header names, and only when it is neither null nor empty;
        // otherwise only the device headers are set.
        String token = Common.getService(IUserService.class).getUserInfo().token;
        if (!TextUtils.isEmpty(token)) {
            map.put("x-chdsso-token", token);
            map.put("token", token);
            map.put("x-token", token);
            map.put("user-token", token);
        }

        return map;
    }
}
