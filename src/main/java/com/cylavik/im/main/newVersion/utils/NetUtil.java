/*
 * Builds and reads request URLs and the HTTP user agent. buildUrl appends query parameters, and
 * parseParams splits them back into a map. getUserAgent builds the agent string once and keeps it
 * in a static field for later calls.
 */
package com.cylavik.im.main.newVersion.utils;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetUtil {

    /**
     * Computed at class load from the app version, so it stays fixed for the life of the process.
     */
    static String userAgentSuffix = "/AppName/GuaGuaMobile/" + CommonUtils.getInstance().getVersion();

    /**
     * 拼接url参数
     *
     * @param url     基层url
     * @param params  参数kv
     * @param encrypt 是否对key和value进行编码
     */
    public static String buildUrl(String url, Map<String, String> params, boolean encrypt) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        // Adds ? when the URL has none; otherwise adds & unless the URL already ends in ? or &.
        // With no params nothing is appended. For example, a?x=1 with {y:2} gives a?x=1&y=2.
        if (buffer.indexOf("?", 0) < 0 && params.size() > 0) {
            buffer.append("?");
        } else if (params.size() > 0 && buffer.charAt(buffer.length() - 1) != '?'
                && buffer.charAt(buffer.length() - 1) != '&') {
            buffer.append("&");
        }
        int index = 0;
        // Pairs follow the map's key order. The index counter writes & after every pair except the
        // last.
        for (String key : params.keySet()) {
            String v = params.get(key);
            String k = key;

            if(encrypt) {
                try {
                    k = URLEncoder.encode(k, "UTF-8");
                    v = URLEncoder.encode(v, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            buffer.append(k);
            buffer.append("=");
            buffer.append(v);

            index++;
            if (index != params.size()) {
                buffer.append("&");
            }
        }
        return buffer.toString();
    }

    /**
     * 把api sign形式的url转换成完整路径
     */
    public static String buildFullUrl(String apiSign) {
        String host = AppConstant.baseUrl;
        return host + normalizeUrl(apiSign, false);
    }

    /**
     * 规范化url，null时返回空串
     */
    public static String normalizeUrl(String url, boolean includeSid) {
        String normalizedUrl = url == null ? "" : url;
        if(StringUtil.isEmpty(normalizedUrl)) {
            return normalizedUrl;
        }
        return normalizedUrl;
    }

    /**
     * Values are not URL-decoded, pairs without = are dropped, and a value containing = keeps only
     * its first part. For example, a?x=1&y&z=2=3 gives x=1 and z=2.
     */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> result = new HashMap<>();
        String[] items = url.split("\\?");
        if (items.length > 1) {
            String[] values = items[1].split("\\&");
            for (String item : values) {
                String[] kv = item.split("\\=");
                if (kv.length > 1) {
                    result.put(kv[0], kv[1]);
                }
            }
        }
        return result;
    }

    private static String userAgent;

    public static String getUserAgent() {
        if(userAgent == null){
            if(!TextUtils.isEmpty(userAgent)){
                return userAgent;
            }

            String ua = null;
            // If the WebView default agent cannot be read, the system http.agent property is used
            // instead.
            try {
                ua = WebSettings.getDefaultUserAgent(MainApplication.getInstance());
            } catch (Throwable e) {
                ua = System.getProperty("http.agent");
            }
            StringBuffer sb = new StringBuffer();
            //编码所有非可打印ASCII字符
            int length = ua.length();
            for(int i=0; i<length; i++){
                char c = ua.charAt(i);
                if(c > 0x1F && c < 0x7f){
                    sb.append(c);
                }else{
                    sb.append(String.format("\\u%04x",(int)c));
                }
            }
            sb.append(userAgentSuffix);
            userAgent = sb.toString();
        }
        return userAgent;
    }
}
