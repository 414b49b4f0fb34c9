/*
 * Acknowledges a group call on command 1035, send-only with zero retries. A C2GCallResponse
 * carrying msgId and callTraceId is sent as the request. Unlike the one-to-one acknowledgement
 * tasks, onPostDecode accepts the reply only when its msgId is positive.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.xlog.Log;

/**
 * 群聊天  音视频呼叫反馈消息
 */
@TaskProperty(
        cmdID = 1035,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2GCallPushTask extends NanoMarsTaskWrapper<C2GCallPushTask, C2GCall.C2GCallResponse, C2GCall.C2GCallResponse> {
    private static final String TAG = "C2CPushResponseTask";

    public C2GCallPushTask(long msgId, String callTraceId) {
        super(C2GCall.C2GCallResponse.getDefaultInstance(),
                C2GCall.C2GCallResponse.getDefaultInstance());
        this.request = request.toBuilder().setMsgId(msgId).setCallTraceId(callTraceId).build();
        setSendOnly(true);
        setRetryCount(0);
    }

    @Override
    public int getErrCode() throws RemoteException {
        return 0;
    }

    @Override
    public void onPreEncode(C2GCall.C2GCallResponse c2GCallResponse) {

    }

    @Override
    public boolean onPostDecode(C2GCall.C2GCallResponse c2GCallResponse) {
        Log.i(TAG, "C2CCall response.msgId:[" + c2GCallResponse.getMsgId() + "]");
        // For example, a reply with msgId 0 returns false, while one with 42 returns true.
        return c2GCallResponse.getMsgId() > 0;
    }
}
