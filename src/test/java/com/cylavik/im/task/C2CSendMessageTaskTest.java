/*
 * Builds the one-to-one send task and the read-receipt task, serializes their requests with
 * req2buf and parses them back as protobuf messages. buf2resp stores the ids from a reply and
 * returns 0, or returns -1 when the reply has no message id or cannot be parsed. onTaskEnd sends
 * the outcome to the task's callback.
 */
package com.cylavik.im.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2CSend;
import com.cylavik.pigeon.protocol.protobuf.C2CReceiptReadSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class C2CSendMessageTaskTest {

    @Test
    public void sendsOneToOneMessageAndReadsServerIds() throws Exception {
        // The recipient "22" and content "hello" are the fields the parsed request must carry.
        C2CSendMessageTask task = new C2CSendMessageTask("11", "Ann", "22", "hello", 1);
        // The task's properties carry command id 1006.
        assertEquals(1006, task.getProperties().getInt(NanoMarsTaskWrapper.OPTIONS_CMD_ID));

        C2CSend.C2CSendRequest sent = C2CSend.C2CSendRequest.parseFrom(task.req2buf());
        assertEquals("22", sent.getTo());
        assertEquals("hello", sent.getContent());

        // A reply with message id 77 and server sequence 5, which buf2resp must store on the task.
        byte[] reply = C2CSend.C2CSendResponse.newBuilder().setMsgid(77).setServerSeq(5).setTimestamp(1000).build().toByteArray();
        // A return of 0 means the reply was accepted.
        assertEquals(0, task.buf2resp(reply));
        assertEquals(77, task.getMstServerId());
        assertEquals(5, task.getServerSeq());

        // Single-element arrays let the anonymous callback write results the test reads
        // afterwards.
        final C2CSendMessageTask[] finished = new C2CSendMessageTask[1];
        // -1 marks that onError has not yet been called.
        final int[] error = new int[]{-1, -1};
        task.setTaskCallBack(new ITaskCallBack<C2CSendMessageTask>() {
            @Override
            public void onTaskFinished(C2CSendMessageTask t) {
                finished[0] = t;
            }

            @Override
            public void onError(int errType, int errCode) {
                error[0] = errType;
                error[1] = errCode;
            }
        });
        // Both values zero: the callback's onTaskFinished gets the task itself.
        task.onTaskEnd(0, 0);
        assertSame(task, finished[0]);
        // A non-zero end hands its error type and code unchanged to onError.
        task.onTaskEnd(3, -500);
        assertEquals(3, error[0]);
        assertEquals(-500, error[1]);
    }

    @Test
    public void replyWithoutServerIdIsAFailedSend() {
        C2CSendMessageTask task = new C2CSendMessageTask("11", "Ann", "22", "hello", 1);
        // A message id of 0 counts as no server id, so buf2resp returns -1.
        byte[] reply = C2CSend.C2CSendResponse.newBuilder().setMsgid(0).build().toByteArray();
        assertEquals(-1, task.buf2resp(reply));
        // Bytes that do not parse as a response give -1 too, with no exception thrown.
        assertEquals(-1, task.buf2resp(new byte[]{(byte) 0xff, 0x01}));
    }

    @Test
    public void receiptCarriesEveryReadMessageId() throws Exception {
        // 9000000000 is above the int maximum of 2147483647, so this checks receipt ids stay
        // 64-bit.
        C2CReceiptReadSendTask task = new C2CReceiptReadSendTask("11", "22", new long[]{3L, 9000000000L});
        C2CReceiptReadSend.C2CReceiptReadSendRequest sent =
                C2CReceiptReadSend.C2CReceiptReadSendRequest.parseFrom(task.req2buf());
        // Both ids are sent, in the order given.
        assertEquals(2, sent.getReceiptMsgIdsCount());
        assertEquals(9000000000L, sent.getReceiptMsgIds(1));
        assertEquals("22", sent.getTo());
    }
}
