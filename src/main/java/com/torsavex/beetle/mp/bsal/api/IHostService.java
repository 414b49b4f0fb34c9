/*
 * Declares how the host app supplies its network header and basic interceptors and the router path
 * of its main activity. Both interceptor types are empty abstract classes with no members.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface IHostService extends Service {

    /**
     * 获取宿主app的网络网络拦截器实现
     */
    NetworkHeaderInterceptorImpl getNetworkHeaderInterceptor();

    /**
     * app 主 {@link android.app.Activity} 所在路径
     */
    String getAppMainUrl();

    NetworkBasicInterceptorImpl getNetworkBasicInterceptor();

    void addNetworkHeaderInterceptor(NetworkHeaderInterceptorImpl interceptor);

    void addNetworkBasicInterceptor(NetworkBasicInterceptorImpl interceptor);

    abstract class NetworkHeaderInterceptorImpl {

    }

    abstract class NetworkBasicInterceptorImpl {

    }
}
