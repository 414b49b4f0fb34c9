/*
 * Declares setup with the Application and supply of an OkHttp Interceptor for network clients.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Application;

import com.torsavex.galaxy.common.base.Service;

import okhttp3.Interceptor;

public interface ISecurityVerifyService extends Service {

    void init(Application context);

    Interceptor getNetSecurityInterceptor();
}
