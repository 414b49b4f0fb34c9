/*
 * Turns a pass-through push payload, given as a JSON object string, into a MessageData. It keeps
 * the raw string and copies every top-level key into the extras map.
 */
package com.torsavex.awesome.push.Util;

import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.push.MessageData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassthroughUtils {
    private static String logTag = "GZPUSH_Passthrough";

    public static MessageData parseMessage(String content) {
        // Null or empty input returns null; any other input yields a MessageData, even when
        // parsing fails partway.
        if (TextUtils.isEmpty(content)) return null;
        MessageData messageData = new MessageData();
        try {
            JSONObject jsonObject = new JSONObject(content);
            messageData.messageId = jsonObject.optString("push_message_id");
            // title and message are required, and getString throws if either is missing. The error
            // is then logged, and the fields already set are kept. push_message_id and badge fall
            // back to empty strings through optString.
            messageData.title = jsonObject.getString("title");
            messageData.content = jsonObject.getString("message");
            messageData.data = content;
            messageData.bubble = jsonObject.optString("badge");
            messageData.extr = parseExtras(jsonObject);
        } catch (JSONException e) {
            Log.e(logTag, e.getLocalizedMessage());
        }
        return messageData;
    }

    public static Map<String, String> parseExtras(JSONObject jsonObject) {
        Map<String, String> extras = new HashMap<>();
        try {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                extras.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extras;
    }

}
