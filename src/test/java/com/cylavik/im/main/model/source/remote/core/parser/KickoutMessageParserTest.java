/*
 * Checks how a kickout push is routed. The setup registers the push receiver for PushMsgReceiver's
 * action. A plain kickout should start the logout screen with its reason code and message. Token
 * reason codes should instead reach the auth listener and start no activity. The receiver and the
 * listener are both cleared after each test.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.core.push.IAuthListener;
import com.cylavik.im.main.model.source.remote.core.push.PushMsgReceiver;
import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.pigeon.protocol.protobuf.Kickout;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KickoutMessageParserTest {

    /**
     * Kept as fields so that teardown can unregister the same receiver on the same application.
     */
    private Application app;
    private BroadcastReceiver receiver;

    @Before
    public void registerAsMainPresenterDoes() {
        app = RuntimeEnvironment.getApplication();
        StartedData.start();
        // The receiver comes from DataManager and is registered for PushMsgReceiver's action, so
        // broadcasts the parser sends with that action reach it.
        receiver = DataManager.getInstance().getPushReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMsgReceiver.getReceiverName());
        app.registerReceiver(receiver, intentFilter);
    }

    @After
    public void unregister() {
        app.unregisterReceiver(receiver);
        // TokenController is a shared instance, so the listener set by one test is cleared here
        // before the next test runs.
        TokenController.getInstance().setAuthListener(null);
    }

    /**
     * Serializes a kickout with the given reason code and message, as the parser receives it.
     */
    private static byte[] kickout(int reason, String message) {
        return Kickout.KickoutRequest.newBuilder().setReason(reason).setMessage(message).build().toByteArray();
    }

    @Test
    public void kickoutPushOpensTheLogoutScreenWithItsReason() {
        KickoutMessageParser parser = new KickoutMessageParser();
        // The parser reports 1003 as the type it handles.
        assertEquals(1003, parser.getType());
        parser.parse(kickout(1, "logged in elsewhere"));
        // Runs the main-looper work that the broadcast triggers before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());
        // The reason code and message from the push come through unchanged as the kickout_code and
        // kickout_msg extras.
        assertEquals(1, started.getIntExtra("kickout_code", 0));
        assertEquals("logged in elsewhere", started.getStringExtra("kickout_msg"));
    }

    @Test
    public void tokenCodesGoToTheAuthListenerInstead() {
        final List<String> calls = new ArrayList<>();
        TokenController.getInstance().setAuthListener(new IAuthListener() {
            @Override
            public void onTokenInvalid() {
                calls.add("invalid");
            }

            @Override
            public void onTokenExpired() {
                calls.add("expired");
            }
        });
        // Per the assertion, code 2010006 reaches onTokenInvalid and 2010007 reaches
        // onTokenExpired, in the order they were parsed.
        new KickoutMessageParser().parse(kickout(2010006, ""));
        new KickoutMessageParser().parse(kickout(2010007, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[invalid, expired]", calls.toString());
        // Neither token code opens the logout screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
