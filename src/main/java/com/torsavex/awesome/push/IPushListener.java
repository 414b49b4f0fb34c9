package com.torsavex.awesome.push;

import android.content.Context;

import java.util.Map;

/**
 * Callbacks from PushManager. onTokenRegistered fires only for non-empty tokens saved with
 * needCallBack true, so the Getui client id never reaches it.
 */
public interface IPushListener {
    /**
     * 推送通知消息打开后的回调
     */
    void onMessageClicked(Context context, MessageData messageData);

    /**
     * 应用前台打开消息通知
     */
    void onMessageReceived(Context context, MessageData messageData);

    /**
     * 推送过来的透传消息回调
     */
    void onMessagePassThroughReceived(Context context, MessageData messageData, int providerId);

    /***
     * 各厂商token注册回调
     * @param context
     * @param token
     * @param method token 对应的键
     */
    void onReceivedRegistration(Context context, String token, String method);

    /**
     * 各厂商注册错误回调
     * @param errorCode
     * @param map
     */
    void onReportEvent(int errorCode, Map<String, String> map);
}
