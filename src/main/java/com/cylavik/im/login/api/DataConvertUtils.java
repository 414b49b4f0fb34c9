/*
 * Turns a server JSON reply into a fixed {code, msg, data} JSON string in which every value is a
 * string.
 */
package com.cylavik.im.login.api;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConvertUtils {
    private static String createJson(String code, String message, String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", message);
            jsonObject.put("data", data);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A missing code defaults to "0" and a missing msg to "-1", and a "message" key overrides msg.
     * Only code "0" keeps the whole input text as data; any other code sets data to "-1". For
     * example, {"code":5,"msg":"x"} becomes {"code":"5","msg":"x","data":"-1"}. Input that cannot
     * be parsed returns an empty string.
     */
    public static String decode(String jsonObject) {
        String code = "", message = "", data = "";
        try {
            JSONObject JSONObject = new JSONObject(jsonObject);
            if (JSONObject.has("code")) {
                code = JSONObject.optString("code");
            } else {
                code = "0";
            }

            if (JSONObject.has("msg")) {
                message = JSONObject.optString("msg");
            } else {
                message = "-1";
            }

            if (JSONObject.has("message")) {
                message = JSONObject.optString("message");
            }
            if (code.equals("0")) {
                data = jsonObject;
            } else {
                data = "-1";
            }
            return createJson(code, message, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
