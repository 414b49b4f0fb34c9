package com.cylavik.im.main.utils.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.im.wrapper.remote.Iplist;
import com.cylavik.pigeon.protocol.protobuf.Auth;
import com.tencent.mars.app.AppLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/** The long-link sign-in that TokenController sends, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TokenControllerTest {

    @Test
    public void signInRefusedAsSignedInElsewhereOpensTheLogoutScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedData.start();
        final ServerSocket server = new ServerSocket(0);
        final AtomicInteger authCmd = new AtomicInteger();
        Thread serverThread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                socket.setSoTimeout(15000);
                // every request (the sign-in, and any ack still queued) is refused the same way
                while (true) {
                    in.readInt();
                    in.readInt();
                    int cmdId = in.readInt();
                    int seq = in.readInt();
                    in.readFully(new byte[in.readInt()]);
                    authCmd.set(cmdId);
                    byte[] reply = Auth.AuthResponse.newBuilder().setCode(2010004).setMsg("elsewhere").build().toByteArray();
                    out.writeInt(20);
                    out.writeInt(0);
                    out.writeInt(cmdId);
                    out.writeInt(seq);
                    out.writeInt(reply.length);
                    out.write(reply);
                    out.flush();
                }
            } catch (Exception ignored) {
            }
        });
        serverThread.start();
        Iplist iplist = new Iplist();
        iplist.setIp("127.0.0.1");
        iplist.setPort(String.valueOf(server.getLocalPort()));
        iplist.setExpire(System.currentTimeMillis() + 60_000);
        MarsManager.init(app, "ann", new AppLogic.AccountInfo(11L, "ann"), iplist);
        MarsManager.startMars();
        try {
            TokenController.getInstance().authenticate(11L, "tok", app, false);
            Intent logout = null;
            long deadline = System.currentTimeMillis() + 10_000;
            while (logout == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                logout = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(logout);
            assertTrue(authCmd.get() > 0);
            assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
            assertEquals(1, logout.getIntExtra("kickout_code", 0));
        } finally {
            MarsManager.shutdownMars();
            server.close();
        }
    }
}
