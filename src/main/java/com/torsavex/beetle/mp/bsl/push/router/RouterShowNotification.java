/*
 * Handles the showNotification route by posting a system notification. It builds a MessageData
 * from the pushTitle and pushContent parameters and, when a url is given, data that describes an
 * openWebview action on it. CustomNotificationManager shows the notification, with
 * CustomNotificationClickedReceiver set to receive the tap.
 */
package com.torsavex.beetle.mp.bsl.push.router;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.push.MessageData;
import com.torsavex.beetle.mp.bsl.push.notification.CustomNotificationClickedReceiver;
import com.torsavex.beetle.mp.bsl.push.notification.CustomNotificationManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * /app/showNotification?url=..: posts a notification with the push's title and content; tapping it
 * reaches CustomNotificationClickedReceiver, which opens url as an openWebview push (a web page or
 * a router link).
 */
@Route(path = "/bls_push/showNotification")
public class RouterShowNotification extends BasePushRouter {

    /**
     * Every notification from this route goes through this one channel.
     */
    private static final String CHANNEL_ID = "beetle_push";

    @Override
    protected void handle(Context context, Map<String, String> params) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // Notification channels exist only from Android 8 (O). The channel is created on each call
        // before posting, so it is present whatever route ran first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        MessageData message = new MessageData();
        message.title = params.get("pushTitle");
        message.content = params.get("pushContent");
        String url = params.get("url");
        if (!TextUtils.isEmpty(url)) {
            // JSONObject.quote adds the quotes and escapes, so a url a"b is written as "a\"b".
            // Without a url, data stays unset.
            message.data = "{\"action\":\"openWebview\",\"params\":{\"url\":" + JSONObject.quote(url) + "}}";
        }
        // The app's own launcher icon is used as the notification icon.
        new CustomNotificationManager(message.title, message.content, CHANNEL_ID).showNotification(app, message.title,
                message.content, message, 0, app.getApplicationInfo().icon, CustomNotificationClickedReceiver.class);
    }
}
