package com.torsavex.awesome.network;

import com.torsavex.awesome.utils.encrypt.SignUtil;

import java.util.Map;

/**
 * The gateway's request sign over the query and form parameters: the parameters sorted by name,
 * joined as a URL-encoded query string and hashed (see SignUtil). No secret is mixed in.
 */
public final class SignHelper {

    private SignHelper() {
    }

    public static String getSign(Map<String, String> query, Map<String, String> form) {
        return SignUtil.signUrl(null, form, query, "");
    }
}
