/*
 * Starts a local long-link server through LongLinkServer, brings up Mars against it and calls
 * TokenController.authenticate. The server refuses every request, and the test expects
 * LogoutActivity to be started with kickout code 1. The server is opened before Mars starts and
 * closed only after Mars shuts down.
 */
package com.cylavik.im.main.utils.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.app.LongLinkServer;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.pigeon.protocol.protobuf.Auth;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

/** The long-link sign-in that TokenController sends, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TokenControllerTest {

    @Test
    public void signInRefusedAsSignedInElsewhereOpensTheLogoutScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedData.start();
        final AtomicInteger authCmd = new AtomicInteger();
        // every request (the sign-in, and any ack still queued) is refused the same way
        ServerSocket server = LongLinkServer.start(app, "ann", 11L, (cmdId, body) -> {
            authCmd.set(cmdId);
            // Every command gets the same refusal, so whichever request arrives first leads to the
            // same outcome.
            return Auth.AuthResponse.newBuilder().setCode(2010004).setMsg("elsewhere").build().toByteArray();
        });
        MarsManager.startMars();
        try {
            TokenController.getInstance().authenticate(11L, "tok", app, false);
            Intent[] started = new Intent[1];
            // Polls because the refusal is handled away from the test thread. The one-element
            // array lets the lambda hand the started intent back.
            UiRun.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            Intent logout = started[0];
            assertNotNull(logout);
            // A nonzero command id shows that the server really received a request.
            assertTrue(authCmd.get() > 0);
            assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
            // The default of 0 makes a missing extra fail the check instead of matching.
            assertEquals(1, logout.getIntExtra("kickout_code", 0));
        } finally {
            MarsManager.shutdownMars();
            server.close();
        }
    }
}
