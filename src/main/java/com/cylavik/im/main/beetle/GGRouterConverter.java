/*
 * Maps routing paths to local routes. Before a web or React Native page opens, it copies the
 * signed-in user's SSO token into the WebView cookie store. One instance is created lazily through
 * the Singleton holder and reached by getInstance. The route table is filled once in the private
 * constructor and only read afterwards. convertUrl syncs cookies for two specific paths, then
 * returns the mapped route, or null when the path has no entry.
 */
package com.cylavik.im.main.beetle;

import android.webkit.CookieManager;

import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Singleton;
import com.cylavik.im.baselib.account.AccountCacheInfo;

import java.util.HashMap;
import java.util.Map;

public class GGRouterConverter implements IRouterService.IRouterConverter {

    /**
     * Keys are incoming paths and values are the routes returned by convertUrl; the constructor
     * adds its single entry.
     */
    private Map<String, String> routeMap = new HashMap<>();

    private static final Singleton<GGRouterConverter> sInstance =
            new Singleton<GGRouterConverter>() {
                @Override
                protected GGRouterConverter create() {
                    return new GGRouterConverter();
                }
            };

    private GGRouterConverter() {
        routeMap.put("/app/openWebview", "/bls_router/openWeb");
    }

    public static GGRouterConverter getInstance() {
        return sInstance.get();
    }

    /**
     * Sets the same token under one cookie name on five domains and under another name on a sixth.
     * flush then persists the cookies, so a WebView opened right after can send them.
     */
    private void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(".cloud.sso.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
        cookieManager.setCookie(".stage.sso.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
        cookieManager.setCookie(".apps.sso.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
        cookieManager.setCookie(".corp.sso.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
        cookieManager.setCookie(".sso.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
        cookieManager.setCookie(".finance.sso.example", "QFSSO=" + AccountCacheInfo.getSsoToken());
        cookieManager.flush();
    }

    @Override
    public String convertUrl(String s) {
        // "/reactNative/normalPage" triggers the cookie sync but has no map entry, so that call
        // returns null.
        if ("/app/openWebview".equals(s) || "/reactNative/normalPage".equals(s)) {
            // 同步Cookie到WebView
            syncCookies();
        }
        return routeMap.get(s);
    }
}
