/*
 * Sends a caller-built C2CCall request on command 1032 over the long channel only. The call counts
 * as successful only when the decoded reply carries a positive msgId. Unlike the acknowledgement
 * tasks, it leaves the send-only and retry settings untouched.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2CCall;
import com.tencent.mars.xlog.Log;

@TaskProperty(
        cmdID = 1032,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2CCallSendTask extends NanoMarsTaskWrapper<C2CCallSendTask, C2CCall.C2CCallRequest, C2CCall.C2CCallResponse> {
    private static final String TAG = "C2CPushResponseTask";

    public C2CCallSendTask(C2CCall.C2CCallRequest request) {
        super(C2CCall.C2CCallRequest.getDefaultInstance(),
                C2CCall.C2CCallResponse.getDefaultInstance());
        // Replaces the default instance with the caller's request as given; no fields are added or
        // overridden here.
        this.request = request;
    }


    @Override
    public int getErrCode() throws RemoteException {
        return 0;
    }

    @Override
    public void onPreEncode(C2CCall.C2CCallRequest c2CPushRequest) {

    }

    @Override
    public boolean onPostDecode(C2CCall.C2CCallResponse c2CPushResponse) {
        Log.i(TAG, "C2CCall response.msgId:[" + c2CPushResponse.getMsgId() + "]");
       return c2CPushResponse.getMsgId() > 0;
    }
}
