/*
 * Sends group receipts on command 1027 over the long channel. The constructor builds a
 * C2GReceiptReadSendRequest holding the sender, a sender domain of 0, the group chat id and each
 * id from receiptMsgIds. onPreEncode logs the request, and onPostDecode logs the reply's msgid and
 * timestamp and succeeds only when msgid is positive. Two getters expose those reply values.
 */
package com.cylavik.im.task;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2GReceiptReadSend;
import com.tencent.mars.xlog.Log;

/**
 * 群聊已读消息回执Task
 */
@TaskProperty(
        cmdID = 1027,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2GReceiptReadSendTask extends NanoMarsTaskWrapper<C2GReceiptReadSendTask,
        C2GReceiptReadSend.C2GReceiptReadSendRequest, C2GReceiptReadSend.ReceiptReadSendResponse> {
    private static final String TAG = "C2GReceiptReadSendTask";

    public C2GReceiptReadSendTask(String from, long gId, long[] receiptMsgIds) {
        super(C2GReceiptReadSend.C2GReceiptReadSendRequest.getDefaultInstance(),
                C2GReceiptReadSend.ReceiptReadSendResponse.getDefaultInstance());
        C2GReceiptReadSend.C2GReceiptReadSendRequest.Builder builder = request.toBuilder();
        builder.setFrom(from)
                .setFromDomain(0)
                .setChatId(gId);
        // Ids keep array order and duplicates. An empty array adds none, and a null array throws
        // NullPointerException in this loop.
        for (long receiptMsgId : receiptMsgIds) {
            builder.addReceiptMsgIds(receiptMsgId);
        }
        request = builder.build();
    }

    @Override
    public int getErrCode() {
        return 0;
    }

    public long getMsgServerId() {
        return response.getMsgid();
    }

    public long getTimeStamp() {
        return response.getTimestamp();
    }

    @Override
    public boolean onPostDecode(C2GReceiptReadSend.ReceiptReadSendResponse response) {
        Log.i(TAG, "C2GReceiptReadSend response.msgid:[" + response.getMsgid() + "] response.timestamp:[" + response.getTimestamp() + "]");
        return response.getMsgid() > 0;
    }

    @Override
    public void onPreEncode(C2GReceiptReadSend.C2GReceiptReadSendRequest request) {
        Log.i(TAG, "C2GReceiptReadSend request.from:[" + request.getFrom() + "] request.chatId:[" + request.getChatId() + "] request.receiptMsgIds:[" + request.getReceiptMsgIdsList() + "] ");
    }
}
