/*
 * Sends a one-to-one chat message on command 1006 over the long channel with default retry
 * settings. The constructor sets sender id, sender name, recipient, content and numeric type on
 * the default request. onPreEncode logs every request field. onPostDecode logs the content with
 * the reply's msgid and timestamp and succeeds only when msgid is positive. Three getters expose
 * the reply's msgid, serverSeq and timestamp.
 */
package com.cylavik.im.task;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2CSend;
import com.tencent.mars.xlog.Log;

@TaskProperty(
        cmdID = 1006,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2CSendMessageTask extends NanoMarsTaskWrapper<C2CSendMessageTask,
        C2CSend.C2CSendRequest, C2CSend.C2CSendResponse> {

    private final static String TAG = "C2CSendMessageTask";

    public C2CSendMessageTask(String from, String fromName, String to, String content, int msgType) {
        super(C2CSend.C2CSendRequest.getDefaultInstance(),
                C2CSend.C2CSendResponse.getDefaultInstance());
        // Generated protobuf setters reject null, so every string argument must be non-null or
        // construction throws.
        request = request.toBuilder().setFrom(from).setFromName(fromName).setTo(to).setContent(content).setType(msgType).build();
    }

    @Override
    public int getErrCode() {
        return 0;
    }

    public long getMstServerId() {
        return response.getMsgid();
    }

    public long getServerSeq() {
        return response.getServerSeq();
    }

    public long getTimeStamp() {
        return response.getTimestamp();
    }

    @Override
    public boolean onPostDecode(C2CSend.C2CSendResponse c2CSendResponse) {
        Log.i(TAG, "C2CSend request.content:[" + request.getContent() + "] response.msgid:[" + c2CSendResponse.getMsgid() + "] response.timestamp:[" + c2CSendResponse.getTimestamp() + "]");
        // A reply whose msgid is 0, the protobuf default, counts as failure; for example, msgid 57
        // returns true.
        return c2CSendResponse.getMsgid()>0;
    }

    @Override
    public void onPreEncode(C2CSend.C2CSendRequest c2CSendRequest) {
        Log.i(TAG,"C2CSend request.from:[" + c2CSendRequest.getFrom() + "] request.fromName:[" + c2CSendRequest.getFromName() +"] request.to:["+c2CSendRequest.getTo()+"] request.content:["+c2CSendRequest.getContent()+"] request.type:["+c2CSendRequest.getType()+"]");
    }
}
