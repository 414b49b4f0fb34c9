/*
 * Declares an ARouter provider that handles a request, described by an action, a params Bundle, a
 * URL and headers, and returns a boolean.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface ARouterAPIService extends IProvider {
    boolean handleRequest(Context context, IBaseRequest baseRequest);
    

    interface IBaseRequest {
        String getAction();
        Bundle getParams();
        String getUrl();
        Map<String, String> getHeaders();
    }
}
