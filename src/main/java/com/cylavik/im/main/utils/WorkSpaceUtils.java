/*
 * Provides a singleton helper that serializes maps to JSON and builds a JSON description of an
 * HTTP request, plus two fixed endpoint addresses. Failures in either serializer are logged and
 * returned as an empty string rather than thrown.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.httplib.util.GsonUtil;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkSpaceUtils {

    public static WorkSpaceUtils getInstance() {
        return ParamUtilsHolder.getInstance();
    }

    private static class ParamUtilsHolder {
        private static final WorkSpaceUtils instance = new WorkSpaceUtils();

        static WorkSpaceUtils getInstance() {
            return instance;
        }

    }

    private WorkSpaceUtils() {
    }

    private static final String logTag = "WorkSpaceUtils";

    /**
     * A null or empty map returns "" without calling GsonUtil, the same result as a serialization
     * failure.
     */
    public String mapToJson(Map map) {
        try {
            if (map != null && !map.isEmpty()) {
                return GsonUtil.toJson(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
        return "";
    }

    /**
     * Builds a JSON object with alias, headers, two timeouts of 10000, method, url and body. A
     * null alias, method, url or body leaves that key out, because org.json removes the mapping
     * when put receives null.
     */
    public String buildRequestJson(String method, String alias, String url, String body) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("alias", alias);
            JSONObject headersJsonObject = new JSONObject();
            headersJsonObject.put("Content-Type", "application/x-www-form-urlencoded");
            // Headers are stored as a JSON string, not a nested object, so the output holds an
            // escaped text value under this key.
            jsonObject.put("headers", headersJsonObject.toString());
            jsonObject.put("connectTimeOut", 10000);
            jsonObject.put("readTimeout", 10000);
            jsonObject.put("method", method);
            jsonObject.put("url", url);
            jsonObject.put("body", body);
            Log.i(logTag, jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
            return "";
        }
    }

    /**
     * Returns a fixed absolute address that shares its host and path prefix with getPopupInfoUrl.
     */
    public String getBannersUrl() {
        return "http://official.workspace.example/proxy/getBanners";
    }

    public String getPopupInfoUrl() {
        return "http://official.workspace.example/proxy/getPopupInfo";
    }
}
