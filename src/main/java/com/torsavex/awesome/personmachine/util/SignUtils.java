/*
 * Builds the query signature the captcha endpoints expect. buildSignedParams collects appkey, the
 * JSON body, an expiry ten minutes ahead and a random nonce. signParams then sorts those keys,
 * URL-encodes each value into key=value pairs joined by &, and runs HMAC-SHA256 over that string
 * with appName as the key. It Base64-encodes the MAC, MD5-hexes the Base64 text and keeps ten
 * characters. Callers read appkey, expires, nonce and signature back out of the returned map.
 */
package com.torsavex.awesome.personmachine.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apaches.commons.codec.binary.Base64;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SignUtils {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 构造签名参数。
     *
     * @param appKey appKey
     * @param appName appName
     * @param body 请求内容
     *
     * @return 签名参数
     */
    @NonNull
    public static Map<String, String> buildSignedParams(@NonNull String appKey, @NonNull String appName, @NonNull String body) {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", appKey);
        // The body is signed as a parameter, so any change to the JSON text after this call no
        // longer matches the signature.
        params.put("body", body);

        long nowInSecond = System.currentTimeMillis() / 1000;
        final int expiredInSecond = 10 * 60;  // 10 分钟后签名失效
        // Expiry in epoch seconds: at 1,000 seconds now, expires is 1,600.
        long expires = nowInSecond + expiredInSecond;
        params.put("expires", String.valueOf(expires));

        // Ten characters from 62 symbols, fresh for each request.
        String nonce = randomString(10);
        params.put("nonce", nonce);

        try {
            String signature = sign(params, appName).toLowerCase();
            params.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    // HMAC-SHA256
    private static byte[] hmacSha256(@NonNull String message, @NonNull String secret) {
        byte[] hmacSha256 = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);
            hmacSha256 = mac.doFinal(message.getBytes());
        } catch (Exception e) {
            // 出错时返回 null
        }
        return hmacSha256;
    }

    private static String md5Hex(@NonNull String input) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(input.getBytes("UTF-8"));

        byte[] digestBytes = md.digest();  // raw digest array.
        char[] digestHexChars = new char[digestBytes.length * 2];
        int index = 0;
        for (byte b : digestBytes) {
            // Masking drops sign extension: byte -85 becomes 171, whose high nibble 10 maps to 'a'
            // and low nibble 11 to 'b'.
            int unsignedByte = b & 0xff;

            digestHexChars[index++] = HEX_DIGITS[unsignedByte >>> 4];
            digestHexChars[index++] = HEX_DIGITS[unsignedByte & 0x0f];
        }

        return new String(digestHexChars);
    }

    /**
     * 生成包含字符 [a-zA-Z0-9] 的伪随机字符串。
     * <p>
     * 注意：这种方法没有选择一个默认的随机数生成器(RNG)算法，所以不能保证跨 Java 平台的重复性或对其生成的随机数（序列）的值的时间稳定性。
     * <p>
     * 这里的实现没有暴露选择 RNG 的接口。
     *
     * @param length 返回的字符串的长度。
     * @return 指定长度的伪随机字符串。
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently; length 0 returns an empty string.
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /**
     * 使用密钥对参数进行签名
     *
     * @param params 参数
     * @param secret 密钥
     * @return 签名
     * @throws Exception 异常
     */
    public static String sign(Map<String, String> params, String secret) throws Exception {
        return signParams(params, secret, null);
    }

    /**
     * 使用密钥对参数进行签名
     *
     * @param params 参数
     * @param secret 密钥
     * @param body 请求数据
     * @return 签名
     * @throws Exception 异常
     */
    public static String signParams(Map<String, String> params, String secret, String body) throws Exception {
        // order params and concat them
        String stringToSign;
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> next : params.entrySet()) {
            keys.add(next.getKey());
        }
        // Natural String order, so keys sort case-sensitively; the four keys built above sort as
        // appkey, body, expires, nonce.
        Collections.sort(keys);

        StringBuilder paramsBuilder = new StringBuilder();
        for (String key : keys) {
            // URLEncoder leaves '*' unencoded and turns spaces into '+', so '*' is forced to %2A
            // here; for example nonce=aB3* becomes &nonce=aB3%2A.
            paramsBuilder.append(String.format("&%s=%s", key, URLEncoder.encode(params.get(key), "UTF-8").replaceAll("\\*", "%2A")));
        }
        // sign passes null, so this tail is appended only when signParams is called directly with
        // a body.
        if (!TextUtils.isEmpty(body)) {
            paramsBuilder.append("&");
            paramsBuilder.append(URLEncoder.encode(body, "utf-8"));
        }
        stringToSign = paramsBuilder.length() > 0 ? paramsBuilder.substring(1) : "";
        // substring(5, 15) keeps indexes 5 through 14 of the 32-character hex string, giving a
        // 10-character signature.
        return md5Hex(Base64.encodeBase64String(hmacSha256(stringToSign, secret))).substring(5, 15);
    }
}
