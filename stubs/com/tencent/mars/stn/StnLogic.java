// Stand-in for Tencent Mars's StnLogic (the Mars long-link library is native and not served): the
// client side of the long link. It connects to the host and ports the app sets, asks the app's
// ICallBack for each task's request bytes, carries them over the socket, hands the reply bytes back
// and ends the task; frames the server sends on its own are pushes. Every task goes over the long
// link (the app sets no short-link host).
//
// Wire form, both ways: a 20-byte header of five big-endian int32 (header length = 20, client
// version = 0, command id, sequence, body length), then the body. A task's frame carries its task id
// as sequence, and the server's reply carries the same sequence; a frame with sequence 0 is a push.
// Command id 6 with an empty body is the heartbeat, sent every 4.5 minutes; the server's heartbeat
// answer is not a push.
package com.tencent.mars.stn;

import java.io.ByteArrayOutputStream;

public class StnLogic {

    public static final int RESP_FAIL_HANDLE_NORMAL = 0;
    public static final int RESP_FAIL_HANDLE_TASK_END = -14;
    /** reportConnectInfo's status: the long link is connected. */
    public static final int CONNECTED = 4;

    public interface ICallBack {
        /** Whether the account is authed, so that tasks which need it may go out. */
        boolean makesureAuthed();

        void onPush(int cmdid, byte[] data);

        /** Writes the task's request body to reqBuffer; false fails the task. */
        boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect);

        /** Takes the reply body; anything but RESP_FAIL_HANDLE_NORMAL fails the task. */
        int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskID, Object userContext, int errType, int errCode);

        /** Called on each new long link, before any task goes out on it. */
        void reportConnectInfo(int status, int longlinkstatus);
    }

    public static class Task {
        public static final int EShort = 0x1;
        public static final int ELong = 0x2;
        public static final int EBoth = 0x3;

        private static int nextTaskID = 1;

        public int taskID;
        public int cmdID;
        public String cgi;
        public int channelSelect = EBoth;
        public boolean sendOnly;
        public boolean needAuthed = true;
        /** -1 gives the default of one retry. */
        public int retryCount = -1;

        public Task() {
            synchronized (Task.class) {
                taskID = nextTaskID++;
                if (nextTaskID <= 0) {
                    nextTaskID = 1;
                }
            }
        }
    }

    private static final LongLink LINK = new LongLink();

    public static void setCallBack(ICallBack callBack) {
        LINK.setCallBack(callBack);
    }

    public static void setLonglinkSvrAddr(String host, int[] ports) {
        LINK.setAddress(host, ports);
    }

    public static void startTask(Task task) {
        LINK.startTask(task);
    }

    public static void makesureLongLinkConnected() {
        LINK.makesureConnected();
    }

    /** Called by Mars.onCreate: the link may connect from now on. */
    public static void onCreate() {
        LINK.setActive(true);
    }

    /** Called by Mars.onDestroy: closes the link and drops the tasks not yet ended. */
    public static void onDestroy() {
        LINK.setActive(false);
    }
}
