/*
 * Builds the vendor click activities with Robolectric and checks two things: that each activity
 * finishes itself, and which activity it starts next. OppoOpenClickActivity gets cmdId, msgId and
 * content as string extras and parses content as JSON for url and flowId. Content that cannot be
 * parsed falls back to a Splash start with select_message. XiaomiOpenClickActivity reads a
 * MiPushMessage from the key_message extra; given none, it finishes without starting anything.
 */
package com.cylavik.im.main.model.source.remote.core.push.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Vendor push click trampolines: the clicked notification opens the app (Splash while no main screen lives) and closes. */
@RunWith(RobolectricTestRunner.class)
public class PushOpenClickActivityTest {

    @Test
    public void oppoApprovalClickOpensSplashWithTheWorkbenchExtras() {
        // cmdId arrives as the string 1016 yet is expected back as the integer message_cmd, so the
        // activity has to convert it.
        Intent click = new Intent(MainApplication.getInstance(), OppoOpenClickActivity.class)
                .putExtra("cmdId", "1016").putExtra("msgId", "m1")
                .putExtra("content", "{\"title\":\"Leave\",\"url\":\"https://apv.example/7\",\"flowId\":\"7\"}");
        // setup runs create, start and resume, so the activity's work is done by the time get
        // returns.
        Activity activity = Robolectric.buildActivity(OppoOpenClickActivity.class, click).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1016, next.getIntExtra("message_cmd", 0));
        assertTrue(next.getBooleanExtra("approve_app", false));
        assertEquals("https://apv.example/7", next.getStringExtra("url"));
        assertEquals("7", next.getStringExtra("flowId"));
    }

    @Test
    public void oppoClickWithUnparsableContentStillOpensTheApp() {
        // This uses the same cmdId as above but content that is not JSON: the approval extras
        // cannot be built, and Splash is still expected, with select_message instead.
        Intent click = new Intent(MainApplication.getInstance(), OppoOpenClickActivity.class)
                .putExtra("cmdId", "1016").putExtra("content", "not json");
        Activity activity = Robolectric.buildActivity(OppoOpenClickActivity.class, click).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("select_message", false));
    }

    @Test
    public void xiaomiClickOpensSplashAndAClickWithoutMessageOpensNothing() {
        // Built with no intent at all, the activity must still finish but start nothing.
        Activity empty = Robolectric.buildActivity(XiaomiOpenClickActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());

        Map<String, String> extra = new HashMap<>();
        extra.put("push_message_id", "p1");
        // The payload JSON carries cmdId 1007 and the extras map holds a push_message_id; such a
        // click is expected to open Splash with select_message.
        MiPushMessage message = new MiPushMessage("t", "d", "{\"cmdId\":1007,\"content\":\"hi\"}", null, null, null, extra);
        Intent click = new Intent(MainApplication.getInstance(), XiaomiOpenClickActivity.class).putExtra("key_message", message);
        Activity activity = Robolectric.buildActivity(XiaomiOpenClickActivity.class, click).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("select_message", false));
    }
}
