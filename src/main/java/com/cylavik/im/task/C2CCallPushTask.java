/*
 * Sends a call acknowledgement as a send-only task with zero retries on command 1033 over the long
 * channel only. The request message is itself a C2CCallResponse carrying the msgId and trace id
 * given to the constructor. getErrCode reports 0, onPreEncode does nothing, and any decoded reply
 * is logged and accepted.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2CCall;
import com.tencent.mars.xlog.Log;

/**
 * 单聊音视频呼叫消息task
 */
@TaskProperty(
        cmdID = 1033,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2CCallPushTask extends NanoMarsTaskWrapper<C2CCallPushTask, C2CCall.C2CCallResponse, C2CCall.C2CCallResponse> {
    private static final String TAG = "C2CPushResponseTask";

    public C2CCallPushTask(long msgId, String traceId) {
        super(C2CCall.C2CCallResponse.getDefaultInstance(),
                C2CCall.C2CCallResponse.getDefaultInstance());
        // 这里设为true ， Mars不会自重试机制
        setSendOnly(true);
        setRetryCount(0);
        // The builder starts from the default-instance request set up by the superclass
        // constructor, so only msgId and callTraceId differ from protobuf defaults.
        request = request.toBuilder().setMsgId(msgId).setCallTraceId(traceId).build();
    }

    @Override
    public int getErrCode() throws RemoteException {
        return 0;
    }

    @Override
    public void onPreEncode(C2CCall.C2CCallResponse c2CCallResponse) {

    }

    @Override
    public boolean onPostDecode(C2CCall.C2CCallResponse c2CCallResponse) {
        Log.i(TAG, "C2CPush response.msgId:[" + c2CCallResponse.getMsgId() + "]");
        return true;
    }
}
