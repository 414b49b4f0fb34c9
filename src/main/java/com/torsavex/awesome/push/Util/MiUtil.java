package com.torsavex.awesome.push.Util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the content of a Xiaomi push message, which is either the business data itself or, for a
 * message relayed with a "_jmsgid_", an envelope holding it at m_content.n_extras (as
 * MiPushReceiver reads it).
 */
public final class MiUtil {

    private MiUtil() {
    }

    /**
     * The business data: m_content.n_extras.content of an envelope, else the content unchanged.
     */
    public static String getContentData(String content) {
        JSONObject nExtras = parseContent(content);
        if (nExtras != null) {
            return nExtras.getString("content");
        }
        return content;
    }

    /**
     * The n_extras object of an envelope (push_timestamp, task_des...), or null.
     */
    public static JSONObject parseContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject != null && jsonObject.containsKey("_jmsgid_")) {
            JSONObject mContent = jsonObject.getJSONObject("m_content");
            if (mContent != null && mContent.containsKey("n_extras")) {
                return mContent.getJSONObject("n_extras");
            }
        }
        return null;
    }
}
