/*
 * Message passed between the web page and native code, carrying callback and response ids, a
 * handler name, a data string, a tag and an optional Response. One constructor builds it from a
 * parsed JSON object, toJsonObject converts it back, and cleanJsonString unescapes nested JSON
 * that is held in strings.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.hunter.library.debug.HunterDebugImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {
    public final String callbackId; // 消息id
    public final String data; // 消息体
    public final String handlerName; // 网页端调用的api
    public final String responseId; // 回调id
    public final String tag; // 标志
    public Response response;

    public Message(String callbackId, String handlerName, String data, String responseId, String tag, Response response) {
        this.callbackId = callbackId;
        this.handlerName = handlerName;
        this.data = data;
        this.responseId = responseId;
        this.tag = tag;
        this.response = response;
    }

    /**
     * optString gives an empty string for missing keys, so these fields are never null here. A
     * responseData code of 0 becomes a success carrying its data and any other code becomes a
     * fixed error, while missing or unparseable responseData leaves response null.
     */
    public Message(JSONObject jsonObject) {
        this.callbackId = jsonObject.optString("callbackId");
        this.handlerName = jsonObject.optString("handlerName");
        this.data = jsonObject.optString("data");
        this.responseId = jsonObject.optString("responseId");
        this.tag = jsonObject.optString("tag");

        String responseData = jsonObject.optString("responseData");
        try {
            JSONObject jsResponse = new JSONObject(responseData);
            int code = jsResponse.optInt("code");
            if (code == 0) {
                response = Response.success(jsResponse.opt("data"));
            } else {
                response = Response.error(-30001, "execute fail");
            }
        } catch (JSONException ignore) {
        }
    }

    /**
     * Removes every backslash, then unquotes arrays and objects that were written as strings, so
     * {\"a\":\"[1]\"} becomes {"a":[1]}. The bracket checks look at the original input, but the
     * replacements apply to the already stripped text.
     */
    public static String cleanJsonString(String data) {
        // 清洗 json string
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        String strData = data;
        if (data.contains("\\")) {
            strData = data.replace("\\", "");
        }

        if (data.contains("\"[") && data.contains("]\"")) {
            strData = strData.replace("\"[", "[").replace("]\"", "]");
        }

        if (data.contains("\"{") && data.contains("}\"")) {
            strData = strData.replace("\"{", "{").replace("}\"", "}");
        }

        return strData;
    }

    @HunterDebugImpl
    public static JSONObject toJsonObject(Message message) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (message.callbackId != null)
                jsonObject.put("callbackId", message.callbackId);

            if (message.data != null)
                jsonObject.put("data", message.data);

            if (message.handlerName != null)
                jsonObject.put("handlerName", message.handlerName);

            if (message.responseId != null)
                jsonObject.put("responseId", message.responseId);

            if (message.tag != null)
                jsonObject.put("tag", message.tag);

            if(message.response!=null){
                JSONObject jsonObjectResponse = new JSONObject();
                jsonObjectResponse.put("code",message.response.code);
                jsonObjectResponse.put("msg",message.response.msg);
                jsonObjectResponse.put("data", JSON.toJSONString(message.response.data));
                jsonObject.put("responseData",jsonObjectResponse);
            }
        }catch (JSONException ignore) {

        }
        return jsonObject;
    }

    /**
     * Debug text, in which handlerName and data are labelled apiName and requestData.
     */
    @Override
    public String toString() {
        return "Message{" +
                "callbackId='" + callbackId + '\'' +
                ", apiName='" + handlerName + '\'' +
                ", requestData='" + data + '\'' +
                ", responseId='" + responseId + '\'' +
                ", tag='" + tag + '\'' +
                ", responseData=" + response +
                '}';
    }
}
