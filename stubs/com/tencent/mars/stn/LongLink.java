// Part of the Tencent Mars StnLogic stand-in (the Mars long-link library is native and not served):
// the long-link connection, its task queue and its reader. All task work runs on one worker thread;
// a reader thread turns incoming frames into work for it. See StnLogic for the wire form.
package com.tencent.mars.stn;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class LongLink {

    private static final String TAG = "mars.LongLink";

    static final int HEADER_LENGTH = 20;
    static final int CMD_NOOP = 6;
    private static final int MAX_BODY = 16 * 1024 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 5_000;
    /**
     * Each task gets this fixed 30 seconds, counted from queueing and across retries, whereas a
     * Mars task can carry its own total timeout.
     */
    private static final long TASK_TIMEOUT_MS = 30_000;
    /**
     * The noop heartbeat always fires after this fixed 270 seconds, while Mars's own heartbeat
     * adapts its interval to the network.
     */
    private static final long HEARTBEAT_MS = 270_000;
    private static final long MAX_RECONNECT_DELAY_MS = 60_000;

    // error types handed to ICallBack.onTaskEnd
    private static final int ECT_OK = 0;
    private static final int ECT_DIAL = 2;
    private static final int ECT_SOCKET = 4;
    private static final int ECT_ENDECODE = 7;
    private static final int ECT_LOCAL = 9;
    // error codes for ECT_LOCAL / ECT_DIAL
    private static final int LOCAL_TASK_TIMEOUT = -1;
    private static final int LOCAL_NO_ADDRESS = -2;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mars-stn");
            thread.setDaemon(true);
            return thread;
        }
    });

    // everything below is touched on the worker thread only, except the volatile fields
    private volatile StnLogic.ICallBack callBack;
    private volatile String host;
    private volatile int[] ports;
    private volatile boolean active;

    private final Map<Integer, Pending> waiting = new LinkedHashMap<>();
    private final Map<Integer, Pending> inFlight = new LinkedHashMap<>();
    private Socket socket;
    private DataOutputStream out;
    private int connection;
    private long reconnectDelay = 2_000;
    private boolean reconnectScheduled;
    private boolean ticking;

    private static final class Pending {
        final StnLogic.Task task;
        final long deadline;
        int triesLeft;

        Pending(StnLogic.Task task) {
            this.task = task;
            this.deadline = System.currentTimeMillis() + TASK_TIMEOUT_MS;
            this.triesLeft = task.retryCount < 0 ? 1 : task.retryCount;
        }
    }

    void setCallBack(StnLogic.ICallBack callBack) {
        this.callBack = callBack;
    }

    void setAddress(String host, int[] ports) {
        this.host = host;
        this.ports = ports == null ? null : ports.clone();
    }

    void setActive(final boolean isActive) {
        active = isActive;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (isActive) {
                    connectIfNeeded();
                } else {
                    waiting.clear();
                    inFlight.clear();
                    closeSocket();
                }
            }
        });
    }

    void makesureConnected() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                connectIfNeeded();
                pump();
            }
        });
    }

    void startTask(final StnLogic.Task task) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                waiting.put(task.taskID, new Pending(task));
                startTicking();
                connectIfNeeded();
                pump();
            }
        });
    }

    /** Sends every waiting task that may go now. */
    private void pump() {
        if (out == null || waiting.isEmpty()) {
            return;
        }
        StnLogic.ICallBack cb = callBack;
        if (cb == null) {
            return;
        }
        List<Pending> ready = new ArrayList<>();
        boolean authed = cb.makesureAuthed();
        for (Pending pending : waiting.values()) {
            if (!pending.task.needAuthed || authed) {
                ready.add(pending);
            }
        }
        for (Pending pending : ready) {
            if (out == null) {
                return;
            }
            waiting.remove(pending.task.taskID);
            send(cb, pending);
        }
    }

    private void send(StnLogic.ICallBack cb, Pending pending) {
        StnLogic.Task task = pending.task;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int[] errCode = new int[1];
        boolean encoded;
        try {
            // Every task is encoded and framed for the long link here, whatever its channel,
            // whereas Mars can also route tasks over short HTTP links.
            encoded = cb.req2Buf(task.taskID, null, body, errCode, StnLogic.Task.ELong);
        } catch (RuntimeException e) {
            Log.e(TAG, "req2Buf failed for task " + task.taskID, e);
            encoded = false;
        }
        if (!encoded) {
            end(pending, ECT_ENDECODE, errCode[0]);
            return;
        }
        try {
            writeFrame(task.cmdID, task.taskID, body.toByteArray());
        } catch (IOException e) {
            Log.w(TAG, "send failed for task " + task.taskID + ": " + e);
            waiting.put(task.taskID, pending);
            connectionLost(connection);
            return;
        }
        if (task.sendOnly) {
            end(pending, ECT_OK, 0);
        } else {
            inFlight.put(task.taskID, pending);
        }
    }

    private void writeFrame(int cmdId, int seq, byte[] body) throws IOException {
        out.writeInt(HEADER_LENGTH);
        out.writeInt(0);
        out.writeInt(cmdId);
        out.writeInt(seq);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    private void onFrame(int cmdId, int seq, byte[] body) {
        StnLogic.ICallBack cb = callBack;
        Pending pending = seq == 0 ? null : inFlight.remove(seq);
        if (pending != null) {
            int[] errCode = new int[1];
            int handled;
            try {
                handled = cb == null ? StnLogic.RESP_FAIL_HANDLE_TASK_END
                        : cb.buf2Resp(seq, null, body, errCode, StnLogic.Task.ELong);
            } catch (RuntimeException e) {
                Log.e(TAG, "buf2Resp failed for task " + seq, e);
                handled = StnLogic.RESP_FAIL_HANDLE_TASK_END;
            }
            if (handled == StnLogic.RESP_FAIL_HANDLE_NORMAL) {
                end(pending, ECT_OK, 0);
            } else {
                end(pending, ECT_ENDECODE, handled);
            }
        } else if (cmdId == CMD_NOOP && body.length == 0) {
            Log.d(TAG, "heartbeat answered");
        } else if (seq == 0) {
            if (cb != null) {
                cb.onPush(cmdId, body);
            }
        } else {
            Log.w(TAG, "reply for unknown task " + seq + ", cmd " + cmdId);
        }
        pump();
    }

    private void end(Pending pending, int errType, int errCode) {
        StnLogic.ICallBack cb = callBack;
        if (cb == null) {
            return;
        }
        try {
            cb.onTaskEnd(pending.task.taskID, null, errType, errCode);
        } catch (RuntimeException e) {
            Log.e(TAG, "onTaskEnd failed for task " + pending.task.taskID, e);
        }
    }

    private void connectIfNeeded() {
        if (!active || socket != null) {
            return;
        }
        String linkHost = host;
        int[] linkPorts = ports;
        if (linkHost == null || linkHost.isEmpty() || linkPorts == null || linkPorts.length == 0) {
            Log.w(TAG, "no long-link address set");
            failWaiting(ECT_LOCAL, LOCAL_NO_ADDRESS);
            return;
        }
        for (int port : linkPorts) {
            Socket candidate = new Socket();
            try {
                candidate.connect(new InetSocketAddress(linkHost, port), CONNECT_TIMEOUT_MS);
                candidate.setTcpNoDelay(true);
                candidate.setKeepAlive(true);
                socket = candidate;
                out = new DataOutputStream(new BufferedOutputStream(candidate.getOutputStream(), 8192));
                connection++;
                reconnectDelay = 2_000;
                startReader(candidate, connection);
                scheduleHeartbeat(connection);
                Log.i(TAG, "long link connected to " + linkHost + ":" + port);
                if (callBack != null) {
                    callBack.reportConnectInfo(StnLogic.CONNECTED, StnLogic.CONNECTED);
                }
                return;
            } catch (IOException e) {
                Log.w(TAG, "long link connect to " + linkHost + ":" + port + " failed: " + e);
                try {
                    candidate.close();
                } catch (IOException ignored) {
                }
            }
        }
        socket = null;
        out = null;
        failExpired(ECT_DIAL);
        scheduleReconnect();
    }

    private void startReader(final Socket readerSocket, final int readerConnection) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(readerSocket.getInputStream()));
                    while (true) {
                        int headLength = in.readInt();
                        if (headLength < HEADER_LENGTH) {
                            throw new IOException("bad header length " + headLength);
                        }
                        in.readInt(); // client version
                        final int cmdId = in.readInt();
                        final int seq = in.readInt();
                        int bodyLength = in.readInt();
                        skipFully(in, headLength - HEADER_LENGTH);
                        if (bodyLength < 0 || bodyLength > MAX_BODY) {
                            throw new IOException("bad body length " + bodyLength);
                        }
                        final byte[] body = new byte[bodyLength];
                        in.readFully(body);
                        worker.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (readerConnection == connection) {
                                    onFrame(cmdId, seq, body);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    Log.w(TAG, "long link closed: " + e);
                }
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        connectionLost(readerConnection);
                    }
                });
            }
        }, "mars-longlink-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private static void skipFully(InputStream in, int count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("end of stream in header");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    /** The socket of {@code lostConnection} broke: tasks sent on it are retried or fail. */
    private void connectionLost(int lostConnection) {
        if (lostConnection != connection || socket == null) {
            return;
        }
        closeSocket();
        Iterator<Pending> it = inFlight.values().iterator();
        while (it.hasNext()) {
            Pending pending = it.next();
            it.remove();
            if (pending.triesLeft > 0 && System.currentTimeMillis() < pending.deadline) {
                pending.triesLeft--;
                waiting.put(pending.task.taskID, pending);
            } else {
                end(pending, ECT_SOCKET, -1);
            }
        }
        scheduleReconnect();
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
        connection++;
    }

    private void scheduleReconnect() {
        if (!active || reconnectScheduled) {
            return;
        }
        reconnectScheduled = true;
        long delay = reconnectDelay;
        reconnectDelay = Math.min(reconnectDelay * 2, MAX_RECONNECT_DELAY_MS);
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                reconnectScheduled = false;
                connectIfNeeded();
                pump();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void scheduleHeartbeat(final int heartbeatConnection) {
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                if (heartbeatConnection != connection || out == null) {
                    return;
                }
                try {
                    writeFrame(CMD_NOOP, 0, new byte[0]);
                    scheduleHeartbeat(heartbeatConnection);
                } catch (IOException e) {
                    connectionLost(heartbeatConnection);
                }
            }
        }, HEARTBEAT_MS, TimeUnit.MILLISECONDS);
    }

    /** Once a second while tasks are open: tasks past their deadline end as timed out. */
    private void startTicking() {
        if (ticking) {
            return;
        }
        ticking = true;
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                ticking = false;
                failExpired(socket == null ? ECT_DIAL : ECT_LOCAL);
                pump();
                if (!waiting.isEmpty() || !inFlight.isEmpty()) {
                    startTicking();
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    private void failExpired(int waitingErrType) {
        long now = System.currentTimeMillis();
        List<Pending> expired = new ArrayList<>();
        for (Iterator<Pending> it = waiting.values().iterator(); it.hasNext(); ) {
            Pending pending = it.next();
            if (now >= pending.deadline) {
                it.remove();
                expired.add(pending);
            }
        }
        for (Pending pending : expired) {
            end(pending, waitingErrType, LOCAL_TASK_TIMEOUT);
        }
        expired.clear();
        for (Iterator<Pending> it = inFlight.values().iterator(); it.hasNext(); ) {
            Pending pending = it.next();
            if (now >= pending.deadline) {
                it.remove();
                expired.add(pending);
            }
        }
        for (Pending pending : expired) {
            end(pending, ECT_LOCAL, LOCAL_TASK_TIMEOUT);
        }
    }

    private void failWaiting(int errType, int errCode) {
        List<Pending> failed = new ArrayList<>(waiting.values());
        waiting.clear();
        for (Pending pending : failed) {
            end(pending, errType, errCode);
        }
    }
}
