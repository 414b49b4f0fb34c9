/*
 * Signs each request. It collects the URL query parameters, the subclass's common parameters and
 * any form body fields, and passes them to SignHelper.getSign. It then rewrites the URL to carry
 * the sign and the common parameters. Subclasses supply extra headers through addHeader and the
 * common parameters through getBasicParams.
 */
package com.torsavex.awesome.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公参，sign签名拦截器
 *
 */
public class SignInterceptor implements Interceptor {

    private HttpUrl getHttpUrl(Request request, String sign, Map<String, String> params) {
        //原始的requestUrl
        HttpUrl oldHttpUrl = request.url();
        //得到构造器进行修改
        HttpUrl.Builder builder = oldHttpUrl.newBuilder();

        // An empty sign adds no sign parameter. addQueryParameter appends rather than replaces, so
        // a common parameter whose name is already in the URL ends up there twice.
        if (!TextUtils.isEmpty(sign)) {
            builder.addQueryParameter("sign", sign);
        }
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addQueryParameter(key, params.get(key));
            }
        }
        return builder.build();
    }

    private String getSign(Request request, Map<String, String> params) {
        HttpUrl httpUrl = request.url();

        // query params
        Map<String, String> query = new HashMap<>();
        for (int i = 0; i < httpUrl.querySize(); i++) {
            // A repeated query name keeps only its last value here, and putAll then lets a common
            // parameter override a query value of the same name.
            query.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
        }
        if (params != null && !params.isEmpty()) {
            query.putAll(params);
        }
        // post form params
        Map<String, String> form = new HashMap<>();
        // Only form-encoded bodies contribute; JSON or multipart bodies leave the form map empty.
        if (request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            for (int i = 0; i < formBody.size(); i++) {
                form.put(formBody.name(i), formBody.value(i));
            }
        }
        // calculate sign
        String sign = SignHelper.getSign(query, form);
        return sign;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // query sign and business params
        addHeader(builder);
        Map<String, String> baseParams = getBasicParams();
        String sign = getSign(request, baseParams);
        HttpUrl httpUrl = getHttpUrl(request, sign, baseParams);
        // create new request
        builder.url(httpUrl);
        return chain.proceed(builder.build());
    }

    /**
     * 子类可添加请求头， builder类型为request.builder对象
     *
     */
    protected void addHeader(Request.Builder builder) {

    }

    /**
     * 获取公共参数放到sign和params的拼接中
     *
     */
    protected Map<String, String> getBasicParams() {
        return null;
    }
}
