/*
 * Builds and sends a one-to-one receipt request on command 1025 over the long channel. The
 * constructor sets sender, recipient, both domains at 0, and one receipt entry per id in
 * receiptMsgIds. onPreEncode logs the request, and onPostDecode logs the reply and succeeds only
 * for a positive msgid. getMstServerId and getTimeStamp then expose the reply's msgid and
 * timestamp.
 */
package com.cylavik.im.task;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2CReceiptReadSend;
import com.tencent.mars.xlog.Log;

@TaskProperty(
        cmdID = 1025,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2CReceiptReadSendTask extends NanoMarsTaskWrapper<C2CReceiptReadSendTask, C2CReceiptReadSend.C2CReceiptReadSendRequest, C2CReceiptReadSend.C2CReceiptReadSendResponse> {
    private static final String TAG = "C2CReceiptReadSendTask";

    public C2CReceiptReadSendTask(String from, String to, long[] receiptMsgIds) {
        super(C2CReceiptReadSend.C2CReceiptReadSendRequest.getDefaultInstance(),
                C2CReceiptReadSend.C2CReceiptReadSendResponse.getDefaultInstance());
        C2CReceiptReadSend.C2CReceiptReadSendRequest.Builder builder = request.toBuilder();
        builder.setFrom(from)
                .setFromDomain(0).setTo(to)
                .setToDomain(0);
        // Ids are appended in array order and duplicates are kept. An empty array sends no ids,
        // and a null array throws NullPointerException here.
        for (long receiptMsgId : receiptMsgIds) {
            builder.addReceiptMsgIds(receiptMsgId);
        }
        request = builder.build();
    }

    @Override
    public int getErrCode() {
        return 0;
    }

    /**
     * Reads the inherited response field, so it returns whatever reply that field holds at the
     * moment of the call.
     */
    public long getMstServerId() {
        return response.getMsgid();
    }

    public long getTimeStamp() {
        return response.getTimestamp();
    }

    @Override
    public boolean onPostDecode(C2CReceiptReadSend.C2CReceiptReadSendResponse c2CReceiptReadSendResponse) {
        Log.i(TAG, "C2CReceiptReadSend response.msgid:[" + c2CReceiptReadSendResponse.getMsgid() + "] response.timestamp:[" + c2CReceiptReadSendResponse.getTimestamp() + "]");
       return c2CReceiptReadSendResponse.getMsgid()>0;
    }

    @Override
    public void onPreEncode(C2CReceiptReadSend.C2CReceiptReadSendRequest c2CReceiptReadSendRequest) {
        Log.i(TAG, "C2CReceiptReadSend request.from:[" + c2CReceiptReadSendRequest.getFrom() + "]  request.to:[" + c2CReceiptReadSendRequest.getTo() + "] request.receiptMsgIds:[" +c2CReceiptReadSendRequest.getReceiptMsgIdsList() +"]");
    }
}
