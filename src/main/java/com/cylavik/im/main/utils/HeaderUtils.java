/*
 * Builds HTTP header sets from the cached account, the device and fixed client values. initHeaders
 * gives four network clients two kinds of data: a flat set from getGanjiHeaders, and a map from
 * base URL to header set from getAllHeaders. Tokens and ids are read when these builders run, so
 * the maps hold the account state as of that call.
 */
package com.cylavik.im.main.utils;

import android.os.Build;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.utils.NetUtil;
import com.cylavik.im.main.newVersion.utils.okhttp.HttpClientHelper;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.cylavik.im.push.HeaderManager;
import com.cylavik.im.upload.network.cloudDisk.UploadHeaderManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderUtils {
    /**
     * Volatile, so a read on any thread sees the value written by initHeaders.
     */
    private static volatile boolean initialized = false;

    /**
     * The SSO token is sent under two names, guagua-token and token, along with a fixed client
     * type.
     */
    public static HashMap<String, String> getCommonHeaders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("guagua-token", AccountCacheInfo.getSsoToken());
        map.put("token", AccountCacheInfo.getSsoToken());
        map.put("guagua-client-type", "2");
        return map;
    }

    /**
     * A flat set with the user id, a fixed version, the token and device details; initHeaders
     * passes it as the first argument to each client.
     */
    private static HashMap<String, String> getGanjiHeaders() {
        HashMap<String, String> map = new HashMap<>();

        map.put("X-Ganji-CustomerId", String.valueOf(AccountCacheInfo.getUin()));
        map.put("X-Ganji-VersionId", "2.1.4.0");
        map.put("X-Ganji-ClientAgent", "Android");
        map.put("X-Ganji-token", AccountCacheInfo.getSsoToken());
        map.put("X-Ganji-Device-Id", AccountCacheInfo.getDeviceId(MainApplication.getInstance()));
        map.put("X-Ganji-Device-Ext", DeviceInfoUtils.getDeviceInfo());
        map.put("user-agent", NetUtil.getUserAgent());
        return map;
    }

    /**
     * Keys are base URLs from UrlHelper and values are the header set for that URL. If two getters
     * return the same URL, the later put replaces the earlier set.
     */
    private static HashMap<String, HashMap<String, String>> getAllHeaders() {
        HashMap<String, HashMap<String, String>> headersMap = new HashMap<>();

        //common header
        HashMap<String, String> map = new HashMap<>();
        // This one map object is shared by the four home and rest URLs below, so a change made to
        // it through one key appears under all four.
        map.put("guagua-client-type", "2");
        map.put("guagua-client-version", "2.1.4.0");
        map.put("guagua-deviceid", AccountCacheInfo.getDeviceId(MainApplication.getInstance()));
        map.put("guagua-client-model", DeviceInfoUtils.getSanitizedModel());
        map.put("guagua-token", AccountCacheInfo.getSsoToken());
        map.put("guagua-jwt-token", AccountCacheInfo.getJwtToken());
        map.put("guagua-uid", String.valueOf(AccountCacheInfo.getUin()));
        map.put("guagua-deviceName", DeviceInfoUtils.getDeviceModel());
        map.put("guagua-deviceType", DeviceInfoUtils.getSupportedAbis());
        map.put("guagua-systemType", "Android");
        String version = android.os.Build.VERSION.RELEASE;
        map.put("guagua-osVersion", version);

        //agent header
        HashMap<String, String> agentMap = new HashMap<>();
        String desc = "";
        JSONObject object = new JSONObject();
        try {
            object.put("clientType", "Android");
            object.put("ver", "2.1.4.0");
            object.put("uid", String.valueOf(AccountCacheInfo.getUin()));
            object.put("model", Build.MODEL);
            object.put("os", version);
            object.put("token", AccountCacheInfo.getSsoToken());
            object.put("deviceId", AccountCacheInfo.getDeviceId(MainApplication.getInstance()));
            desc = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace("HeaderUtils",e,"");
        }
        // If any put throws, desc stays empty and agentMap has no Guagua-Agent, so the desktop and
        // workspace URLs get an empty header set.
        if(!TextUtils.isEmpty(desc)) {
            agentMap.put("Guagua-Agent", desc);
        }


        //set headers
        headersMap.put(UrlHelper.getInstance().getPigeonRestUrl(), map);
        AppConstant.getEnv();
        headersMap.put(UrlHelper.getInstance().getHomeSysUrl(), map);
        headersMap.put(UrlHelper.getInstance().getAltHomeSysUrl(), map);
        headersMap.put(UrlHelper.getInstance().getHomeUrl(), map);
        headersMap.put(UrlHelper.getInstance().getDesktopUrl(), agentMap);
        headersMap.put(UrlHelper.getInstance().getWsWorkUrl(), agentMap);
        headersMap.put(UrlHelper.getInstance().getWsWorkApproveUrl(), agentMap);
        headersMap.put(UrlHelper.getInstance().getWsStaffUrl(), agentMap);
        headersMap.put(UrlHelper.getInstance().getWorkspaceUrl(), agentMap);

        HashMap<String, String> szlmMap = new HashMap<>();
        // The staff URL gets only the szlm-id header and none of the token headers above.
        szlmMap.put("szlm-id", BusinessCacheUtils.getInstance().getGuaguaSzlmId());
        headersMap.put(UrlHelper.getInstance().getStaffUrl(), szlmMap);
        return headersMap;
    }

    public static HashMap<String, String> getTokenHeaders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ptk", AccountCacheInfo.getSsoToken());
        return map;
    }

    /**
     * Logs the state at info or warning level before returning it; it returns true only once
     * initHeaders has run to the end.
     */
    public static boolean isInitialized() {
        if (initialized) {
            com.tencent.mars.xlog.Log.i("HeaderUtils", "Http request header params is init!");
        } else {
            com.tencent.mars.xlog.Log.w("HeaderUtils", "Http request header params is not set!");
        }
        return initialized;
    }

    public static void initHeaders() {
        com.tencent.mars.xlog.Log.i("HeaderUtils", "setHttpDefaultHeader()");
        // Each client gets its own freshly built pair of maps, and the flag is set only after all
        // four clients are configured.
        HttpManager.getInstance().setHeaderMap(getGanjiHeaders(), getAllHeaders());
        HttpClientHelper.getInstance().setHeaders(getGanjiHeaders(), getAllHeaders());
        setHeaderManagerHeaders();
        setUploadHeaders();
        initialized = true;
    }

    /**
     * Public, so HeaderManager can be refreshed with the current token on its own, without
     * touching the other clients or the initialized flag.
     */
    public static void setHeaderManagerHeaders() {
        HeaderManager.getInstance().setHeaders(getGanjiHeaders(), getAllHeaders());
    }

    public static void setUploadHeaders() {
        UploadHeaderManager.getInstance().setHeaders(getGanjiHeaders(), getAllHeaders());
    }
}
