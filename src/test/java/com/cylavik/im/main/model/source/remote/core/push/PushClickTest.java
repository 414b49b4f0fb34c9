/*
 * Checks where a notification tap leads by calling NotificationClickReceiver and PushListener
 * directly and reading the next started activity from the application shadow. A tap is expected to
 * open SplashActivity with extras drawn from the push's data JSON, or with select_message when
 * that data cannot be parsed. A tap reaching PushListener with no session set up starts nothing.
 * StartedData.start runs before every test, so each test begins in the started state.
 */
package com.cylavik.im.main.model.source.remote.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.push.model.MessageData;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Before
    public void startedAsAfterConsent() {
        StartedData.start();
    }

    private static MessageData data(String json) {
        MessageData data = new MessageData();
        data.data = json;
        return data;
    }

    @Test
    public void approvalPushClickOpensSplashWithTheWorkbenchExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // The content field is a JSON string nested inside data, so url and flowId only reach the
        // extras after a second parse.
        new NotificationClickReceiver().onNotificationClicked(app, new Intent(),
                data("{\"cmdId\":1016,\"content\":\"{\\\"url\\\":\\\"https://a.example/x\\\",\\\"flowId\\\":\\\"9\\\"}\"}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // cmdId 1016 comes through as the integer extra message_cmd, and this push also sets
        // approve_app.
        assertEquals(1016, started.getIntExtra("message_cmd", 0));
        assertEquals("https://a.example/x", started.getStringExtra("url"));
        assertEquals("9", started.getStringExtra("flowId"));
        assertTrue(started.getBooleanExtra("approve_app", false));
    }

    @Test
    public void unreadablePushStillOpensTheMessageTab() {
        Application app = RuntimeEnvironment.getApplication();
        new NotificationClickReceiver().onNotificationClicked(app, new Intent(), data("not json"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Unparsable data is not dropped on tap: Splash still opens, with select_message set.
        assertTrue(started.getBooleanExtra("select_message", false));
    }

    @Test
    public void pushClickWhileLoggedOutOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // No login happens here, so PushListener must start no activity for this push.
        new PushListener().onMessageClicked(app, new Intent(), data("{\"cmdId\":1007}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
