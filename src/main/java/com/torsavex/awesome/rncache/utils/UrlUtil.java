package com.torsavex.awesome.rncache.utils;

import android.net.Uri;

public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * The path of the URL without query and fragment; "" when there is none.
     */
    public static String getUrlPath(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path;
    }
}
