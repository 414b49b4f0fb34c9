/*
 * Decides which screen opens when a push is tapped. `handlePushJump` parses the data JSON. A
 * `cmdId` other than 1016, a null `messageData` or any parse failure all end in `jumpByAppState`,
 * whose bundle carries `select_message`. For 1016 it parses a nested `content` JSON and copies its
 * fields into a bundle instead. Both paths use the same test: the splash screen when the app is
 * not running or no main activity is collected, otherwise the main screen. Every start adds
 * `FLAG_ACTIVITY_NEW_TASK`, since the context may be a receiver's rather than an Activity's.
 */
package com.cylavik.im.main.model.source.remote.core.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.ui.activity.DirectorsMainActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.AppState;
import com.cylavik.im.push.model.MessageData;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class PushJumpCenter {

    private static final String TAG = PushJumpCenter.class.getSimpleName();

    private void jumpByAppState(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("select_message", true);
        // The splash screen is also used when the process is alive but the main activity is not in
        // the collector, so the app starts through its normal entry.
        if (!AppState.isRunning(context) || !ActivityCollector.hasMainActivity()) {
            startSplashActivity(context, bundle);
            Log.i(TAG, "startSplash 跳转SplashActivity");
        } else {
            startMainActivity(context, bundle);
            Log.i(TAG, "app存活 startMain 跳转MainActivity");
        }
    }

    private void startSplashActivity(Context context, Bundle bundle) {
        Log.i(TAG, "startSplash 跳转SplashActivity");
        Intent intent = new Intent(context, SplashActivity.class);
        // Starting an activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    private void startMainActivity(Context context, Bundle bundle) {
        Log.i(TAG, "app存活 startMain 跳转MainActivity");
        Intent intent;
        // Accounts flagged as the special person type land on `DirectorsMainActivity`; all others
        // land on `MainActivity`.
        if(AccountCacheUtils.getInstance().isSpecialPersonType()) {
            intent = new Intent(context, DirectorsMainActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Any exception inside the try, including malformed `content` JSON on the 1016 path, falls
     * back to `jumpByAppState`. A tap therefore still opens the app.
     */
    public void handlePushJump(Context context, MessageData messageData) {
        if (messageData != null) {
            String data = messageData.data;
            Log.i(TAG, "execute 自定义消息内容data=" + data);

            try {
                JSONObject messageJson = new JSONObject(data);
                Log.i(TAG, "parse messageJson");
                // A missing `cmdId` reads as 0 and takes the plain jump.
                int cmdId = messageJson.optInt("cmdId", 0);
                String content = messageJson.optString("content");
                Log.i(TAG, "execute cmdId=" + cmdId + ",content=" + content);

                if (cmdId != 1016) {
                    Log.i(TAG, "正常的小米消息推送");
                    jumpByAppState(context);
                } else {
                    Log.i(TAG, "工作台审批推送、新闻推送cmdId=" + cmdId);

                    // `content` must itself be a JSON object string. An empty or non-JSON value
                    // throws and goes to the catch below.
                    JSONObject contentJson = new JSONObject(content);
                    Log.i(TAG, "doPushAction contentJson=" + contentJson.toString());

                    // Missing keys come back as "", so the bundle holds empty strings rather than
                    // nulls.
                    String appId = contentJson.optString("appId");
                    String title = contentJson.optString("title");
                    String clickUrl = contentJson.optString("url");
                    String linkType = contentJson.optString("linkType");
                    String approveStatus = contentJson.optString("approveStatus");
                    String noticeType = contentJson.optString("noticeType");
                    String securityLevel = contentJson.optString("securityLevel");
                    String nodeId = contentJson.optString("nodeId");
                    String flowId = contentJson.optString("flowId");
                    String flowName = contentJson.optString("flowName");
                    Log.i(TAG, "appId=" + appId + ",url=" + clickUrl + ",title=" + title +
                            "，linkType=" + linkType + ",approveStatus=" + approveStatus + ",noticeType" +
                            "=" + noticeType + ",securityLevel=" + securityLevel + ",nodeId=" + nodeId + ",flowId=" + flowId + ",flowName=" + flowName);

                    Bundle bundle = new Bundle();
                    // This bundle is marked with `message_cmd` 1016 and `approve_app` true and has
                    // no `select_message` flag. The opened screen can tell it apart from a plain
                    // jump by these extras.
                    bundle.putInt("message_cmd", 1016);
                    bundle.putString("title", title);
                    bundle.putString("url", clickUrl);
                    bundle.putBoolean("approve_app", true);
                    bundle.putString("linkType", linkType);
                    bundle.putString("approveStatus", approveStatus);
                    bundle.putString("noticeType", noticeType);
                    bundle.putString("securityLevel", securityLevel);
                    bundle.putString("nodeId", nodeId);
                    bundle.putString("flowId", flowId);
                    bundle.putString("flowName", flowName);

                    if (!AppState.isRunning(context) || !ActivityCollector.hasMainActivity()) {
                        startSplashActivity(context, bundle);
                    } else {
                        startMainActivity(context, bundle);
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "execute parse message json exception");
                jumpByAppState(context);
                Log.printErrStackTrace(TAG, e, "");
            }
        } else {
            Log.i(TAG, "execute null == messageData");
            jumpByAppState(context);
        }
    }
}
