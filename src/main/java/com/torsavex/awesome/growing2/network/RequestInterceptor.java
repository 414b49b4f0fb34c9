/*
 * OkHttp interceptor that rewrites each outgoing request before it proceeds. It first appends
 * device and app query parameters plus a "sign" value computed over them, the request's own query
 * and any form body, then adds device headers. All values are read from DeviceInfoManager and
 * StatisticHelper on every request, so changed common params affect the next request. Signing
 * works on the URL as it was before the public parameters were appended, merged with a freshly
 * built copy of them.
 */
package com.torsavex.awesome.growing2.network;

import android.text.TextUtils;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.growing2.StatisticHelper;
import com.torsavex.awesome.network.SignHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class RequestInterceptor implements Interceptor {

    /**
     * Headers are added, not replaced, and any header whose value fails isValidHeaderValue is
     * skipped silently.
     */
    private Request addHeaders(Request oldRequest) {
        Map<String, String>headers = defaultHeaders();
        Iterator<String> iterator = headers.keySet().iterator();
        Request.Builder builder = oldRequest.newBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (isValidHeaderValue(headers.get(key))) {
                builder.addHeader(key, headers.get(key));
            }
        }
        return builder.build();
    }

    private Map<String, String> defaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("versionId", DeviceInfoManager.getInstance().getVersionName());
        headers.put("model", DeviceInfoManager.getInstance().getMacAddress());
        headers.put("User-Agent", StatisticHelper.getInstance().getSessionKey());
        return headers;
    }

    /**
     * addExtraParams runs last, so a common param with a key such as "dpi" overwrites the device
     * value put above.
     */
    private Map<String,String> buildQueryParams(){
        DeviceInfoManager deviceInfoManager = DeviceInfoManager.getInstance();
        Map<String,String> params=new HashMap<>();
        params.put("customerId",deviceInfoManager.getAppKey());
        String channel=StatisticHelper.getInstance().getChannel();
        // always the device's own id, whatever channel the helper provides
        params.put("deviceId",deviceInfoManager.getDeviceId());
        params.put("dpi",deviceInfoManager.getDensity());
        params.put("screenWH",deviceInfoManager.getScreenWidth()+"X"+deviceInfoManager.getScreenHeight());
        params.put("versionId", deviceInfoManager.getVersionName());
        addExtraParams(params);
        return params;
    }

    // header values must be non-empty and contain only printable ASCII or tabs
    private boolean isValidHeaderValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            // One bad character rejects the whole value, e.g. a newline (0x0a) or 'é' (0xe9); a
            // tab (0x09) passes.
            if (c <= '\u001f' && c != '\t' || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }

    /**
     * URL query pairs go in first and public parameters override any with the same name; form
     * fields stay in a separate map. Only a FormBody contributes form fields, so
     * StatisticRequest's JSON upload body signs with an empty form map.
     */
    private String computeSign(Request request) {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.url();
        for (int i = 0; i < url.querySize(); i++) {
            params.put(url.queryParameterName(i), url.queryParameterValue(i));
        }
        Map<String, String> publicParams = buildQueryParams();
        params.putAll(publicParams);
        Map<String, String> form = new HashMap<>();
        if (request.body() instanceof FormBody) {
            FormBody body = ((FormBody) request.body());
            for (int i = 0; i < body.size(); i++) {
                form.put(body.name(i), body.value(i));
            }
        }
        return SignHelper.getSign(params, form);
    }

    private Request addSignedQuery(Request oldRequest) {
        Map<String,String> param=new HashMap<>();
        param.putAll(buildQueryParams());
        // The sign is computed from the unmodified request; addQueryParameter then appends, so a
        // name already in the original URL ends up in the query twice.
        param.put("sign",computeSign(oldRequest));
        HttpUrl.Builder httpUrlBuilder = oldRequest.url().newBuilder();
        for(String key:param.keySet()){
            httpUrlBuilder.addQueryParameter(key,param.get(key));
        }
        return oldRequest.newBuilder()
                .url(httpUrlBuilder.build())
                .build();
    }

    private void addExtraParams(Map<String, String> params) {
        Map<String, String> commonParams = StatisticHelper.getInstance().getCommonParams();
        // A null or empty common-params map is skipped, and entries with an empty key or value are
        // dropped.
        if (commonParams != null && commonParams.size() > 0) {
            Set<String> keys = commonParams.keySet();
            for (String key : keys) {
                String value = commonParams.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Signing runs first and headers are added afterwards, so headers never take part in the
        // sign.
        return chain.proceed(
                addHeaders(
                        addSignedQuery(chain.request()))
        );
    }
}
