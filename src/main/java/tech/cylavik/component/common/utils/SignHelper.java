/*
 * Signs request parameters through SignUtil with a shared secret string set by the host, and
 * rewrites an OkHttp URL's query with decoded values.
 */
package tech.cylavik.component.common.utils;

import com.torsavex.awesome.utils.encrypt.SignUtil;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 接口签名：url 的 query、业务参数与公共参数按 key 排序拼接后加密串做两次 md5（SignUtil.signUrl）
 */
public class SignHelper {

    /**
     * 加密串，由宿主按服务端约定设置；代码中不带任何密钥
     */
    public static String appendSecret = "";

    public static String getTokens(String url, Map<String, String> params, Map<String, String> commonParams) {
        // appendSecret is read on each call, so the host must set it before the first request is
        // signed.
        return SignUtil.signUrl(url, params, commonParams, appendSecret);
    }

    /**
     * 用已解码的参数值重建 url 的 query，签名与服务端按同样的原值计算
     */
    public static HttpUrl decodeUrl(HttpUrl url, Map<String, String> decodedParams) {
        HttpUrl.Builder builder = url.newBuilder();
        for (String name : url.queryParameterNames()) {
            String value = decodedParams.get(name);
            // Only names already in the url and present in the map change; with "?a=x%20y&b=1" and
            // {a: "x y"}, b stays and the builder re-encodes a.
            if (value != null) {
                builder.setQueryParameter(name, value);
            }
        }
        return builder.build();
    }
}
