/*
 * Prepares show-request inputs and builds display URLs. parseFileNames cleans the identifier list,
 * convertOperations serialises the image operations, and the build methods map each identifier to
 * an addressable URL. The storage kind comes from FilePrefixNameEnum.of, which reads a URL's host
 * or a key's first path segment. The class keeps no state.
 */
package com.torsavex.awesome.file.upload2.common;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * URLs of stored files for a show request. An identifier that is already a URL (addressable) is
 * shown by it, with the scheme the request asks for ("1": https) and the image operation as its
 * query; any other identifier is resolved by the storage server.
 */
public final class DealImageUtils {

    private DealImageUtils() {
    }

    /**
     * Keeps, in order, each non-null entry whose toString is non-empty. When none remain it
     * returns a one-element list holding "", so callers always get at least one entry. For
     * example, [null, "", "a/b"] gives ["a/b"], and null gives [""].
     */
    public static List<String> parseFileNames(List<?> fileNames) {
        List<String> names = new ArrayList<>();
        if (fileNames != null) {
            for (Object name : fileNames) {
                if (name != null && !TextUtils.isEmpty(name.toString())) {
                    names.add(name.toString());
                }
            }
        }
        if (names.isEmpty()) {
            names.add("");
        }
        return names;
    }

    /**
     * The page's image operations (resize, crop...) as the storage server takes them: a JSON list.
     */
    public static String convertOperations(List<?> operations, String firstFileName, boolean isPrivate) {
        // A null or empty list gives "" rather than "[]".
        if (operations == null || operations.isEmpty()) {
            return "";
        }
        return JSON.toJSONString(operations);
    }

    public static String formatOperation(String operation) {
        // A null operation becomes "", so callers can concatenate or test it without a null check.
        return operation == null ? "" : operation;
    }

    private static boolean isUrl(String fileName) {
        return fileName != null && (fileName.startsWith("http://") || fileName.startsWith("https://"));
    }

    public static boolean isBosAddressableFile(String fileName) {
        return isUrl(fileName);
    }

    public static boolean isBosFile(String fileName) {
        // Matches only a URL whose host's first label is "bos" or starts with "bos-". A bare key
        // such as "bos/x" is not counted here.
        return isUrl(fileName) && FilePrefixNameEnum.of(fileName) == FilePrefixNameEnum.BOS;
    }

    public static boolean isOssOrP3File(String fileName) {
        FilePrefixNameEnum kind = FilePrefixNameEnum.of(fileName);
        return isUrl(fileName) && (kind == FilePrefixNameEnum.OSS || kind == FilePrefixNameEnum.P3);
    }

    /**
     * Unlike the BOS and OSS/P3 checks, this needs no URL: a key "aws/..." and a URL on an aws
     * host both match.
     */
    public static boolean isAwsFile(String fileName) {
        return FilePrefixNameEnum.of(fileName) == FilePrefixNameEnum.AWS;
    }

    public static boolean isKodoFile(String fileName) {
        return FilePrefixNameEnum.of(fileName) == FilePrefixNameEnum.KODO;
    }

    public static boolean isMinioFile(String fileName) {
        return FilePrefixNameEnum.of(fileName) == FilePrefixNameEnum.MINIO;
    }

    public static boolean isQueenFile(String fileName) {
        return FilePrefixNameEnum.of(fileName) == FilePrefixNameEnum.QUEEN;
    }

    /**
     * Keeps input order through the LinkedHashMap. A name that is not an http(s) URL maps to "". A
     * repeated name keeps a single entry.
     */
    public static Map<String, String> buildBosAddressableUrls(String operation, List<String> fileNames, String https) {
        Map<String, String> urls = new LinkedHashMap<>();
        for (String name : fileNames) {
            urls.put(name, isUrl(name) ? addressable(name, operation, https) : "");
        }
        return urls;
    }

    public static Map<String, String> buildBosUrls(UploadParamsV2 params, List<String> fileNames, String https) {
        return buildBosAddressableUrls(params.getOperation(), fileNames, https);
    }

    public static Map<String, String> buildOssUrls(String operation, List<String> fileNames, String https) {
        return buildBosAddressableUrls(operation, fileNames, https);
    }

    private static String addressable(String url, String operation, String https) {
        // Only the scheme is rewritten: "1" gives https, and any other value, null included, gives
        // http. Host, path and any existing query are kept.
        Uri.Builder builder = Uri.parse(url).buildUpon().scheme("1".equals(https) ? "https" : "http");
        if (!TextUtils.isEmpty(operation)) {
            builder.appendQueryParameter("operation", operation);
        }
        return builder.build().toString();
    }
}
