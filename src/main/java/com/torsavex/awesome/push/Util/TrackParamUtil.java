/*
 * Forwards tracking events to the listener held by PushManager, as an event code plus a map of
 * strings. Each method does nothing when no listener is set and swallows any exception the
 * listener throws. The codes used are 1000 for errors, 0 when a class starts, 1 for a message
 * step, 2 for a result and 3 for a failure.
 */
package com.torsavex.awesome.push.Util;

import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.PushManager;

import java.util.HashMap;
import java.util.Map;

public class TrackParamUtil {
    /**
     * Null arguments go into the HashMap as null values rather than being skipped.
     */
    public static void reportError(String channel, String errorCode, String errorMessage) {
        try {
            if (PushManager.getInstance().getPushListener() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("channel", channel);
                params.put("code", errorCode);
                params.put("message", errorMessage);
                PushManager.getInstance().getPushListener().onReportEvent(1000, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportClassStart(String className) {
        report(className, 0, null);
    }

    /**
     * With messageData, the map carries className, messageId, the raw data and the content, plus a
     * step entry fixed at "1" whatever code is passed. Without messageData, the map holds only
     * className; this is the form reportClassStart and reportFailure send.
     */
    public static void report(String className, int step, MessageData messageData) {
        try {
            if (PushManager.getInstance().getPushListener() != null) {
                if (messageData != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("className", className);
                    params.put("messageId", messageData.messageId);
                    params.put("messageData", messageData.data);
                    params.put("messageContent", messageData.content);
                    params.put("step", "1");
                    PushManager.getInstance().getPushListener().onReportEvent(step, params);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("className", className);
                    PushManager.getInstance().getPushListener().onReportEvent(step, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportMessageStep(String className, MessageData messageData) {
        report(className, 1, messageData);
    }

    public static void reportResult(boolean isSuccess, String appId, String messageId, String providerId, String errorMsg) {
        try {
            if (PushManager.getInstance().getPushListener() != null) {
                Map<String, String> params = new HashMap<>();
                // Sent as "true" or "false", since every map value is a string.
                params.put("isSuccess", String.valueOf(isSuccess));
                params.put("appId", appId);
                params.put("messageId", messageId);
                params.put("providerId", providerId);
                params.put("errorMsg", errorMsg);
                PushManager.getInstance().getPushListener().onReportEvent(2, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportFailure(String className) {
        report(className, 3, null);

    }
}
