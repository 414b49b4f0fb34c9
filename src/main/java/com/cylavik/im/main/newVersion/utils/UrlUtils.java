/*
 * Reads the cache query parameter from a URL with NetUtil.parseParams and StringUtil.parseBoolean;
 * a missing parameter gives false.
 */
package com.cylavik.im.main.newVersion.utils;

import java.util.Map;

public class UrlUtils {
    public static boolean isCacheEnabled(String url) {
        Map<String,String> params = NetUtil.parseParams(url);
        if (params.containsKey("cache")) {
            return StringUtil.parseBoolean(params.get("cache"));
        } else return false;
    }
}
