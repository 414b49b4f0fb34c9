package com.cylavik.im.task;

import android.text.TextUtils;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.O2GSend;
import com.tencent.mars.xlog.Log;

/**
 * Sends a message into an official-account group (cmdID 2005, the cmd id ChatProvider stores on
 * the entity); the reply carries the server msgid, server sequence and timestamp.
 */
@TaskProperty(
        cmdID = 2005,
        path = "/mars/sendmessage",
        longChannelSupport = true,
        shortChannelSupport = false
)
public class O2GSendMessageTask extends NanoMarsTaskWrapper<O2GSendMessageTask,
        O2GSend.O2GSendRequest, O2GSend.O2GSendResponse> {

    private final static String TAG = "O2GSendMessageTask";

    /**
     * group is the conversation id, appId the official account behind it. An unknown app id
     * (null) goes out as "", since protobuf setters reject null.
     */
    public O2GSendMessageTask(String group, String appId, String from, String fromName, String content, int msgType) {
        super(O2GSend.O2GSendRequest.getDefaultInstance(),
                O2GSend.O2GSendResponse.getDefaultInstance());
        request = request.toBuilder().setGroup(group).setAppId(TextUtils.isEmpty(appId) ? "" : appId)
                .setFrom(from).setFromName(fromName).setContent(content).setType(msgType).build();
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

    /**
     * A msgid of 0 or less marks the send as failed.
     */
    @Override
    public boolean onPostDecode(O2GSend.O2GSendResponse o2GSendResponse) {
        Log.i(TAG, "O2GSend request.content:[" + request.getContent() + "] response.msgid:[" + o2GSendResponse.getMsgid() + "] response.timestamp:[" + o2GSendResponse.getTimestamp() + "]");
        return o2GSendResponse.getMsgid() > 0;
    }

    @Override
    public void onPreEncode(O2GSend.O2GSendRequest o2GSendRequest) {
        Log.i(TAG, "O2GSend request.group:[" + o2GSendRequest.getGroup() + "] request.appId:[" + o2GSendRequest.getAppId() + "] request.from:[" + o2GSendRequest.getFrom() + "] request.fromName:[" + o2GSendRequest.getFromName() + "] request.content:[" + o2GSendRequest.getContent() + "] request.type:[" + o2GSendRequest.getType() + "]");
    }
}
