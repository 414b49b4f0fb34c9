/*
 * Holds the static action-to-interceptor map that handleRequest reads; register has an empty body
 * and is marked as the auto-register injection point.
 */
package com.torsavex.beetle.mp.bsl.router.interceptor;

import com.torsavex.awesome.autoregister.annotation.Component;
import com.torsavex.awesome.autoregister.annotation.InjectionPoint;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.beetle.mp.bsal.api.IRouterService;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册所有的拦截器
 */
@Component
@Target
public class ARouterInterceptorConfig {

    public static Map<String, IRouterService.BaseCheckInterceptor> interceptors = new HashMap<>();

    @InjectionPoint
    public void register() {
    }
}
