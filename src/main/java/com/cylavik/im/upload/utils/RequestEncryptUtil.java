/*
 * Computes an HMAC-SHA1 signature of a text keyed by a string, and encodes the 20-byte digest as
 * URL-safe Base64 on one line.
 */
package com.cylavik.im.upload.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestEncryptUtil {
    private static final String TAG = "RequestEncryptUtil";

    /**
     * 数据签名（HmacSHA1）
     */
    public static String signHmacSha1(String encryptKey, String encryptText) {
        // Any exception from encoding, key setup or digest is swallowed and reported as null, so
        // callers must handle a null result.
        try {
            return encodeBase64Url(hmacSha1Bytes(encryptKey, encryptText));
        } catch (Exception e) {
            LogUtils.logMessage(TAG, "数据签名失败");
        }
        return null;
    }

    private static byte[] hmacSha1Bytes(String key, String value) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException {
        // Key and text are both taken as UTF-8 bytes; a null key or text throws and ends in the
        // null result above.
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
        return rawHmac;

    }

    private static String encodeBase64Url(byte[] b) {
        String encoded = Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP)
                .replace('+', '-').replace('/', '_');
        return encoded;
    }


}
