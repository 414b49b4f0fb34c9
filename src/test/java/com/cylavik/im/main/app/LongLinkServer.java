/*
 * Runs a framed socket server on a free loopback port and points the account's long link at it
 * through MarsManager.init. A background thread reads each request frame (two ignored ints,
 * command id, sequence, body length, body) and passes the command id and body to the caller's
 * Answer. It writes back a frame that echoes the command id and sequence and carries the reply.
 * The caller closes the returned ServerSocket.
 */
package com.cylavik.im.main.app;

import android.content.Context;

import com.cylavik.im.MarsManager;
import com.cylavik.im.wrapper.remote.Iplist;
import com.tencent.mars.app.AppLogic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The long-link server, on this machine: each request frame is answered under its command id and
 * sequence with what {@link Answer} gives for it, and the account's long link is pointed here.
 */
public final class LongLinkServer {

    /**
     * Builds the reply body for one request; an exception thrown here is swallowed by the thread's
     * catch and ends the connection.
     */
    public interface Answer {
        byte[] reply(int cmdId, byte[] body) throws Exception;
    }

    private LongLinkServer() {
    }

    public static ServerSocket start(Context app, String name, long uin, Answer answer) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the Iplist.
        final ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // Only the first connection is accepted; once it closes, no thread is left listening.
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                // A read that blocks for 15 s throws, which ends the loop and closes the socket;
                // end of stream does the same.
                socket.setSoTimeout(15000);
                while (true) {
                    // The first two header ints of each request are read and discarded.
                    in.readInt();
                    in.readInt();
                    int cmdId = in.readInt();
                    int seq = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    byte[] reply = answer.reply(cmdId, body);
                    // The first two reply header ints are fixed at 20 and 0; the command id and
                    // sequence come from the request so the client can match the answer to it.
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
        }).start();
        Iplist iplist = new Iplist();
        iplist.setIp("127.0.0.1");
        iplist.setPort(String.valueOf(server.getLocalPort()));
        // The address stays valid for one minute from now.
        iplist.setExpire(System.currentTimeMillis() + 60_000);
        MarsManager.init(app, name, new AppLogic.AccountInfo(uin, name), iplist);
        return server;
    }
}
