/*
 * Signs each outgoing request and adds headers to it. The interceptor collects the form body
 * fields and query parameters and passes them, with the URL, to SignHelper. It appends the result
 * as a sign query parameter, then copies public and host-specific headers from HeaderManager onto
 * the rebuilt request.
 */
package com.cylavik.im.push.network;

import android.text.TextUtils;

import com.cylavik.im.push.HeaderManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tech.cylavik.component.common.utils.SignHelper;

public class SignInterceptor implements Interceptor {

    private String escapeUnicode(String input){
        StringBuffer b = new StringBuffer();
        for (int i = 0, c = input.length(); i < c; i++) {
            char charAt = input.charAt(i);
            if (charAt > 31 && charAt < 127) {
                b.append(charAt);
            } else {
                b.append(String.format("\\u%04x", (int) charAt));
            }
        }
        return b.toString();
    }

    /**
     * Public headers are appended with addHeader, which keeps duplicates. Host-specific headers
     * are set afterwards with header, which replaces any header of the same name, so a
     * service-specific value wins over a public one.
     */
    protected void addHeaders(Request.Builder builder, HttpUrl httpUrl) {
        //添加公共Headers
        HashMap<String, String> publicHeaders = HeaderManager.getInstance().getHeaders();
        HashMap<String, HashMap<String, String>> nestedHeaders = HeaderManager.getInstance().getNestedHeaders();
        if (publicHeaders != null && !publicHeaders.isEmpty()) {
            Iterator<String> it = publicHeaders.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = publicHeaders.get(key);
                // A null value is sent as an empty header instead of being skipped.
                value = value == null ? "" : escapeUnicode(value);
                builder.addHeader(key, value);
            }

        }
        //添加针对某一服务的Header
        if (nestedHeaders != null && !nestedHeaders.isEmpty()) {
            Iterator<String> it = nestedHeaders.keySet().iterator();
            while (it.hasNext()) {
                String url = it.next();
                if (!TextUtils.isEmpty(url) && url.contains(httpUrl.host())) {
                    HashMap<String, String> map = nestedHeaders.get(url);
                    Iterator key = map.entrySet().iterator();
                    while (key.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry<String, String>) key.next();
                        builder.header(entry.getKey(), entry.getValue() == null ? "" : escapeUnicode(entry.getValue()));
                    }
                }
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        RequestBody body = request.body();
        HashMap<String, String> formBodyKv = new HashMap<>();
        HashMap<String, String> qKv = new HashMap<>();
        //得到表单body
        if (body instanceof FormBody) {
            // Form names stay URL-encoded while values are decoded with URLDecoder, which also
            // turns + into a space. A repeated name keeps only its last value.
            for (int i = 0; i < ((FormBody) body).size(); i++) {
                String encodedName = ((FormBody) body).encodedName(i);
                String encodedValue = ((FormBody) body).encodedValue(i);
                if (encodedValue != null) {
                    formBodyKv.put(encodedName, URLDecoder.decode(encodedValue, "UTF-8"));
                }
            }
        }
        //得到query
        for (int i = 0; i < httpUrl.querySize(); i++) {
            // OkHttp returns query names and values already decoded. A parameter without a value
            // is left out, and a repeated name keeps its last value.
            String encodedName = httpUrl.queryParameterName(i);
            String encodedValue = httpUrl.queryParameterValue(i);
            if (encodedValue != null) {
                qKv.put(encodedName, encodedValue);
            }
        }
        // The signature covers the URL as received, before the sign parameter is added.
        final String signedStr = SignHelper.getTokens(httpUrl.toString(), qKv, formBodyKv);
        //添加sign参数
        HttpUrl.Builder authorizedUrlBuilder = httpUrl.newBuilder()
                .addQueryParameter("sign", signedStr);
        HttpUrl a = authorizedUrlBuilder.build();
        Request.Builder builder = request.newBuilder();
        builder.url(a);
        addHeaders(builder, a);
        request = builder.build();
        Response proceed = chain.proceed(request);
        return proceed;
    }
}
