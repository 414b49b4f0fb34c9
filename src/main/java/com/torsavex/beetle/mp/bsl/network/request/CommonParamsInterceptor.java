/*
 * Supplies the shared request parameters and extra headers to the signing interceptor it extends.
 * Basic params come from RequestUtils, and each header from RequestUtils is added after the
 * parent's headers only when its value is non-empty printable ASCII.
 */
package com.torsavex.beetle.mp.bsl.network.request;

import android.text.TextUtils;

import com.torsavex.awesome.network.SignInterceptor;
import com.torsavex.beetle.mp.bsl.network.RequestUtils;

import java.util.Map;

import okhttp3.Request;

public class CommonParamsInterceptor extends SignInterceptor {
    @Override
    protected Map<String, String> getBasicParams() {
        return RequestUtils.getBasicParams();
    }

    @Override
    protected void addHeader(Request.Builder builder) {
        super.addHeader(builder);
        Map<String, String> headers = RequestUtils.getHeaders();
        for (String key : headers.keySet()) {
            if (isPrintableAscii(headers.get(key))) {
                builder.addHeader(key, headers.get(key));
            }
        }
    }

    public static boolean isPrintableAscii(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        final int length = str.length();
        char c;
        for (int i = 0; i < length; i++) {
            c = str.charAt(i);
            // Control characters (0–31) other than tab, and 127 and above, reject the whole value;
            // for example "a\tb" passes, while "é" (233) fails.
            if (c <= 31 && c != '\t' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
