/*
 * Builds one group-send request, lets the task framework log it in onPreEncode before it goes out,
 * and judges the decoded reply in onPostDecode. The three getters read the inherited response, so
 * their values belong to a send only after onPostDecode has accepted its reply.
 */
package com.cylavik.im.task;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.C2GSend;
import com.tencent.mars.xlog.Log;

/**
 * Sends a group chat message (cmdID 1008, the cmd id ChatProvider stores on the entity); the
 * reply carries the server msgid, server sequence and timestamp.
 */
@TaskProperty(
        cmdID = 1008,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class C2GSendMessageTask extends NanoMarsTaskWrapper<C2GSendMessageTask,
        C2GSend.C2GSendRequest, C2GSend.C2GSendResponse> {

    private final static String TAG = "C2GSendMessageTask";

    public C2GSendMessageTask(String from, String fromName, long group, String content, int msgType) {
        super(C2GSend.C2GSendRequest.getDefaultInstance(),
                C2GSend.C2GSendResponse.getDefaultInstance());
        // from, fromName and content must not be null, since protobuf builder setters throw
        // NullPointerException on null; group and msgType are primitives and go out as given.
        request = request.toBuilder().setFrom(from).setFromName(fromName).setGroup(group).setContent(content).setType(msgType).build();
    }

    @Override
    public int getErrCode() {
        // Always 0, so the outcome of a send comes from onPostDecode, not from an error code.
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

    /**
     * A msgid of 0 or less marks the send as failed.
     */
    @Override
    public boolean onPostDecode(C2GSend.C2GSendResponse c2GSendResponse) {
        Log.i(TAG, "C2GSend request.content:[" + request.getContent() + "] response.msgid:[" + c2GSendResponse.getMsgid() + "] response.timestamp:[" + c2GSendResponse.getTimestamp() + "]");
        return c2GSendResponse.getMsgid() > 0;
    }

    @Override
    public void onPreEncode(C2GSend.C2GSendRequest c2GSendRequest) {
        Log.i(TAG, "C2GSend request.from:[" + c2GSendRequest.getFrom() + "] request.fromName:[" + c2GSendRequest.getFromName() + "] request.group:[" + c2GSendRequest.getGroup() + "] request.content:[" + c2GSendRequest.getContent() + "] request.type:[" + c2GSendRequest.getType() + "]");
    }
}
