/*
 * Each test grants the microphone and phone permissions, gives the RtcManager singleton the
 * application context, and places a call from "u1"/"Ann" to "u2"/"Bob" through the static start.
 * It then drains the main looper, takes the recorded activity intent and builds the call screen
 * from it. The second test also creates the RtcService itself and checks the shared RtcManager
 * call state before and after the ringing.
 */
package com.cylavik.im.rtc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.RtcService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * 1:1 call: start opens the call screen with the callee's extras; with the microphone and phone
 * permissions granted the screen starts RtcService, and it names the callee. A phone call
 * ringing during the call ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleCallChatActivityTest {

    @Test
    public void outgoingCallOpensScreenAndStartsRtcService() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the screen exists, so its setup runs the path that
        // starts RtcService.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // The manager gets the application context before start runs.
        RtcManager.getInstance().attachContext(app);
        SingleCallChatActivity.start(app, null, "u1", "Ann", "u2", "Bob", null, false);
        // Runs any work start posted to the main looper before the recorded intent is read.
        ShadowLooper.idleMainLooper();
        // The shadow application records every startActivity, and this call takes the next
        // recorded intent from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleCallChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u2", intent.getStringExtra("key_to_uid"));

        // setup drives the screen through create, start and resume, so the service start and the
        // name binding have run by the assertions.
        SingleCallChatActivity screen = Robolectric.buildActivity(SingleCallChatActivity.class, intent).setup().get();
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // Services started by the screen are recorded on the application shadow, not run.
        assertEquals(RtcService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPhoneCallRingingDuringTheCallEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        RtcManager.getInstance().attachContext(app);
        SingleCallChatActivity.start(app, null, "u1", "Ann", "u2", "Bob", null, false);
        ShadowLooper.idleMainLooper();
        SingleCallChatActivity screen = Robolectric.buildActivity(SingleCallChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Robolectric does not create a service from a recorded start, so the test creates
        // RtcService itself.
        ServiceController<RtcService> service = Robolectric.buildService(RtcService.class).create(); // the one the screen started
        ShadowLooper.idleMainLooper();
        // The call counts as active only after the service's onCreate has run and its posted work
        // has drained.
        assertTrue(RtcManager.isInCall());

        // the phone rings: the system tells the app's PHONE_STATE receiver, and the call state's listeners
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Delivers the broadcast to the registered receivers.
        ShadowLooper.idleMainLooper();
        // Changes the shadow TelephonyManager's state as well, so listeners on the call state are
        // told the phone rings; "555" is the incoming number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        // Idles with the main looper clock advanced by one second, so work posted with a delay of
        // up to a second also runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RtcService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Only onDestroy, driven here, leads to the screen finishing, so this precedes the final
        // check.
        service.destroy(); // as the platform does with a stopped service
        assertTrue(screen.isFinishing());
    }
}
