/*
 * Builds a key for a request from its HTTP method and URL path. Every all-digit path segment is
 * replaced with {id}, so requests to the same endpoint share one key.
 */
package com.torsavex.awesome.network;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * 聚合接口名称，格式如，[GET-v1/{id}/xx/{id}]
 *
 */
public class RetrieveApi {

    public static String buildRequestKey(Request request) {
        String method = request.method();
        String path = normalizePathSegments(request.url().pathSegments());
        return method + "-" + path;
    }

    public static String normalizePathSegments(List<String> paths) {
        Pattern pattern = Pattern.compile("[0-9]+");
        StringBuilder builder = new StringBuilder();
        // 正则匹配，将数字替换为{id}
        for (String path : paths) {
            // matches() needs the whole segment to be digits. So a GET to path /v1/123/xx/45
            // becomes GET-v1/{id}/xx/{id}, while v1 stays as is.
            if (pattern.matcher(path).matches()) {
                builder.append("{id}");
            } else {
                builder.append(path);
            }
            builder.append("/");
        }
        String result = builder.toString();
        // Drops the slash appended after the last segment. An empty segment list leaves an empty
        // string, giving a key such as GET-.
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
