/*
 * Checks the offline pull task's paging: its request offset starts at the value given and then
 * moves to the last message of each reply. The push-ack tasks are send-only with no retries, and
 * the acknowledgement echoes its extra. The group send task rejects a reply without a server id.
 */
package com.cylavik.im.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2GSend;
import com.cylavik.pigeon.protocol.protobuf.O2GPush;
import com.cylavik.pigeon.protocol.protobuf.Pull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullAndAckTasksTest {

    /**
     * Builds a pulled message with the given id; only the id matters to the paging checks.
     */
    private static Pull.PullMsg msg(long id) {
        return Pull.PullMsg.newBuilder().setMsgid(id).setCmdid(1007).setFrom("22").setTo("11").build();
    }

    @Test
    public void offlinePullAsksForTheNextPageAfterEachReply() throws Exception {
        // Starts paging at offset 5 for user "11".
        OfflineMsgPullTask task = new OfflineMsgPullTask("11", 5L, null);
        assertEquals(1013, task.getProperties().getInt(NanoMarsTaskWrapper.OPTIONS_CMD_ID));
        Pull.PullRequest first = Pull.PullRequest.parseFrom(task.req2buf());
        assertEquals(5L, first.getOffset());
        assertEquals("11", first.getUid());

        // Messages arrive as 9 then 7; the next offset must be 7, the last in the reply, not the
        // largest id.
        byte[] page = Pull.PullResponse.newBuilder().addMsg(msg(9)).addMsg(msg(7)).build().toByteArray();
        assertEquals(0, task.buf2resp(page));
        assertEquals(2, task.getResponse().getMsgCount());
        // clearResp empties the stored messages but keeps the offset taken from them.
        task.clearResp();
        assertEquals(0, task.getResponse().getMsgCount());
        // The next page starts at the last entry of the reply, in server order.
        assertEquals(7L, Pull.PullRequest.parseFrom(task.req2buf()).getOffset());

        // An empty buffer parses as a response with no messages; it is accepted and leaves the
        // offset at 7.
        assertEquals(0, task.buf2resp(new byte[0]));
        assertEquals(7L, Pull.PullRequest.parseFrom(task.req2buf()).getOffset());
    }

    @Test
    public void pushAcksGoOutOnceAndOfficialAckEchoesExtra() throws Exception {
        O2GPushResponseTask ack = new O2GPushResponseTask(42L, "{\"k\":1}");
        // The ack is sent once and waits for no reply.
        assertTrue(ack.getProperties().getBoolean(NanoMarsTaskWrapper.OPTIONS_SEND_ONLY));
        assertEquals(0, ack.getProperties().getInt(NanoMarsTaskWrapper.OPTIONS_RETRY_COUNT));
        O2GPush.O2GPushResponse sent = O2GPush.O2GPushResponse.parseFrom(ack.req2buf());
        assertEquals(42L, sent.getMsgid());
        assertEquals("{\"k\":1}", sent.getExtra());
        // A null extra is sent as the protobuf default, the empty string.
        assertEquals("", O2GPush.O2GPushResponse.parseFrom(new O2GPushResponseTask(1L, null).req2buf()).getExtra());
        // The group control push acknowledgement uses command id 1012.
        assertEquals(1012, new GroupCtrlPushResponseTask(3L).getProperties().getInt(NanoMarsTaskWrapper.OPTIONS_CMD_ID));
    }

    @Test
    public void groupSendFailsWithoutServerId() throws Exception {
        C2GSendMessageTask task = new C2GSendMessageTask("11", "Ann", 900L, "hi", 1);
        assertEquals(900L, C2GSend.C2GSendRequest.parseFrom(task.req2buf()).getGroup());
        // A reply with only a timestamp has no message id, so the send fails with -1.
        assertEquals(-1, task.buf2resp(C2GSend.C2GSendResponse.newBuilder().setTimestamp(5).build().toByteArray()));
        // Message id 8 and server sequence 2 are accepted and stored on the task.
        assertEquals(0, task.buf2resp(C2GSend.C2GSendResponse.newBuilder().setMsgid(8).setServerSeq(2).build().toByteArray()));
        assertEquals(8L, task.getMstServerId());
        assertEquals(2L, task.getServerSeq());
    }
}
