/*
 * Signs each outgoing request and attaches configured headers. intercept collects form-body and
 * query parameters into two maps, passes them with the full URL to SignHelper.getTokens, and
 * appends the result as a sign query parameter. It then copies the global and host-matched headers
 * from UploadHeaderManager onto the rebuilt request, escaping characters outside printable ASCII.
 */
package com.cylavik.im.upload.network.cloudDisk;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tech.cylavik.component.common.utils.SignHelper;

public class CloudDiskSignInterceptor implements Interceptor {


    private String escapeNonPrintable(String input) {
        StringBuffer buff = new StringBuffer();
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char c = input.charAt(i);
            if (c > 31 && c < 127) {
                buff.append(c);
            } else {
                buff.append(String.format("\\u%04x", (int) c));
            }
        }
        return buff.toString();
    }

    protected void addHeaders(Request.Builder req, HttpUrl url) {
        HashMap<String, String> headers = UploadHeaderManager.getInstance().getHeaders();
        HashMap<String, HashMap<String, String>> hostHeaders = UploadHeaderManager.getInstance().getHostHeaders();

        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                String val = value == null ? "" : escapeNonPrintable(value);
                // addHeader appends rather than replaces, so a name already on the request is sent
                // twice.
                req.addHeader(key, val);
            }
        }
        if (hostHeaders != null && !hostHeaders.isEmpty()) {
            for (String key : hostHeaders.keySet()) {
                // A host entry applies when its key contains the request host as a substring, so a
                // key holding the host plus a port also matches. Every matching entry adds all of
                // its headers.
                if (!TextUtils.isEmpty(key) && key.contains(url.host())) {
                    HashMap<String, String> header = hostHeaders.get(key);
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        String val = entry.getValue() == null ? "" : escapeNonPrintable(entry.getValue());
                        req.addHeader(entry.getKey(), val);
                    }
                }
            }
        }

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oreq  = chain.request();
        HttpUrl url = oreq.url();
        //get all parameters include get and post parameters
        RequestBody postBody = oreq.body();
        HashMap<String, String> postMap = new HashMap<>();
        HashMap<String, String> getMap = new HashMap<>();
        if (postBody instanceof FormBody) {
            for (int i = 0; i < ((FormBody) postBody).size(); i++) {
                String key = ((FormBody) postBody).encodedName(i);
                String value = ((FormBody) postBody).encodedValue(i);
                if (value != null) {
                    // Form values arrive percent-encoded and are decoded before signing, while the
                    // query values below come from queryParameterValue already decoded. A repeated
                    // key keeps only its last value.
                    postMap.put(key, URLDecoder.decode(value, "UTF-8"));
                }
            }
        }

        for (int i = 0; i < url.querySize(); i++) {
            String key = url.queryParameterName(i);
            String value = url.queryParameterValue(i);
            if (value != null) {
                getMap.put(key, value);
            }
        }

        // The signature covers the URL and both maps as they are before sign is added, so sign is
        // never part of its own input.
        String sign = SignHelper.getTokens(url.toString(), getMap, postMap);

        url = url.newBuilder().addQueryParameter("sign", sign).build();
        Request.Builder newRequestBuilder = oreq.newBuilder();
        newRequestBuilder.url(url);

        addHeaders(newRequestBuilder, url);
        return chain.proceed(newRequestBuilder.build());
    }
}
