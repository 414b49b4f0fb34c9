/*
 * Computes a short request signature from a parameter map and an app secret. generateSignature
 * drops any "signature" entry and builds a URL-encoded key=value query with the keys in ascending
 * order. It signs that query with HMAC-SHA256, Base64-encodes the MAC, hashes that text with
 * SHA-256 and keeps ten hex characters. The other side must repeat these steps in the same order
 * for the signatures to match.
 */
package com.cylavik.im.login.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {


    /**
     * 生成签名串.
     *
     * @param map       请求Config的map
     * @param appSecret 请求应用分配的appsecret
     * @return 最终的签名串.
     */
    public static String generateSignature(final Map<String, Object> map, String appSecret) {
        // A null or empty map returns null rather than a signature of the empty string.
        if (map == null || map.size() == 0) {
            return null;
        }
        //过滤签名字段，值为空(空字符串和null)的参数也参与签名
        Map<String, Object> filteredMap = filterSignedParams(map);
        //按参数名称升序排序
        String tmpStr = buildQueryString(filteredMap);
        tmpStr = tmpStr.trim();
        String hashResult = computeSignatureHash(tmpStr, appSecret);
        return hashResult;
    }

    private static Map<String, Object> filterSignedParams(Map<String, Object> map) {
        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry mapEntry : map.entrySet()) {
            // Leaving out the signature key lets a map that already carries its signature be
            // signed again and give the same result for comparison.
            if (!"signature".equals(mapEntry.getKey())) {
                result.put((String) mapEntry.getKey(), mapEntry.getValue());
            }
        }
        return result;
    }

    private static String computeSignatureHash(String msg, final String appSecret) {
        String sign = hmacSha256Base64(msg, appSecret);
        // Keeps the characters at indices 5 through 14 of the 64-character SHA-256 hex digest, so
        // the signature is always 10 characters long.
        String out = digestHex(sign).substring(5, 15);
        return out;
    }

    private static String hmacSha256Base64(String msg, String appSecret) {
        String result = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(appSecret.getBytes("UTF-8"), "HmacSHA256");
            mac.init(secret_key);
            byte[] digest = mac.doFinal(msg.getBytes("UTF-8"));
            // Base64.DEFAULT ends its output with a newline; digestHex trims it away before
            // hashing.
            result = Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return result;
    }

    private static String digestHex(String msg) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            String in = msg.trim();
            // The Base64 text is ASCII, so the platform default charset does not change these
            // bytes.
            byte[] hash = md.digest(in.getBytes());
            String out = toHexString(hash);
            return out;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String toHexString(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes "ff". One-digit
            // values are padded with a zero, so each byte always yields two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            hexString.append(hex.toLowerCase());
        }
        return hexString.toString();
    }

    private static String buildQueryString(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        Iterator iter = params.keySet().iterator();

        List<String> unsortedKeys = new ArrayList<String>();
        while (iter.hasNext()) {
            unsortedKeys.add((String) iter.next());
        }
        // Natural String order compares UTF-16 code units and is case-sensitive, so "B" sorts
        // before "a".
        Collections.sort(unsortedKeys);

        StringBuffer query = new StringBuffer();
        for (int i = 0; i < unsortedKeys.size(); i++) {
            try {
                String key = unsortedKeys.get(i);
                query.append(URLEncoder.encode(key != null ? key : "", "UTF-8"));
                query.append("=");
                Object temp = params.get(key);
                // A null value is encoded as an empty value, giving "key=", so the key still takes
                // part in the signature.
                query.append(URLEncoder.encode(temp != null ? temp.toString() : "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            } catch (NullPointerException e) {
            }
            // A separator follows every pair, and the last one is cut off below. For example,
            // {b=2, a=1} becomes "a=1&b=2".
            query.append("&");
        }
        String resultQuery = query.toString();
        // The check at the top guarantees at least one pair, so the string is never empty when its
        // last character is removed.
        return resultQuery.substring(0, resultQuery.length() - 1);
    }
}
