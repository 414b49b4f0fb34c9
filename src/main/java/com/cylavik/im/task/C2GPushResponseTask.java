/*
 * Acknowledges a group push on command 1009 over the long channel by sending a C2GPushResponse
 * that holds only the given msgid. The task is send-only with zero retries. Its reply is logged
 * and accepted unconditionally, and getErrCode reports 0.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2GPush;
import com.tencent.mars.xlog.Log;

/**
 * 群聊推送消息回执Task
 */
@TaskProperty(
        cmdID = 1009,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2GPushResponseTask extends NanoMarsTaskWrapper<C2GPushResponseTask, C2GPush.C2GPushResponse, C2GPush.C2GPushResponse> {
    private static final String TAG = "C2GPushResponseTask";

    public C2GPushResponseTask(long msgId) {
        super(C2GPush.C2GPushResponse.getDefaultInstance(),
                C2GPush.C2GPushResponse.getDefaultInstance());
        // 这里设为true ， Mars不会自重试机制
        setSendOnly(true);
        setRetryCount(0);
        // Built from the default request set up by the superclass constructor, so every field
        // except msgid keeps its protobuf default.
        request = request.toBuilder().setMsgid(msgId).build();
    }


    @Override
    public int getErrCode() throws RemoteException {
        return 0;
    }

    @Override
    public void onPreEncode(C2GPush.C2GPushResponse c2GPushResponse) {

    }

    @Override
    public boolean onPostDecode(C2GPush.C2GPushResponse c2GPushResponse) {
        Log.i(TAG, "C2GPush response.msgid:[" + c2GPushResponse.getMsgid() + "]");
        return true;
    }
}
