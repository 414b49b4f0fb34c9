/*
 * Builds request authorization headers. computeSignature joins the verb, content MD5 and date, one
 * per line, then adds the canonical header block from canonicalizeHeaders and then the path with
 * its sorted parameters from buildQueryUrl. It signs the result with the secret key held by
 * UploadManager. getAuthorization puts the access key in front of that signature, separated by a
 * colon. The server must rebuild exactly the same string, so key case, sort order and separators
 * all matter.
 */
package com.torsavex.awesome.file.download.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.file.upload.spectre.manager.UploadManager;
import com.torsavex.awesome.file.download.model.CompletedParts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 请求签名工具类
 */
public class SignUtil {

    /**
     * Returns "accessKey:signature". Both keys are the signing pair UploadManager holds, read on each call. A
     * failed signature shows up as "accessKey:null".
     */
    public static String getAuthorization(String verb, String contentMd5, String date, String path,
          Map<String, String> headerMap, Map<String, String> queryMap, Map<String, String> bodyParam) {
        String signature = computeSignature(verb, contentMd5, date, path, headerMap, queryMap, bodyParam);

        StringBuilder authBuilder = new StringBuilder(UploadManager.getInstance().getSigningAccessKey());
        authBuilder.append(":");
        authBuilder.append(signature);

        return authBuilder.toString();
    }

    /**
     * Lowercases header names, sorts them, and outputs one "name:value\n" line per name. Example:
     * {"X-B":"2","x-a":"1"} gives "x-a:1\nx-b:2\n". Names that differ only by case become one
     * line, holding whichever value the map's iteration order reaches last.
     */
    public static String canonicalizeHeaders(Map<String, String> headerMap) {
        if (headerMap == null || headerMap.isEmpty()) {
            return "";
        }

        Set<String> headerSet = headerMap.keySet();
        Iterator<String> iterator = headerSet.iterator();
        List<String> headerList = new ArrayList<>();
        Map<String, String> orderMap = new HashMap<>();
        while(iterator.hasNext()) {
            String key = iterator.next();
            String value = headerMap.get(key);

            // The name is listed only once, while the put below still overwrites the value, so no
            // duplicate lines appear.
            if (!orderMap.containsKey(key.toLowerCase())) {
                headerList.add(key.toLowerCase());
            }
            orderMap.put(key.toLowerCase(), value);
        }

        Collections.sort(headerList);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < headerList.size(); i++) {
            String key = headerList.get(i);
            sb.append(key);
            sb.append(":");
            sb.append(orderMap.get(key));
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Merges query and body parameters, with a body value replacing a query value under the same
     * key. It sorts the names by case-sensitive String order and appends "?k=v&..." with no URL
     * encoding. Example: "/o" with {b=2, a=1} gives "/o?a=1&b=2". With no parameters the path
     * comes back unchanged and without '?'.
     */
    public static String buildQueryUrl(String url, Map<String, String> queryParam, Map<String, String> bodyParam){
        StringBuffer sb = new StringBuffer().append(url);

        Map<String, String> paramMap = new HashMap<>();
        if (queryParam != null) {
            paramMap.putAll(queryParam);
        }
        if (bodyParam != null) {
            paramMap.putAll(bodyParam);
        }

        if (paramMap.isEmpty()) {
            return url;
        }

        // 请求参数排个序
        Set<String> keySet = paramMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        List<String> paramNameList = new ArrayList<>();
        while(iterator.hasNext()) {
            String key = iterator.next();
            paramNameList.add(key);
        }

        Collections.sort(paramNameList);

        StringBuffer tempSb = new StringBuffer();
        for (int i = 0; i < paramNameList.size(); i++) {
            String key = paramNameList.get(i);
            tempSb.append(key);
            tempSb.append("=");
            String val = paramMap.get(key);
            // This JSON array value is flattened into repeated part_number/etag pairs before it is
            // signed.
            if (key.equals("completed_parts")) {
                val = formatCompletedParts(val);
            }
            tempSb.append(val);
            tempSb.append("&");
        }
        // The map is not empty here, so at least one '&' exists, and this removes the last one.
        String formatJsonStr = tempSb.substring(0, tempSb.length() - 1);
        sb.append("?");
        sb.append(formatJsonStr);
        return sb.toString();
    }

    /**
     * 格式化参数 completed_parts
     * 传入 JSON 数组，如 [{"part_number": 1, "etag": "\"ok12334\""}, {"part_number": 2, "etag": "\"cjcjfjf\""}]，
     * 按 part_number 排序后输出 part_number=1&etag=...&part_number=2&etag=...
     */
    private static String formatCompletedParts(String content) {
        // An array that is null or empty after parsing gives "", so the signed text holds
        // "completed_parts=".
        StringBuffer sb = new StringBuffer();

        List<CompletedParts> completedPartsList = JSON.parseArray(content, CompletedParts.class);
        if (completedPartsList == null || completedPartsList.isEmpty()) {
            return "";
        }

        // Sorts by part number in ascending order, with null entries placed last.
        Collections.sort(completedPartsList, new Comparator<CompletedParts>() {
            @Override
            public int compare(CompletedParts o1, CompletedParts o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }

                long value1 = o1.getPartNumber();
                long value2 = o2.getPartNumber();
                if (value1 > value2) {
                    return 1;
                } else if (value1 == value2) {
                    return 0;
                }

                return -1;
            }
        });

        for (CompletedParts completedParts : completedPartsList) {
            sb.append("part_number");
            sb.append("=" + completedParts.getPartNumber());
            sb.append("&");

            sb.append("etag");
            sb.append("=");
            sb.append(completedParts.getTag());
            sb.append("&");
        }

        // Removes the trailing '&' that the loop leaves after the final etag.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Example layout: "PUT\nmd5\ndate\n" followed by the header lines and then "/path?a=1". The
     * header block ends in its own newline, so none is added before the URL. A null contentMd5 or
     * date is appended as "null". Returns null if signing fails.
     */
    public static String computeSignature(String verb, String contentMd5, String date,
                                          String path, Map<String, String> headerMap, Map<String, String> queryParam, Map<String, String> bodyParam) {
        StringBuffer sb = new StringBuffer();
        sb.append(verb);
        sb.append("\n");
        sb.append(contentMd5);
        sb.append("\n");
        sb.append(date);
        sb.append("\n");

        String canonicalHeaders = canonicalizeHeaders(headerMap);
        if (!TextUtils.isEmpty(canonicalHeaders)) {
            sb.append(canonicalHeaders);
        }

        String requestUrl = buildQueryUrl(path, queryParam, bodyParam);
        if (!TextUtils.isEmpty(requestUrl)) {
            sb.append(requestUrl);
        }

        String data = sb.toString();
        return RequestEncryptUtil.sign(UploadManager.getInstance().getSigningSecretKey(), data);
    }

}
