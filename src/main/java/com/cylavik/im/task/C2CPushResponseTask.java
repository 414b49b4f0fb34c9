/*
 * Acknowledges a one-to-one push on command 1007 over the long channel. The constructor fills a
 * C2CPushResponse with the given msgid and sends it as the request, send-only with zero retries.
 * onPostDecode only logs the reply's msgid and returns true, and getErrCode reports 0.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2CPush;
import com.tencent.mars.xlog.Log;

@TaskProperty(
        cmdID = 1007,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2CPushResponseTask extends NanoMarsTaskWrapper<C2CPushResponseTask, C2CPush.C2CPushResponse, C2CPush.C2CPushResponse> {
    private static final String TAG = "C2CPushResponseTask";

    public C2CPushResponseTask(long msgId) {
        super(C2CPush.C2CPushResponse.getDefaultInstance(),
                C2CPush.C2CPushResponse.getDefaultInstance());
        // 这里设为true ， Mars不会自重试机制
        setSendOnly(true);
        setRetryCount(0);
        // In this message type the field is msgid, not the msgId used by the call messages.
        request = request.toBuilder().setMsgid(msgId).build();
    }

    @Override
    public int getErrCode() throws RemoteException {
        return 0;
    }

    @Override
    public void onPreEncode(C2CPush.C2CPushResponse c2CPushResponse) {

    }

    @Override
    public boolean onPostDecode(C2CPush.C2CPushResponse c2CPushResponse) {
        Log.i(TAG, "C2CPush response.msgid:[" + c2CPushResponse.getMsgid() + "]");
        return true;
    }
}
