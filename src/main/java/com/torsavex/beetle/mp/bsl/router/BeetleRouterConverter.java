/*
 * Maps a fixed set of public route paths to routes inside this module. OpenAPIManager consults it
 * as the fallback converter, after the app-supplied one. The table is filled once in the private
 * constructor, and the single instance comes from the Singleton wrapper's get.
 */
package com.torsavex.beetle.mp.bsl.router;

import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用beetle内部Service的转换器，用来做路由参数转换
 */
public class BeetleRouterConverter implements IRouterService.IRouterConverter {

    private static final Singleton<BeetleRouterConverter> instance = new Singleton<BeetleRouterConverter>() {
        @Override
        protected BeetleRouterConverter create() {
            return new BeetleRouterConverter();
        }
    };

    private Map<String, String> converterMap = new HashMap<>();

    public static BeetleRouterConverter getInstance() {
        return instance.get();
    }

    /**
     * Entries are added only here, so the map does not change after construction.
     */
    private BeetleRouterConverter() {
        converterMap.put("/debug/page", "/beetle_debug/page");

        //公共Service相关路由的转换(路由跳转)
        converterMap.put("/app/refreshWeb", "/bls_router/refreshWeb");//刷新web页面
        converterMap.put("/app/openWebview", "/bls_router/openWeb");//打开web页面

        //公共Service相关路由的转换(push跳转)
        converterMap.put("/app/openTab", "/bls_push/openTab");//打开tab
        converterMap.put("/app/showNotification", "/bls_push/showNotification");//显示推送过来的notification
        converterMap.put("/app/showPushDialog", "/bls_push/showPushDialog");//打开推送弹窗
        converterMap.put("/app/finishAudio", "/bls_push/finishAudio");//结束音频
        converterMap.put("/app/startAudio", "/bls_push/startAudio");//开始音频

    }

    @Override
    public String convertUrl(String url) {
        // Lookup is by exact string. "/app/openWebview" gives "/bls_router/openWeb", while an
        // unlisted path, a path with a query string, or null gives null, which callers treat as no
        // conversion.
        return converterMap.get(url);
    }
}
