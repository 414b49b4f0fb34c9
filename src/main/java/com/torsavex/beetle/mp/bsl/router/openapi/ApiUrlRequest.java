/*
 * Turns either a router or open-API URL, or a pushed JSON object, into a request for the routing
 * layer: an action string, the URL, and the parameters held twice, once as a string map returned
 * as headers and once as a Bundle. URL parsing strips one trailing slash, splits the action from
 * the query, removes a known scheme prefix from the action and decodes each key=value pair. Static
 * helpers classify URLs by prefix.
 */
package com.torsavex.beetle.mp.bsl.router.openapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.beetle.mp.bsal.api.ARouterAPIService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ApiUrlRequest implements ARouterAPIService.IBaseRequest {

    /**
     * Holds the same entries as paramBundle; getHeaders hands out this map itself.
     */
    private final Map<String, String> stringParams = new HashMap<>();

    /**
     * Resolved once when the class loads, so the global service must be available before this
     * class is first used.
     */
    private static final String SCHEME = Common.getService(IGlobalService.class).getGlobalConfig().getScheme();

    public static final String OPEN_API_V2_URL = SCHEME + "://openapi/v2";

    public static final String OPEN_API_URL = SCHEME + "://openapi/";

    public static final String ROUTER_URL = SCHEME + "://router";

    private String uri;

    private String action;

    private Bundle paramBundle = new Bundle();

    public static boolean isOpenApiUrl(String url) {
        return isOpenApiPrefixUrl(url) || isOpenApiV2Url(url);
    }

    public static boolean isRouterUrl(String url) {
        return url.startsWith(IRouterService.SCHEME_ROUTER_SERVICE_HOST);
    }

    public static boolean isOpenApiV2Url(String url) {
        int iLength = url.length();
        // Tests the literal prefix, not OPEN_API_V2_URL built from the configured scheme.
        int urlLength = "demoapp://openapi/v2".length();
        return iLength >= urlLength && url.startsWith("demoapp://openapi/v2");
    }

    public static boolean isOpenApiPrefixUrl(String url) {
        int iLength = url.length();
        int urlLength = 16;
        return iLength >= urlLength && url.startsWith(OPEN_API_URL);
    }

    public static boolean isSupportedUrl(String url) {
        return isOpenApiUrl(url) || isRouterUrl(url) || isOpenApiV2Url(url);
    }

    public ApiUrlRequest() {
    }

    /**
     * Reads the action and copies every params entry as a string into both maps, while uri stays
     * null. If the params object is missing, both maps stay empty.
     */
    public ApiUrlRequest(JSONObject json) {
        this.action = json.optString("action");
        if (json.optJSONObject("params") != null) {
            JSONObject params = json.optJSONObject("params");
            Iterator keys = params.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                this.stringParams.put(key, params.optString(key));
                this.paramBundle.putString(key, params.optString(key));
            }
        }
    }

    public ApiUrlRequest(String uri) {
        String substring;
        this.uri = uri;
        if (uri.endsWith("/")) {
            substring = uri.substring(0, uri.length() - 1);
        } else {
            substring = uri;
        }
        int length = substring.length();
        int length2 = substring.length();
        // Ends the action at the first '?' (char 63), or at the full length when there is no
        // query.
        int length3 = substring.contains("?") ? substring.indexOf(63) : length;
        this.action = substring.substring(0, length3);
        Log.e("router", "[ApiUrlRequest()] -1- <tmpUri=" + substring + ", action=" + this.action + ">");
        if (this.action.contains(OPEN_API_V2_URL)) {
            this.action = this.action.replace(OPEN_API_V2_URL, "");
        } else if (this.action.contains(IRouterService.SCHEME_ROUTER_SERVICE_HOST)) {
            this.action = this.action.replace(IRouterService.SCHEME_ROUTER_SERVICE_HOST, "");
        } else if (this.action.contains(OPEN_API_URL)) {
            this.action = this.action.replace(OPEN_API_URL, "");
        }
        if (this.action.startsWith("demoapp://openapi/v2")) {
            this.action = this.action.replace("demoapp://openapi/v2", "");
        }
        Log.e("router", "[ApiUrlRequest()] -2- <tmpUri=" + substring + ", action=" + this.action + ">");
        Map<String, String> strAttribute = new HashMap<>();
        if (substring.contains("?")) {
            String[] split = substring.substring(length3 + 1, length2).split("&");
            for (String str : split) {
                // Only pieces that split into exactly two parts are kept: 'a=b' passes, while
                // 'flag', 'a=' and 'a=b=c' are dropped.
                if (str.split("=").length == 2) {
                    try {
                        String key = URLDecoder.decode(str.split("=")[0], "UTF-8");
                        String value = str.split("=")[1];
                        // im_params keeps its encoded value, and every other value is URL-decoded.
                        // A decode failure skips that pair and keeps the rest.
                        if (!"im_params".equals(key)) {
                            value = URLDecoder.decode(value, "UTF-8");
                        }
                        this.stringParams.put(key, value);
                        this.paramBundle.putString(key, value);
                        if (!TextUtils.isEmpty(key) && key.startsWith("ca_")) {
                            strAttribute.put(key, value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        IRouterService routerService = Common.getService(IRouterService.class);
        routerService.getApiParamsListener();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the query or JSON parameters, not HTTP headers; callers read tk_p_mti and ca_b
        // from it.
        return this.stringParams;
    }

    @Override
    public String getUrl() {
        return uri;
    }

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public Bundle getParams() {
        return this.paramBundle;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
