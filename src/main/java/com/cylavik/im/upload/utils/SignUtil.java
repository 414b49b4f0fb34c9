/*
 * Builds the authorization string for upload requests. computeSignature joins method, MD5 and
 * content type with newlines, then the lower-cased sorted headers from buildCanonicalHeaders, then
 * the path and sorted query from buildUrlWithQuery, and signs that text with HMAC-SHA1 keyed by
 * the UploadManager bucket name. buildAuthorization puts the UploadManager base URL and a colon in
 * front of the signature; both values are read from the singleton at call time.
 */
package com.cylavik.im.upload.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.network.model.CompletedParts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUtil {

    /**
     * 授权串：前缀 + ":" + 签名，签名串为
     * MethodName+"\n"+
     * MD5+"\n"+
     * content_type+"\n"+
     * header拼接串+
     * uri+"?"+排序后的参数串
     */
    public static String buildAuthorization(
            String method,
            String contentMD5,
            String contentType,
            String partNumber,
            Map<String, String> headerParams,
            Map<String, String> queryParams,
            Map<String, String> completedParts
    ) {
        // Result looks like <base URL>:<signature>; a null signature becomes the text "null".
        StringBuilder sb = new StringBuilder(UploadManager.getInstance().getBaseUrl())
                .append(":").append(computeSignature(method, contentMD5, contentType, partNumber, headerParams, queryParams, completedParts));
        return sb.toString();
    }

    /**
     * 构建 header 的拼接字符串
     */
    public static String buildCanonicalHeaders(Map<String, String> headers) {

        if (headers == null || headers.isEmpty()) {
            return "";
        }
        StringBuffer canonicalHeaders = new StringBuffer();
        Iterator<String> iterator = headers.keySet().iterator();

        Map<String, String> headMapTemp = new HashMap<String, String>();
        ArrayList<String> headKeys = new ArrayList<String>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = headers.get(key);
            // Keys are lower-cased before sorting; two keys differing only in case produce two
            // identical lines carrying whichever value was read last.
            headMapTemp.put(key.toLowerCase(), value);
            headKeys.add(key.toLowerCase());
        }
        Collections.sort(headKeys);
        for (int i = 0; i < headKeys.size(); i++) {
            String key = headKeys.get(i);
            // Every header line ends in a newline, so the block joins straight onto the path that
            // follows: {X-B: 2, x-a: 1} gives "x-a:1\nx-b:2\n".
            canonicalHeaders.append(key).append(":").append(headMapTemp.get(key)).append("\n");
        }
        return canonicalHeaders.toString();
    }

    /**
     * 构建 url 的拼接字符串
     */
    public static String buildUrlWithQuery(String uri, Map<String, String> queryParams, Map<String, String> completedParts) {
        StringBuffer signStringBuffer = new StringBuffer().append(uri);
        HashMap<String, String> paramNameValueMap = new HashMap<String, String>();
        if (queryParams != null) {
            paramNameValueMap.putAll(queryParams);
        }
        if (completedParts != null) {
            // Added after the query params, so a completed-parts key overrides a query key of the
            // same name.
            paramNameValueMap.putAll(completedParts);
        }
        if (paramNameValueMap.isEmpty()) {
            // With no params the path is returned bare, with no question mark.
            return uri;
        }
        Iterator<String> queryParamsIterator = paramNameValueMap.keySet().iterator();
        List<String> paramsNameTemList = new ArrayList<String>();
        while (queryParamsIterator.hasNext()) {
            paramsNameTemList.add(queryParamsIterator.next());
        }
        // Names sort in String order, so uppercase sorts before lowercase; values are appended
        // without encoding.
        Collections.sort(paramsNameTemList);
        StringBuffer canonicalQueryString = new StringBuffer();
        for (int i = 0; i < paramsNameTemList.size(); i++) {
            String paramName = paramsNameTemList.get(i);
            canonicalQueryString.append(paramName).append("=");
            String value = paramNameValueMap.get(paramName);
            // The completed_parts value is JSON and is replaced by its flattened form below.
            if (paramName.equals("completed_parts")) {
                value = formatCompletedParts(value);
            }
            canonicalQueryString.append(value).append("&");
        }
        // Drops the trailing ampersand: {b: 2, a: 1} on "/x" gives "/x?a=1&b=2".
        canonicalQueryString = new StringBuffer(canonicalQueryString.substring(0, canonicalQueryString.length() - 1));
        signStringBuffer.append("?").append(canonicalQueryString.toString());
        return signStringBuffer.toString();

    }

    private static String formatCompletedParts(String completedParts) {
        StringBuffer value = new StringBuffer();
        // Parses a JSON array of CompletedParts; a null or empty result gives an empty value.
        List<CompletedParts> completedPartsDTOList = JSON.parseArray(completedParts, CompletedParts.class);
        if (completedPartsDTOList == null || completedPartsDTOList.isEmpty()) {
            return "";
        }
        // Sorts by part number ascending with null entries placed last, so the order in the JSON
        // does not change the signature.
        Collections.sort(completedPartsDTOList, new Comparator<CompletedParts>() {

            @Override
            public int compare(CompletedParts lhs, CompletedParts rhs) {
                if (lhs == null && rhs == null) {
                    return 0;
                }
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }

                long lhsNumber = lhs.getPart_number();
                long rhsNumber = rhs.getPart_number();

                if (lhsNumber > rhsNumber) {
                    return 1;
                } else if (lhsNumber == rhsNumber) {
                    return 0;
                }
                return -1;
            }
        });
        // Each part adds two pairs: parts 2/"b" and 1/"a" give
        // "part_number=1&etag=a&part_number=2&etag=b" once the last ampersand is trimmed.
        for (CompletedParts completedPartsDTO : completedPartsDTOList) {
            value.append("part_number").append("=" + completedPartsDTO.getPart_number()).append("&");
            value.append("etag").append("=" + completedPartsDTO.getEtag()).append("&");
        }
        value = new StringBuffer(value.substring(0, value.length() - 1));
        return value.toString();
    }


    /**
     * 计算 signature
     */
    public static String computeSignature(
            String method,
            String contentMD5,
            String contentType,
            String partNumber,
            Map<String, String> headerParams,
            Map<String, String> queryParams,
            Map<String, String> completedParts) {
        StringBuffer signStr = new StringBuffer();
        // A null method, MD5 or content type is appended as the text "null"; these three lines are
        // always present, even when empty.
        signStr.append(method).append("\n");
        signStr.append(contentMD5).append("\n");
        signStr.append(contentType).append("\n");
        String canonicalHeaderStr = buildCanonicalHeaders(headerParams);
        if (!TextUtils.isEmpty(canonicalHeaderStr)) {
            signStr.append(canonicalHeaderStr);
        }
        // The partNumber argument serves as the path in front of the query string.
        String canonicalUrlStr = buildUrlWithQuery(partNumber, queryParams, completedParts);
        if (!TextUtils.isEmpty(canonicalUrlStr)) {
            signStr.append(canonicalUrlStr);
        }
        // sign
        String signString = RequestEncryptUtil.signHmacSha1(UploadManager.getInstance().getBucketName(), signStr.toString());

        return signString;
    }
}
