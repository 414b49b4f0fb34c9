package com.torsavex.awesome.push.Util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the content of a Xiaomi push message. A message relayed from the cloud push service is a
 * JSON object with "_jmsgid_" whose m_content.n_extras holds the app's content and the cloud
 * parameters; any other content is the app's content itself.
 */
public final class MiUtil {

    private MiUtil() {
    }

    /**
     * The app's content: n_extras.content of a relayed message, else the content unchanged.
     */
    public static String getContentData(String content) {
        JSONObject nExtras = parseContent(content);
        if (nExtras != null) {
            return nExtras.getString("content");
        }
        return content;
    }

    /**
     * The n_extras object of a relayed message; null for empty content or any other message.
     */
    public static JSONObject parseContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject != null && jsonObject.containsKey("_jmsgid_")) {
                JSONObject mContent = jsonObject.getJSONObject("m_content");
                if (mContent != null && mContent.containsKey("n_extras")) {
                    return mContent.getJSONObject("n_extras");
                }
            }
        } catch (Exception e) {
            // content that is not JSON is the app's content itself
        }
        return null;
    }
}
