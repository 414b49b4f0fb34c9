/*
 * Signs a string with HMAC-SHA1, keyed by a UTF-8 secret, and returns the digest as single-line
 * URL-safe Base64.
 */
package com.torsavex.awesome.file.download.utils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求加密签名类
 */
public class RequestEncryptUtil {
    private static final String TAG = RequestEncryptUtil.class.getSimpleName();

    /**
     * Any failure, including a null key or data, is logged and turns into a null result, so
     * callers get no exception.
     */
    public static String sign(String signKey, String data) {
        try {
            byte[] rawHmac = RequestEncryptUtil.hmacSha1(signKey, data);

            return encodeBase64Url(rawHmac);
        } catch (Exception e) {
            Log.e(TAG, "数据签名失败");
        }

        return null;
    }

    private static byte[] hmacSha1(String key, String value)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException {
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));

        return rawHmac;
    }

    private static String encodeBase64Url(byte[] value) {
        // NO_WRAP leaves out line breaks, and URL_SAFE along with the replacements keeps '+' and
        // '/' out of the result; '=' padding stays.
        String result = Base64.encodeToString(value, Base64.NO_WRAP | Base64.URL_SAFE);

        return result.replace('+', '-').replace('/', '_');
    }
}
