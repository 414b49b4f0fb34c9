/*
 * Signs each outgoing request with an HMAC-SHA256 over a fixed device prefix, the encoded path,
 * the sorted GET or form parameters or the raw JSON body, and a millisecond timestamp.
 * buildSignedRequest computes the signature from the untouched original first, then adds the fixed
 * headers plus X-Timestamp and X-Signature. The fixed header values and the prefix in
 * computeSignature come from the same sources and must change together.
 */
package com.torsavex.beetle.mp.bsl.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.beetle.mp.bsl.network.util.HmacUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Signs every request with HmacUtils.hmacSha256 and SIGNATURE_KEY. It adds the timestamp and signature
 * as headers, next to the fixed headers that are part of the signed text.
 */
public class KongNetKeeperInterceptor implements Interceptor {
    private static final String TAG = "KongNetKeeperInterceptor";
    private static final String KONG_APPID = "YOUR_KONG_APP_ID";
    private static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";
    /**
     * Characters encodeQueryValue copies as they are instead of percent-encoding them.
     */
    private static final String SAFE_STR = ";/?:@=&";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        Request request = buildSignedRequest(original).build();
        return chain.proceed(request);
    }

    /**
     * 构建签名请求
     *
     * @param original 原始请求
     * @return 构建好签名请求的构建器
     */
    private Request.Builder buildSignedRequest(@NonNull Request original) {
        Request.Builder requestBuilder = original.newBuilder();

        // 生成时间戳并计算签名
        long timestamp = System.currentTimeMillis();
        // The timestamp is read once, so X-Timestamp and the end of the signed text always agree.
        String signature = computeSignature(original, timestamp);

        // 添加头信息
        addFixedHeaders(requestBuilder);
        // addHeader appends rather than replaces, so a request already carrying one of these names
        // sends two values.
        requestBuilder.addHeader("X-Timestamp", String.valueOf(timestamp));
        requestBuilder.addHeader("X-Signature", signature);

        return requestBuilder;
    }

    /**
     * 添加固定的请求头信息
     *
     * @param requestBuilder Request.Builder对象
     */
    private void addFixedHeaders(@NonNull Request.Builder requestBuilder) {
        requestBuilder.addHeader("X-App-Id", KONG_APPID);
        requestBuilder.addHeader("X-App-Version", PackageUtil.getVersionName());
        requestBuilder.addHeader("X-Device-Id", DeviceInfoManager.getInstance().getDeviceId());
        requestBuilder.addHeader("X-Platform", "android");
        requestBuilder.addHeader("X-Agency", "");
    }

    /**
     * 计算请求签名
     *
     * @param original  原始请求
     * @param timestamp 时间戳
     * @return 签名
     */
    private String computeSignature(@NonNull Request original, long timestamp) {
        HttpUrl httpUrl = original.url();
        // encodedPath keeps the URL's percent-escapes, so the path is signed encoded while query
        // and form values are signed decoded.
        String url = httpUrl.encodedPath();

        StringBuilder stringBuilder = new StringBuilder();
        // The segments join with no separator and the empty agency adds nothing: app id A, version
        // 1.2, device D and path /v1/list give "A1.2Dandroid/v1/list".
        stringBuilder.append(KONG_APPID)
                .append(PackageUtil.getVersionName())
                .append(DeviceInfoManager.getInstance().getDeviceId())
                .append("android")
                .append("")
                .append(url);

        switch (original.method()) {
            case "GET":
                appendGetParams(original, stringBuilder);
                break;
            case "POST":
                appendPostParams(original, stringBuilder);
                break;
        }

        // For GET /v1/list?b=2&a=1 at timestamp T the text ends "/v1/lista=1&b=2T"; a PUT or
        // DELETE would end "/v1/listT".
        stringBuilder.append(timestamp);
        String combinedSignStr = stringBuilder.toString();
        String signature = HmacUtils.hmacSha256(combinedSignStr, SIGNATURE_KEY);
        Log.d(TAG, "originalText:" + combinedSignStr);
        Log.d(TAG, "signature:" + signature);
        return signature;
    }

    /**
     * 处理GET请求参数
     *
     * @param original      原始请求
     * @param stringBuilder 构建签名字符串的StringBuilder对象
     */
    private void appendGetParams(@NonNull Request original, @NonNull StringBuilder stringBuilder) {
        HttpUrl url = original.url();
        // query() is null for a URL with no query, and then nothing is appended.
        String queryString = url.query();
        Log.d(TAG, "GET query:" + queryString);
        if (!TextUtils.isEmpty(queryString)) {
            // 使用 TreeMap 存储参数名和参数值，它会自动按照键进行排序
            TreeMap<String, String> parameterMap = new TreeMap<>(String::compareTo);

            // queryParameterValue returns the decoded value, or null for a name without "=", which
            // joinParams writes as "null".
            for (int i = 0; i < url.querySize(); i++) {
                Log.d(TAG, "appendData4GetMethod: " + encodeQueryValue(url.queryParameterValue(i)));
                // TreeMap keeps one value per name, so for ?a=1&a=2 only a=2 is signed.
                parameterMap.put(url.queryParameterName(i), url.queryParameterValue(i));
            }

            StringBuilder order = joinParams(parameterMap);

            Log.d(TAG, "GET stringBuilder result:" + order);
            stringBuilder.append(order);
        }
    }

    /**
     * 处理POST请求参数
     *
     * @param original      原始请求
     * @param stringBuilder 构建签名字符串的StringBuilder对象
     */
    private void appendPostParams(@NonNull Request original, @NonNull StringBuilder stringBuilder) {
        RequestBody body = original.body();
        if (body != null) {
            try {
                if (body.contentType() != null) {
                    MediaType contentType = body.contentType();
                    String type = contentType.type();
                    String subType = contentType.subtype();
                    if ("application".equals(type) && "x-www-form-urlencoded".equals(subType)) {
                        // A form-encoded body that is not a FormBody, or a body with no content
                        // type, is signed without parameters.
                        if (body instanceof FormBody) {
                            FormBody formBody = (FormBody) body;
                            TreeMap<String, String> parameterMap = new TreeMap<>(String::compareTo);
                            for (int index = 0; index < formBody.size(); index++) {
                                parameterMap.put(formBody.name(index), formBody.value(index));
                            }
                            StringBuilder order = joinParams(parameterMap);
                            stringBuilder.append(order);
                            Log.d(TAG, "formToString order by key:" + order);

                        }
                    } else if ("application".equals(type) && "json".equals(subType)) {
                        // The JSON body goes in verbatim as UTF-8, so any change in whitespace or
                        // key order changes the signature.
                        stringBuilder.append(readBodyAsString(body));
                        Log.d(TAG, "appendData4PostMethod: " + stringBuilder.toString());
                    }
                }
            } catch (Exception e) {
                // After a failure the signature is still computed; both branches append only once
                // their text is complete, so no partial body is signed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 格式化key-value请求键对,转换成 key1=value1&key2=value2的格式
     *
     * @param map 请求键值
     * @return 字符串
     */
    private StringBuilder joinParams(Map<String, String> map) {
        // Keys and values are written without encoding; {a=1, b=2} gives "a=1&b=2" and an empty
        // map gives an empty builder.
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> parameter = iterator.next();
            builder.append(parameter.getKey())
                    .append("=")
                    .append(parameter.getValue());
            if (iterator.hasNext()) {
                builder.append("&");
            }
        }
        return builder;
    }

    private static String readBodyAsString(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return buffer.readUtf8();
    }

    /**
     * Used only for the log line in appendGetParams; its result never enters the signed text.
     */
    private String encodeQueryValue(String queryValue) {
        if (queryValue == null) return null;
        String retValue = "";

        for (int i = 0; i < queryValue.length(); i++) {
            String indexValue = String.valueOf(queryValue.charAt(i));
            if (SAFE_STR.contains(indexValue)) {
                retValue = retValue + indexValue;
            } else {
                try {
                    retValue = retValue + URLEncoder.encode(indexValue, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // URLEncoder turns a space into "+", rewritten here as "%20"; a literal "+" was already
        // encoded as "%2B". Example: "a b;c" becomes "a%20b;c".
        return retValue.replace("+", "%20");
    }
}
