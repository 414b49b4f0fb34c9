/*
 * Receives callbacks from the push SDK, logs them, reports tracking events and routes message
 * content. For client app id 14, the message is serialised to JSON and handed to
 * INotificationService.doCommonPush under a fixed marker title. For other apps, clicked and
 * pass-through messages open through PushController's router call. Pass-through handling is posted
 * to the main thread, and most callbacks catch exceptions instead of letting them reach the SDK.
 */
package com.torsavex.beetle.mp.bsl.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.push.IPushListener;
import com.torsavex.awesome.push.MessageData;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.INotificationService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsl.base.log.RLogUtil;
import com.torsavex.beetle.mp.bsl.utils.JsonUtil;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.base.ThreadManager;

import java.util.Map;

class GPushListener implements IPushListener {

    private static final String TAG = "GPushListener";

    @Override
    public void onReceivedRegistration(Context context, String event, String errStr) {
        RLogUtil.error(TAG, "onReceivedRegistration " + event + " " + errStr);
    }

    @Override
    public void onMessageClicked(Context context, MessageData data) {
        RLogUtil.error(TAG, "onMessageClicked");
        if (data == null) return;
        try {
            // Before routing, the click is reported as a monitor event carrying the whole message
            // serialised by fastjson under the "message" param.
            Common.getService(ITrackingMonitorService.class).reportMonitor("1217330727000002", "", new ITrackingService.ParamsBuilder().withPage("push").withParam("message", JSON.toJSONString(data)).getParams());
            RLogUtil.debug("onMessageClicked has data");
            // For app id 14 the real payload travels as JSON, the title argument is only a marker
            // string, and clicked is true.
            if (Common.getService(IGlobalService.class).getGlobalConfig().getClientAppId() == 14) {
                LogHelper.withTag(TAG).info("onMessageClicked data=" + data);
                sendCommonPush(context, "[onMessageClicked:Wrong content format!]", true, data);
            } else {
                PushController.openPushMessage(context, data.data, data.title, data.content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "[onMessageClicked]:" + e.getMessage());
        }
    }

    @Override
    public void onReportEvent(final int code, Map<String, String> data) {
        try {
            String eventId = "";
            // Only code 1000 maps to an event id; any other code leaves eventId empty and returns
            // without reporting.
            if (code == 1000) {
                eventId = "220202360200001";
            }
            if (TextUtils.isEmpty(eventId)) return;
            Common.getService(ITrackingMonitorService.class).reportMonitor(eventId, "push_track", new ITrackingService.ParamsBuilder().withParams(data).getParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(Context context, MessageData data) {
        RLogUtil.error(TAG, "onMessageReceived");
        // Every received message first reports whether notifications are enabled; for app ids
        // other than 14, nothing else happens here.
        reportNotificationStatus();
        if (Common.getService(IGlobalService.class).getGlobalConfig().getClientAppId() == 14) {
            LogHelper.withTag(TAG).info("onMessageReceived data1=" + data);
            sendCommonPush(context, "[onMessageReceived:Wrong content format!]", false, data);
        }
    }

    @Override
    public void onMessagePassThroughReceived(Context context, MessageData data, int needUploadLogType) {
        RLogUtil.error(TAG, "onMessagePassThroughReceived");
        if (data == null) return;
        try {
            // The try only covers posting the task, so exceptions thrown later inside
            // handlePassThroughMessage on the main thread are not caught here.
            ThreadManager.runOnMainThread(() -> {
                handlePassThroughMessage(data, context);
            });
        } catch (Exception e) {

        }
    }

    /**
     * Wraps doCommonPush so that serialisation or service failures are logged instead of
     * propagating into the SDK callback.
     */
    private void sendCommonPush(Context context, String title, boolean clicked, MessageData data) {
        try {
            Common.getService(INotificationService.class).doCommonPush(context, title, clicked, JsonUtil.toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "[doCommonPush]:" + e.getMessage());
        }
    }

    private void handlePassThroughMessage(MessageData data, Context context) {
        if (Common.getService(IGlobalService.class).getGlobalConfig().getClientAppId() == 14) {
            LogHelper.withTag(TAG).info("onMessagePassThroughReceived data=" + data);
            // Pass-through messages are sent with clicked set to true, like clicks, whereas
            // onMessageReceived passes false.
            sendCommonPush(context, "[onMessagePassThroughReceived:Wrong content format!]", true, data);
        } else {
            PushController.openPushMessage(context, data.data, data.title, data.content);
        }
    }

    private void reportNotificationStatus() {
        try {
            // The "status" param is the string "true" or "false" from areNotificationsEnabled,
            // checked against the application context.
            Common.getService(ITrackingService.class).reportSeen(new ITrackingService.ParamsBuilder().withPage("push").withEventId("901577074777")
                    .withParam("status", String.valueOf(NotificationManagerCompat.from(Common.getInstance().getApplicationContext()).areNotificationsEnabled())).getParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
