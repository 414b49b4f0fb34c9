/*
 * Sends a caller-built group call request on command 1034 over the long channel, forcing its type
 * field to 19 before sending. Success requires a positive msgId in the decoded reply. getErrCode
 * reports 0 and onPreEncode does nothing.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.xlog.Log;

/**
 * 群聊天，发送音视频请求Task
 */
@TaskProperty(
        cmdID = 1034,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2GCallSendTask extends NanoMarsTaskWrapper<C2GCallSendTask, C2GCall.C2GCallRequest, C2GCall.C2GCallResponse> {
    private static final String TAG = "C2CPushResponseTask";

    public C2GCallSendTask(C2GCall.C2GCallRequest request) {
        super(C2GCall.C2GCallRequest.getDefaultInstance(),
                C2GCall.C2GCallResponse.getDefaultInstance());
        // A null request is stored as given and skips the type override below, since toBuilder on
        // null would throw.
        this.request = request;
        if (request != null) {
            this.request = request.toBuilder().setType(19).build();
        }
    }


    @Override
    public int getErrCode() throws RemoteException {
        return 0;
    }

    @Override
    public void onPreEncode(C2GCall.C2GCallRequest c2GCallRequest) {

    }

    @Override
    public boolean onPostDecode(C2GCall.C2GCallResponse c2GCallResponse) {
        Log.i(TAG, "C2CCall response.msgId:[" + c2GCallResponse.getMsgId() + "]");
        return c2GCallResponse.getMsgId() > 0;
    }
}
