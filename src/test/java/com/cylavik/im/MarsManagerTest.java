/*
 * Plays the server side of the long link on a loopback ServerSocket in a background thread,
 * reading and writing frames made of a 20-byte header of five ints followed by a body. Each test
 * starts MarsManager against that socket through an Iplist, drives sign-in and send calls, and
 * waits on latches with 30-second bounds; the server threads swallow their exceptions, so a fault
 * there shows up as a timed-out latch or a failed assertion. The finally blocks shut Mars down and
 * close the socket so the next test starts fresh.
 */
package com.cylavik.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;

import com.cylavik.im.main.model.source.remote.task.longlink.AuthTaskHelper;
import com.cylavik.im.model.local.util.RSAUtils;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.C2GSendMessageTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.remote.Iplist;
import com.cylavik.im.wrapper.util.MsgSecretUtils;
import com.cylavik.pigeon.protocol.protobuf.Auth;
import com.cylavik.pigeon.protocol.protobuf.C2GSend;
import com.tencent.mars.app.AppLogic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.crypto.Cipher;

/**
 * The long link against a local server speaking the frame form of the Mars stand-in: a task goes
 * out, after the sign-in has answered, under its command id and task id and its reply ends it; a
 * frame with sequence 0 is a push that reaches, opened with the message key, the parser added for
 * its command id; after the link drops, the sign-in goes first again on the new link.
 */
@RunWith(RobolectricTestRunner.class)
public class MarsManagerTest {

    /**
     * Writes five big-endian ints, the first being 20, the byte size of these five ints, then 0,
     * the command id, the sequence and the body length, then the body; flush sends the frame at
     * once.
     */
    private static void writeFrame(DataOutputStream out, int cmdId, int seq, byte[] body) throws Exception {
        out.writeInt(20);
        out.writeInt(0);
        out.writeInt(cmdId);
        out.writeInt(seq);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    @Test
    public void taskRoundTripAndPushReachItsParser() throws Exception {
        // Port 0 picks a free port, passed on to the client through the Iplist.
        final ServerSocket server = new ServerSocket(0);
        final AtomicReference<int[]> seen = new AtomicReference<>();
        final AtomicReference<C2GSend.C2GSendRequest> sent = new AtomicReference<>();
        final AtomicInteger first = new AtomicInteger();
        final AtomicReference<byte[]> key = new AtomicReference<>();
        // A fresh RSA key pair per run: the client seals with the public half, the server opens
        // with the private half.
        final KeyPair serverKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // the server's public key, as the app's settings name it
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("IM_AUTH_RSA_PUBLIC_KEY", Base64.encodeToString(serverKey.getPublic().getEncoded(), Base64.NO_WRAP));
        // Runs after the metadata is written, so it is given the test key's settings.
        RSAUtils.getInstance().init(app);
        Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    // the sign-in comes first, its secret the message key sealed with the server's key
                    in.readInt();
                    in.readInt();
                    first.set(in.readInt());
                    // The sign-in's sequence is echoed in the reply so the client can match it to
                    // its request.
                    int authSeq = in.readInt();
                    byte[] auth = new byte[in.readInt()];
                    in.readFully(auth);
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, serverKey.getPrivate());
                    // The secret is Base64 text of RSA ciphertext; decrypting it yields the
                    // message key used to seal the push below.
                    key.set(rsa.doFinal(Base64.decode(Auth.AuthRequest.parseFrom(auth).getSecret(), Base64.NO_WRAP)));
                    writeFrame(out, first.get(), authSeq, Auth.AuthResponse.newBuilder().setCode(0).build().toByteArray());
                    in.readInt();
                    in.readInt();
                    int cmdId = in.readInt();
                    int seq = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    // Records the command id and sequence the task went out under, checked later
                    // against 1008 and the task id.
                    seen.set(new int[]{cmdId, seq});
                    sent.set(C2GSend.C2GSendRequest.parseFrom(body));
                    // The reply reuses the request's command id and sequence, which is how the
                    // task is ended with server id 501.
                    writeFrame(out, cmdId, seq, C2GSend.C2GSendResponse.newBuilder().setMsgid(501).setTimestamp(9).build().toByteArray());
                    // Sequence 0 marks this frame as a push; its body is sealed with the recovered
                    // key and must reach the parser for 1047 as the plain bytes 1, 2, 3.
                    writeFrame(out, 1047, 0, MsgSecretUtils.getInstance().encrypt(new byte[]{1, 2, 3}, key.get()));
                    socket.setSoTimeout(5000);
                    // Holds the socket open, up to five seconds, so the push is not cut off by the
                    // socket closing.
                    in.read();
                } catch (Exception ignored) {
                }
            }
        });
        serverThread.start();

        final CountDownLatch pushed = new CountDownLatch(1);
        final AtomicReference<byte[]> pushBody = new AtomicReference<>();
        MarsManager.addParser(new IParser() {
            @Override
            public boolean parse(byte[] buffer) {
                pushBody.set(buffer);
                pushed.countDown();
                // Records the opened body and releases the test's wait.
                return true;
            }

            @Override
            public int getType() {
                return 1047;
            }
        });
        Iplist iplist = new Iplist();
        iplist.setIp("127.0.0.1");
        iplist.setPort(String.valueOf(server.getLocalPort()));
        // An expiry a minute ahead keeps the address valid for the test's run.
        iplist.setExpire(System.currentTimeMillis() + 60_000);
        MarsManager.init(app, "ann", new AppLogic.AccountInfo(11L, "ann"), iplist);
        MarsManager.startMars();

        final CountDownLatch done = new CountDownLatch(1);
        final C2GSendMessageTask task = new C2GSendMessageTask("11", "Ann", 900L, "hi", 1);
        // Queued before the sign-in is sent; the assertions show the sign-in still goes out first.
        MarsManager.sendWithCallBack(countingDown(done), task);
        // the task waits for the sign-in, which asks for the messages to be sealed (as a retry with the secret does)
        MarsManager.sendAuth(new AuthTaskHelper(), 11L, "tok", "1", RSAUtils.getInstance().getEncryptedToken(true), "2", "dev");

        try {
            assertTrue(done.await(30, TimeUnit.SECONDS));
            // 1001 is the command id the sign-in went under.
            assertEquals(1001, first.get());
            assertEquals(1008, seen.get()[0]);
            assertEquals(task.getTaskId(), seen.get()[1]);
            assertEquals(900L, sent.get().getGroup());
            // The task took its server id from the reply frame.
            assertEquals(501L, task.getMstServerId());
            assertTrue(pushed.await(30, TimeUnit.SECONDS));
            assertArrayEquals(new byte[]{1, 2, 3}, pushBody.get());
        } finally {
            MarsManager.shutdownMars();
            // The sign-in turned sealing on in a shared singleton; switching it off keeps that
            // from reaching other tests.
            MsgSecretUtils.getInstance().setEncryptEnabled(false);
            server.close();
        }
    }

    /**
     * Reads one frame, discards its body and returns its command id and sequence.
     */
    private static int[] readFrame(DataInputStream in) throws Exception {
        in.readInt();
        in.readInt();
        int cmdId = in.readInt();
        int seq = in.readInt();
        in.readFully(new byte[in.readInt()]);
        return new int[]{cmdId, seq};
    }

    @Test
    public void aSendAfterAReconnectGoesAfterTheAuthAndIsAcked() throws Exception {
        final ServerSocket server = new ServerSocket(0);
        final CountDownLatch authed = new CountDownLatch(1);
        final CountDownLatch reconnected = new CountDownLatch(1);
        final AtomicInteger firstOnNewLink = new AtomicInteger();
        final byte[] authOk = Auth.AuthResponse.newBuilder().setCode(0).build().toByteArray();
        Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // the first link: the sign-in is answered, then the link drops
                    try (Socket socket = server.accept()) {
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        int[] auth = readFrame(in);
                        // Answers the sign-in under its own command id and sequence; leaving the
                        // try block then closes the socket, dropping the link.
                        writeFrame(new DataOutputStream(socket.getOutputStream()), auth[0], auth[1], authOk);
                        authed.countDown();
                    }
                    try (Socket socket = server.accept()) {
                        reconnected.countDown();
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                        // Bounds each read to 15 seconds so a stalled client ends the thread
                        // instead of hanging it.
                        socket.setSoTimeout(15000);
                        // a task before the sign-in on this link is refused with the empty reply
                        int[] frame = readFrame(in);
                        firstOnNewLink.set(frame[0]);
                        // Whatever comes first gets an answer, so a task sent ahead of the sign-in
                        // would not stall the link; the assertion on firstOnNewLink catches that
                        // order.
                        writeFrame(out, frame[0], frame[1], frame[0] == 1001 ? authOk : new byte[0]);
                        frame = readFrame(in);
                        // The next frame is taken as the task and answered with server id 502.
                        writeFrame(out, frame[0], frame[1], C2GSend.C2GSendResponse.newBuilder().setMsgid(502).build().toByteArray());
                        in.read();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        serverThread.start();

        Iplist iplist = new Iplist();
        iplist.setIp("127.0.0.1");
        iplist.setPort(String.valueOf(server.getLocalPort()));
        iplist.setExpire(System.currentTimeMillis() + 60_000);
        MarsManager.init(RuntimeEnvironment.getApplication(), "ann", new AppLogic.AccountInfo(11L, "ann"), iplist);
        MarsManager.startMars();
        MarsManager.sendAuth(new AuthTaskHelper(), 11L, "tok", "1", "", "2", "dev");

        final CountDownLatch done = new CountDownLatch(1);
        final C2GSendMessageTask task = new C2GSendMessageTask("11", "Ann", 900L, "hi", 1);
        try {
            assertTrue(authed.await(30, TimeUnit.SECONDS));
            assertTrue(reconnected.await(30, TimeUnit.SECONDS));
            // Sent only once the second link has been accepted, so the send follows the reconnect.
            MarsManager.sendWithCallBack(countingDown(done), task);
            assertTrue(done.await(30, TimeUnit.SECONDS));
            // The client signed in again on the new link before sending the task.
            assertEquals(1001, firstOnNewLink.get());
            assertEquals(502L, task.getMstServerId());
        } finally {
            MarsManager.shutdownMars();
            server.close();
        }
    }

    /** A send's callback that counts the latch down when the task is done. */
    private static ITaskCallBack<C2GSendMessageTask> countingDown(CountDownLatch done) {
        return new ITaskCallBack<C2GSendMessageTask>() {
            @Override
            public void onTaskFinished(C2GSendMessageTask t) {
                done.countDown();
            }

            // Errors are ignored here, so a failed task shows up as the latch timing out.
            @Override
            public void onError(int errType, int errCode) {
            }
        };
    }
}
