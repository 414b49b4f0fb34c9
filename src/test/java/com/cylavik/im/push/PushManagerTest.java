/*
 * Checks the app-side push manager under Robolectric. initPush registers a listener with the push
 * SDK, and calling that listener by hand shows how each SDK callback becomes the app's MessageData
 * and reaches the app's IMPushListener, in call order. It then binds an alias and reads it back as
 * the uid.
 */
package com.cylavik.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cylavik.im.push.listener.IMPushListener;
import com.cylavik.im.push.model.MessageData;
import com.cylavik.im.push.receiver.WuxianPushReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App push: initPush (as InitHelper calls it) hands the push SDK the receiver that turns each SDK
 * message into the app's MessageData for the app's listener; bindAlias makes the alias the uid of
 * later reports.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void initPushRoutesSdkMessagesToAppListener() {
        Application app = RuntimeEnvironment.getApplication();
        // Each callback appends one tagged line, so the final toString records both which
        // callbacks fired and in what order.
        final List<String> seen = new ArrayList<>();
        IMPushListener listener = new IMPushListener() {
            @Override
            public void onMessageClicked(Context context, Intent intent, MessageData messageData) {
                seen.add("click " + messageData.messageId);
            }

            @Override
            public void onMessageReceived(Context context, Intent intent, MessageData messageData) {
                // The SDK's received-message call takes only a context and a message, so the test
                // requires the intent handed to the app listener to be null.
                assertNull(intent);
                seen.add("recv " + messageData.messageId + " " + messageData.title);
            }

            @Override
            public void onMessagePassThrough(Context context, Intent intent, MessageData messageData, int pushType) {
                seen.add("pass " + messageData.data + " " + pushType);
            }
        };
        // initPush must run before the SDK listener is read below, because it is what installs the
        // WuxianPushReceiver there.
        PushManager.getInstance().initPush(app, false, "im", listener, "900");

        // Calling the SDK listener directly drives the same path an SDK delivery would take into
        // the app listener.
        com.torsavex.awesome.push.IPushListener sdkListener = com.torsavex.awesome.push.PushManager.getInstance().getPushListener();
        assertTrue(sdkListener instanceof WuxianPushReceiver);
        com.torsavex.awesome.push.MessageData sdkMessage = new com.torsavex.awesome.push.MessageData();
        sdkMessage.messageId = "m1";
        sdkMessage.title = "Hello";
        sdkMessage.data = "{}";
        sdkListener.onMessageReceived(app, sdkMessage);
        // The pass-through type 3 is expected unchanged as pushType in the app callback.
        sdkListener.onMessagePassThroughReceived(app, sdkMessage, 3);
        sdkListener.onMessageClicked(app, sdkMessage);

        // The order follows the three calls: received, pass-through, clicked. The pass-through
        // line shows the raw data string {} and type 3.
        assertEquals("[recv m1 Hello, pass {} 3, click m1]", seen.toString());

        // bindAlias stores the alias, so getUid then returns 900.
        PushManager.getInstance().bindAlias(app, "900");
        assertEquals("900", PushManager.getInstance().getUid());
    }
}
