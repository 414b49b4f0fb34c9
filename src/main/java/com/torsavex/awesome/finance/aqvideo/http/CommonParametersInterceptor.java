/*
 * Adds the user token to every signed request under two header names, and supplies no basic
 * parameters.
 */
package com.torsavex.awesome.finance.aqvideo.http;

import com.torsavex.awesome.finance.aqvideo.AQVideoRecordManager;
import com.torsavex.awesome.network.SignInterceptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CommonParametersInterceptor extends SignInterceptor {

    @Override
    protected void addHeader(Request.Builder builder) {
        // The superclass headers go first. The token is read again for each request, so a changed
        // token applies at once.
        super.addHeader(builder);
        builder.addHeader("GUAZISSO",AQVideoRecordManager.getInstance().getToken());
        builder.addHeader("token",AQVideoRecordManager.getInstance().getToken());
    }

    @Override
    protected Map<String, String> getBasicParams() {
        return new HashMap<>();
    }
}
