/*
 * Builds a request signature from three sources of parameters: post parameters, common parameters,
 * and pairs parsed from the URL's query string. They are merged into one map, so for the same key
 * common values override post values and URL values override both. The map is serialized in sorted
 * key order and hashed twice with MD5, with the secret appended before each hash.
 */
package com.torsavex.awesome.utils.encrypt;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SignUtil {

    /**
     * 将参数按key排序后拼接成查询字符串
     *
     * @param params Map集合
     * @return 拼接好的字符串
     */
    private static String buildQueryString(HashMap<String, String> params) {
        // Keys are copied out and sorted in natural String order, so the result does not depend on
        // HashMap iteration order.
        Iterator it = params.keySet().iterator();
        ArrayList l = new ArrayList();
        while (it.hasNext()) {
            l.add(it.next());
        }
        Collections.sort(l);
        StringBuffer buf = new StringBuffer();
        String key;

        for (int i = 0; i < l.size(); i++) {
            key = (String) l.get(i);
            // Pairs are appended with no separator between them; for example, {b:"2", a:"x y"}
            // becomes "a=xyb=2".
            buf.append(key).append("=");
            String encode_value = null;
            try {
                // Spaces, newlines and tabs are removed before encoding; URLEncoder leaves '*' as
                // it is, so the next line encodes it as %2A. A null value throws
                // NullPointerException, leaving encode_value null, and append then writes "null".
                encode_value = URLEncoder.encode(params.get(key).replaceAll(" ", "").replaceAll(
                        "\n", "").replaceAll("\t", ""), "UTF-8");
                encode_value = encode_value.replaceAll("\\*", "%2A");
            } catch (UnsupportedEncodingException | NullPointerException e) {
                encode_value = null;
            }
            buf.append(encode_value);
        }
        return buf.toString();
    }

    /**
     * 将参数拼接成字符串，生成签名
     *
     * @param params 参数集合
     * @param secret 加密串
     * @return 加密后的签名
     */
    private static String signParams(HashMap<String, String> params, String secret) {
        String p = buildQueryString(params);
        //加非空判断，即便没参数也有sign
        p = TextUtils.isEmpty(p) ? "1=1" : p;
        // The result is md5(md5(p + secret) + secret).
        String sign1 = MD5Util.stringMd5(p + secret);
        return MD5Util.stringMd5(sign1 + secret);
    }


    /**
     * 签名
     *
     * @param urlPath    url地址
     * @param postParams 请求参数
     * @param common     公共参数
     * @param secret     加密串
     * @return 签名
     */
    public static String signUrl(String urlPath, Map<String, String> postParams,
                                 Map<String, String> common, String secret) {
        HashMap<String, String> params = new HashMap<>();
        if (postParams != null) {
            params.putAll(postParams);
        }
        if (common != null) {
            params.putAll(common);
        }
        // indexOf must be greater than 0, so a URL that starts with '?' is not parsed.
        if (!TextUtils.isEmpty(urlPath) && urlPath.indexOf("?") > 0) {
            String queryStr = urlPath.substring(urlPath.indexOf("?") + 1, urlPath.length());
            if (queryStr.contains("=")) {
                if (queryStr.contains("&")) {
                    // Values are taken as they appear in the URL, without URL-decoding. "a=1"
                    // stores a→"1", while "a=", "a" and "a=1=2" split into a number of parts other
                    // than 2 and store a→"".
                    String[] result = queryStr.split("&");
                    for (String aResult : result) {
                        if (aResult.split("=").length == 2) {
                            params.put(aResult.split("=")[0], aResult.split("=")[1]);
                        } else {
                            //无值的参数记为空串
                            params.put(aResult.split("=")[0], "");
                        }
                    }
                } else {
                    // A query string with a single pair follows the same rules as the multi-pair
                    // branch above.
                    if (queryStr.split("=").length == 2) {
                        params.put(queryStr.split("=")[0], queryStr.split("=")[1]);
                    } else {
                        //无值的参数记为空串
                        params.put(queryStr.split("=")[0], "");
                    }
                }
            }
        }
        return signParams(params, secret);
    }
}
