/*
 * Handles a tap on an OPPO push notification by turning the launching intent's extras into a
 * MessageData and handing it to a new PushJumpCenter with this activity as context. onCreate calls
 * handleOpenClick, which calls getMessageData, which builds its JSON from getParamsMap. Every path
 * through the body of handleOpenClick ends in finish(), including a missing intent or missing
 * extras. Each method first asks Robust's PatchProxy whether a patch replaces it, and if so
 * returns the patch's result instead of running its own body.
 */
package com.cylavik.im.main.model.source.remote.core.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cylavik.im.main.model.source.remote.core.push.PushJumpCenter;
import com.cylavik.im.push.utils.PushLog;
import com.cylavik.im.push.model.MessageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * OPPO推送通知点击后打开的Activity
 */
public class OppoOpenClickActivity extends Activity {
    /**
     * Robust patch hook for this class; while it is null, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OppoOpenClickActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1485, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Log.i(TAG, "open oppo click activity");
        handleOpenClick();
    }

    /**
     * 获取通知参数 打开指定页面
     */
    private void handleOpenClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no intent there is nothing to route, so the activity just finishes.
        Intent intent = getIntent();
        if (null == intent) {
            Log.i(TAG, "intent == null");
            finish();
            return;
        }
        // The extras carry the notification's key/value pairs; without them there is no message,
        // so this branch finishes too.
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            Log.i(TAG, "null == bundle");
            finish();
            return;
        }
        // getMessageData returns null when conversion throws, and that null is passed on as is.
        PushJumpCenter notifier = new PushJumpCenter();
        notifier.handlePushJump(OppoOpenClickActivity.this, getMessageData(bundle));
        finish();
    }

    /**
     * Copies nine fixed string extras into a new map under the same names. An extra that is absent
     * or not a String gives null, but its key is still put, so the map built here always has nine
     * entries.
     */
    private Map<String, String> getParamsMap(Bundle bundle) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 1487, new Class[]{Bundle.class}, Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        }
        Map<String, String> paramsMap = new HashMap<>();
        String fromName = bundle.getString("fromName");
        String toId = bundle.getString("toId");
        String cmdId = bundle.getString("cmdId");
        String notifyContent = bundle.getString("notifyContent");
        String msgId = bundle.getString("msgId");
        String from = bundle.getString("from");
        String contentType = bundle.getString("contentType");
        String content = bundle.getString("content");
        String notifyTitle = bundle.getString("notifyTitle");

        paramsMap.put("fromName", fromName);
        paramsMap.put("toId", toId);
        paramsMap.put("cmdId", cmdId);
        paramsMap.put("notifyContent", notifyContent);
        paramsMap.put("msgId", msgId);
        paramsMap.put("from", from);
        paramsMap.put("contentType", contentType);
        paramsMap.put("content", content);
        paramsMap.put("notifyTitle", notifyTitle);
        return paramsMap;
    }

    /**
     * 解析相关参数
     */
    public MessageData getMessageData(Bundle bundle) {
        // The whole extras map goes into data as JSON text, and only msgId is kept in its own
        // field. title, content and bubble stay empty and extr null, so readers must take the
        // notification's fields from data. Any exception is logged and yields null.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 1488, new Class[]{Bundle.class}, MessageData.class);
        if (patchProxyResult.isSupported) {
            return (MessageData) patchProxyResult.result;
        }
        if (bundle == null) {
            return null;
        }
        try {
            Map<String, String> params = getParamsMap(bundle);
            JSONObject customContentJson = null;
            // params is null only when a patch of getParamsMap returns null, because its own body
            // always returns a new map.
            if (params != null) {
                customContentJson = new JSONObject(params);
                PushLog.debug(TAG, "customJson=" + customContentJson.toString());
            }
            if (customContentJson == null) {
                return null;
            }
            MessageData messageData = new MessageData();
            messageData.title = "";
            messageData.content = "";
            messageData.data = customContentJson.toString();
            messageData.bubble = "";
            messageData.extr = null;
            // Example: extras with msgId "42" give messageId "42", and data holds the JSON text of
            // the whole map.
            messageData.messageId = customContentJson.optString("msgId");
            PushLog.debug(TAG, "MessageData messageData=" + messageData);
            return messageData;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
            return null;
        }
    }

}
