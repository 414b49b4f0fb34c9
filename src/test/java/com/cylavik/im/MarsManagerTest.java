package com.cylavik.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.C2GSendMessageTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.remote.Iplist;
import com.cylavik.pigeon.protocol.protobuf.C2GSend;
import com.tencent.mars.app.AppLogic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The long link against a local server speaking the frame form of the Mars stand-in: a task goes
 * out under its command id and task id and its reply ends it; a frame with sequence 0 is a push
 * that reaches the parser added for its command id.
 */
@RunWith(RobolectricTestRunner.class)
public class MarsManagerTest {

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
        final ServerSocket server = new ServerSocket(0);
        final AtomicReference<int[]> seen = new AtomicReference<>();
        final AtomicReference<C2GSend.C2GSendRequest> sent = new AtomicReference<>();
        Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    in.readInt();
                    in.readInt();
                    int cmdId = in.readInt();
                    int seq = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    seen.set(new int[]{cmdId, seq});
                    sent.set(C2GSend.C2GSendRequest.parseFrom(body));
                    writeFrame(out, cmdId, seq, C2GSend.C2GSendResponse.newBuilder().setMsgid(501).setTimestamp(9).build().toByteArray());
                    writeFrame(out, 1047, 0, new byte[]{1, 2, 3});
                    socket.setSoTimeout(5000);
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
        iplist.setExpire(System.currentTimeMillis() + 60_000);
        MarsManager.init(RuntimeEnvironment.getApplication(), "ann", new AppLogic.AccountInfo(11L, "ann"), iplist);
        MarsManager.startMars();

        final CountDownLatch done = new CountDownLatch(1);
        final C2GSendMessageTask task = new C2GSendMessageTask("11", "Ann", 900L, "hi", 1);
        MarsManager.sendWithCallBack(new ITaskCallBack<C2GSendMessageTask>() {
            @Override
            public void onTaskFinished(C2GSendMessageTask t) {
                done.countDown();
            }

            @Override
            public void onError(int errType, int errCode) {
            }
        }, task);

        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(1008, seen.get()[0]);
            assertEquals(task.getTaskId(), seen.get()[1]);
            assertEquals(900L, sent.get().getGroup());
            assertEquals(501L, task.getMstServerId());
            assertTrue(pushed.await(10, TimeUnit.SECONDS));
            assertArrayEquals(new byte[]{1, 2, 3}, pushBody.get());
        } finally {
            MarsManager.shutdownMars();
            server.close();
        }
    }
}
