/*
 * Sends a read-receipt push acknowledgement for one message id on command 1026 over the long
 * channel, as a send-only task with zero retries. The request is a C2CReceiptReadPushRequest with
 * only msgid set over the default instance. The reply is logged by msgid and accepted regardless
 * of content, since onPostDecode returns true.
 */
package com.cylavik.im.task;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2CReceiptReadPush;
import com.tencent.mars.xlog.Log;

/**
 * 单聊已读推送消息回执Task
 */
@TaskProperty(
        cmdID = 1026,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2CReceiptReadPushTask extends NanoMarsTaskWrapper<C2CReceiptReadPushTask,
        C2CReceiptReadPush.C2CReceiptReadPushRequest, C2CReceiptReadPush.C2CReceiptReadPushResponse> {
    private static final String TAG = "C2CReceiptReadPushTask";

    public C2CReceiptReadPushTask(long msgId) {
        super(C2CReceiptReadPush.C2CReceiptReadPushRequest.getDefaultInstance(),
                C2CReceiptReadPush.C2CReceiptReadPushResponse.getDefaultInstance());
        // 这里设为true ， Mars不会自重试机制
        setSendOnly(true);
        setRetryCount(0);
        request = request.toBuilder().setMsgid(msgId).build();
    }

    /**
     * Unlike several sibling tasks, this getErrCode declares no RemoteException, but it still
     * reports 0.
     */
    @Override
    public int getErrCode() {
        return 0;
    }

    @Override
    public void onPreEncode(C2CReceiptReadPush.C2CReceiptReadPushRequest c2CPushRequest) {

    }

    @Override
    public boolean onPostDecode(C2CReceiptReadPush.C2CReceiptReadPushResponse c2CReceiptReadSendResponse) {
        Log.i(TAG, "C2CReceiptReadPush response.msgid:[" + c2CReceiptReadSendResponse.getMsgid() + "]");
        return true;
    }
}
