package com.torsavex.beetle.mp.bsl.uc.network;

import com.torsavex.beetle.mp.bsl.network.util.HmacUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs form parameters: adds the app key and a timestamp, then the HMAC-SHA256 (keyed by the app
 * secret) of all parameters sorted by name as "k1=v1&k2=v2...".
 */
final class SignUtils {

    private SignUtils() {
    }

    static void sign(Map<String, Object> params, String appKey, String appSecret) {
        params.put("appkey", appKey);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        params.put("sign", HmacUtils.hmacSha256(plain.toString(), appSecret));
    }
}
