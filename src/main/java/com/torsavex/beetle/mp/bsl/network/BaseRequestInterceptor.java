/*
 * Adds the shared headers and basic parameters from RequestUtils to the signing interceptor's
 * requests, keeping only header values made of printable ASCII or tabs.
 */
package com.torsavex.beetle.mp.bsl.network;

import android.text.TextUtils;

import com.torsavex.awesome.network.SignInterceptor;

import java.util.Map;

import okhttp3.Request;

/**
 * 请求默认拦截器
 */
public class BaseRequestInterceptor extends SignInterceptor {
    public static boolean isValidHeaderValue(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            // Rejects control characters below 0x20 except tab, and everything from DEL (0x7F) up,
            // so "café" fails because é is 0xE9.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void addHeader(Request.Builder builder) {
        super.addHeader(builder);
        Map<String, String> headers = RequestUtils.getHeaders();
        for (String key : headers.keySet()) {
            // Empty or invalid values are skipped instead of being passed to addHeader; the
            // superclass headers are added first.
            if (isValidHeaderValue(headers.get(key))) {
                builder.addHeader(key, headers.get(key));
            }
        }
    }

    @Override
    protected Map<String, String> getBasicParams() {
        return RequestUtils.getBasicParams();
    }
}
