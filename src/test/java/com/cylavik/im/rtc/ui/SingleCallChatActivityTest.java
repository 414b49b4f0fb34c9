package com.cylavik.im.rtc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.RtcService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * 1:1 call: start opens the call screen with the callee's extras; with the microphone and phone
 * permissions granted the screen starts RtcService, and the manager holds the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleCallChatActivityTest {

    @Test
    public void outgoingCallOpensScreenAndStartsRtcService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        RtcManager.getInstance().attachContext(app);
        SingleCallChatActivity.start(app, null, "u1", "Ann", "u2", "Bob", null, false);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleCallChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u2", intent.getStringExtra("key_to_uid"));

        SingleCallChatActivity screen = Robolectric.buildActivity(SingleCallChatActivity.class, intent).setup().get();
        assertEquals("u1", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(RtcService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
