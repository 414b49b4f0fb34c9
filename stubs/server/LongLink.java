/*
 * Plain stand-in of the app's servers: the IM long link, in the frame protocol of the long-link
 * client (a 20-byte header of five big-endian int32: header length 20, client version 0, command id,
 * sequence, body length; then the body; sequence 0 is a push).
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

final class LongLink {

    private final Store store;
    private final ServerSocket socket;

    LongLink(Store store, int port) throws IOException {
        this.store = store;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "stand-in long link");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stand-in long link client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket client = s) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            while (true) {
                in.readInt();
                in.readInt();
                int cmd = in.readInt();
                int seq = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                byte[] reply = answer(cmd, body);
                synchronized (out) {
                    out.writeInt(20);
                    out.writeInt(0);
                    out.writeInt(cmd);
                    out.writeInt(seq);
                    out.writeInt(reply.length);
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client closed its link
        }
    }

    private byte[] answer(int cmd, byte[] body) {
        return new byte[0];
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
