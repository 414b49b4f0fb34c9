/*
 * Turns backslashes into forward slashes, then replaces each "//" with "/" in a single pass, so
 * "///" becomes "//"; null or empty input is returned unchanged.
 */
package com.torsavex.awesome.utils.io;

import android.text.TextUtils;

public final class FileUtil {
    public static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        //把\替换成/，再把//替换成/
        String realPath = path.replaceAll("\\\\", "/");
        return realPath.replace("//", "/");
    }
}
